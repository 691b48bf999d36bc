/*
 * Entry point that casts Glide's request manager to GlideRequestManager, which gives callers
 * access to applyDefaultOptions.
 */
package com.fennerel.baozhi.common.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideApp {

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

}
