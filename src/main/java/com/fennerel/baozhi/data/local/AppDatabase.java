package com.fennerel.baozhi.data.local;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.fennerel.baozhi.app.AppExecutors;

/**
 * The app's Room database; AppDatabase_Impl is its generated implementation.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "baozhi.db";

    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context, AppExecutors executors) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }
}
