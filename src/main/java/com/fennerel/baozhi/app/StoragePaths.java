/*
 * Both paths are built once at class load; recordPath is a file inside rootDir.
 */
package com.fennerel.baozhi.app;

import android.os.Environment;

public class StoragePaths {
    public static final String rootDir = Environment.getExternalStorageDirectory() + "/baozhi/";
    public static final String recordPath = rootDir + "record_speech.aac";
}
