package com.fennerel.baozhi.common.glide;

import com.bumptech.glide.request.RequestOptions;

public class GlideOptionsHelper {

    /**
     * Leaves toLock unchanged, so applyDefaultOptions only copies or returns the options.
     */
    public static void applyOptions(RequestOptions toLock) {
        // No extra options are applied.
    }

}
