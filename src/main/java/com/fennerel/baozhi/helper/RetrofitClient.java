/*
 * Builds one shared Retrofit instance on first use. Its base URL comes from a system property with
 * a fallback, its client from OkHttpProvider, and it uses Gson for bodies and RxJava 2 call
 * adapters.
 */
package com.fennerel.baozhi.helper;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;

    /**
     * Only the first call that builds the instance uses the context; later calls ignore it.
     */
    public static Retrofit getRetrofit(Context context) {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("baozhi.api", "https://app.example/api/"))
                            .client(OkHttpProvider.getClient(context))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

}
