/*
 * Holds one shared Gson whose number adapters turn empty or "null" numeric fields into zero.
 * getGson creates it lazily on the first call, and getInstance only reads it.
 */
package com.fennerel.baozhi.api.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonContext {
    private static volatile Gson sInstance = null;


    /**
     * Returns null until getGson has run at least once, because this method never creates the
     * instance.
     */
    static Gson getInstance() {
        return sInstance;
    }

    private GsonContext() {
    }

    public static Gson getGson() {
        // Double-checked locking: the volatile field lets later callers skip the lock. The second
        // check stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (GsonContext.class) {
                if (sInstance == null) {
                    // Gson matches adapters by exact type, so int.class and Integer.class are
                    // distinct and each needs its own registration. Otherwise primitive fields
                    // would bypass the zero-for-empty handling.
                    sInstance = new GsonBuilder()
                            .registerTypeAdapter(Integer.class, new IntegerAdapter())
                            .registerTypeAdapter(int.class, new IntegerAdapter())
                            .registerTypeAdapter(Long.class, new LongAdapter())
                            .registerTypeAdapter(long.class, new LongAdapter())
                            .registerTypeAdapter(Double.class, new DoubleAdapter())
                            .registerTypeAdapter(double.class, new DoubleAdapter())
                            .create();
                }
            }
        }
        return sInstance;
    }
}
