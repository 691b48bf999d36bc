// Stand-in for AndroidNavigation's FragmentHelper (me.listenzz.navigation): the arguments Bundle of
// a fragment, made and attached first when it has none, so callers can write into it.
package me.listenzz.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public class FragmentHelper {

    @NonNull
    public static Bundle getArguments(@NonNull Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        return args;
    }
}
