/*
 * Builds a Retrofit implementation of any service interface, such as ApiService, from the client
 * RetrofitClient returns for the app context.
 */
package com.fennerel.baozhi.api;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.RetrofitClient;

public class ServiceGenerator {

    private ServiceGenerator() {
    }

    public static <T> T createService(Class<T> serviceClass) {
        return RetrofitClient.getRetrofit(App.getAppContext()).create(serviceClass);
    }
}
