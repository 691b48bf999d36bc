/*
 * Glide module that replaces Glide's default loader for GlideUrl with one backed by the OkHttp
 * client from OkHttpProvider. RetrofitClient takes its client from the same provider.
 */
package com.fennerel.baozhi.common.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.fennerel.baozhi.helper.OkHttpProvider;

import java.io.InputStream;

public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    /**
     * replace removes every loader already registered for GlideUrl to InputStream, so all URL
     * image loads go through this factory.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Network images are fetched through the app's OkHttp client
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkHttpProvider.getClient(context)));
    }
}
