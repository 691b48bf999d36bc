/*
 * Lazily builds one OkHttpClient for the process, with 15 s connect and 20 s read and write
 * timeouts. It has a 256 MiB response cache in the app cache directory and an interceptor that
 * attaches the saved token. Double-checked locking on the volatile field builds the client once
 * even when threads race, and the Context is only used on that first call.
 */
package com.fennerel.baozhi.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpProvider {
    private static volatile OkHttpClient client;

    public static OkHttpClient getClient(Context context) {

        if (client == null) {
            synchronized (OkHttpClient.class) {
                if (client == null) {
                    File cacheDir = new File(context.getCacheDir(), "responses");
                    Cache cache = new Cache(cacheDir, 1024 * 1024 * 256);
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .cache(cache)
                            // adds the stored token as the Authorization header of every request
                            .addInterceptor(chain -> {
                                Request.Builder builder = chain.request().newBuilder();
                                // The token is read per request, so a login or logout after the
                                // client was built applies at once; an empty stored token sends no
                                // header.
                                String token = SettingsStore.getToken();
                                if (!TextUtils.isEmpty(token)) {
                                    builder.header("Authorization", token);
                                }
                                return chain.proceed(builder.build());
                            })
                            .build();
                }
            }
        }
        return client;
    }
}
