/*
 * Reuses one Toast, so a new message replaces the shown text instead of queueing another toast.
 * Null messages are ignored.
 */
package com.fennerel.baozhi.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (message == null)
            return;
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

}
