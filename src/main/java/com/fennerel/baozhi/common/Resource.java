/*
 * Immutable result holder that pairs a status code with optional data and an optional message. The
 * constructor is private, so the three static factories are the only way to build one. Only error
 * sets a message; success and loading leave it null.
 */
package com.fennerel.baozhi.common;

import android.support.annotation.Nullable;

public class Resource<T> {

    // 0 = success, 1 = error, 2 = loading
    public final int code;
    @Nullable
    public final String message;
    @Nullable
    public final T data;

    private Resource(int code, @Nullable T data,
                     @Nullable String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(0, data, null);
    }

    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(1, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(2, data, null);
    }

}
