/*
 * In onCreate, this Application subclass stores itself as a process-wide context, starts Stetho
 * with defaults and builds the one shared AppExecutors. Static getters hand these to code without
 * a Context, and they return null before onCreate runs. getDatabase passes both to
 * AppDatabase.getInstance on every call.
 */
package com.fennerel.baozhi.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.stetho.Stetho;
import com.fennerel.baozhi.data.local.AppDatabase;

public class App extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static AppExecutors appExecutors;

    public static AppExecutors getAppExecutors() {
        return appExecutors;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        Stetho.initializeWithDefaults(this);
        appExecutors = new AppExecutors();
    }

    public static AppDatabase getDatabase() {
        return AppDatabase.getInstance(appContext, appExecutors);
    }

    public static int getVersionCode() {
        PackageManager pm = appContext.getPackageManager();
        // Falls back to 1 when the package lookup throws, so callers get a usable code either way.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
