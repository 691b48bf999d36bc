package com.fennerel.baozhi.helper;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds a single Retrofit instance for the whole process.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static Retrofit getRetrofit(Context context) {
        // Double-checked lazy creation: only the first caller's context builds the OkHttp client,
        // and later contexts are ignored.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl("https://app.example/api/")
                            .client(OkHttpProvider.getClient(context))
                            .addConverterFactory(retrofit2.a.a.a.a())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                            .build();
                }
            }
        }
        return retrofit;
    }

}
