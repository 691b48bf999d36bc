/*
 * Builds one Room database named baozhi.db for the whole process, lazily, on the first getInstance
 * call. Each abstract accessor returns one DAO, and Room's generated implementation provides their
 * bodies. Every repository that calls getInstance shares the same database and its DAOs.
 */
package com.fennerel.baozhi.data.local;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.fennerel.baozhi.app.AppExecutors;
import com.fennerel.baozhi.data.dao.ContactGroupDao;
import com.fennerel.baozhi.data.local.dao.CoinLogDao;
import com.fennerel.baozhi.data.local.dao.ContactsDao;
import com.fennerel.baozhi.data.local.dao.CourseDao;
import com.fennerel.baozhi.data.local.dao.LoginDao;
import com.fennerel.baozhi.data.local.dao.SpeechDao;
import com.fennerel.baozhi.data.local.dao.TasksDao;
import com.fennerel.baozhi.data.local.dao.TrainsDao;

/**
 * The app's Room database; AppDatabase_Impl is its generated implementation.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "baozhi.db";

    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    private static volatile AppDatabase instance;

    /**
     * Double-checked locking: later calls skip the lock, and two threads arriving first still
     * build only one database.
     */
    public static AppDatabase getInstance(Context context, AppExecutors executors) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Uses the application context, so the database does not keep the caller's
                    // Activity alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract LoginDao loginDao();

    public abstract ContactsDao contactsDao();

    public abstract CoinLogDao coinLogDao();

    public abstract SpeechDao speechDao();

    public abstract TrainsDao trainsDao();

    public abstract TasksDao tasksDao();

    public abstract CourseDao courseDao();

    public abstract ContactGroupDao contactGroupDao();
}
