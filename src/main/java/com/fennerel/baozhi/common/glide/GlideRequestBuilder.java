/*
 * Glide RequestBuilder subclass whose overrides only cast the superclass result to narrow the
 * return type, so chains such as load(...).applyDefaultOptions() keep compiling.
 * applyDefaultOptions swaps the builder's options for GlideRequestOptions with defaults applied
 * and returns the same builder.
 */
package com.fennerel.baozhi.common.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private; GlideRequestManager.as creates these and passes itself as the request
     * manager.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                               @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> applyDefaultOptions() {
        // Options that are already GlideRequestOptions are used directly. Otherwise the current
        // options are first copied into a new GlideRequestOptions, because applyDefaultOptions
        // exists only on that type.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).applyDefaultOptions();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).applyDefaultOptions();
        }

        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> apply(@NonNull RequestOptions originalOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(originalOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * Returns a copy of the builder, so the copy can be changed without touching this one.
     */
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

}
