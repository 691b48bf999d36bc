package com.fennerel.baozhi.helper;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to whole pixels for the screen density, rounded: 24dp at density 2.0 gives 48.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * sp to whole pixels, so text sizes follow the user's font scale.
     */
    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
