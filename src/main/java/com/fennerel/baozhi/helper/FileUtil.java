package com.fennerel.baozhi.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).isFile();
    }

    /**
     * The folder part of a path with its trailing separator: "/r/a/b.mp3" gives "/r/a/".
     */
    public static String getDirName(String filePath) {
        int index = filePath.lastIndexOf(File.separator);
        return index == -1 ? "" : filePath.substring(0, index + 1);
    }

    /**
     * True when the folder exists afterwards, whether made here or before.
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null || dirPath.isEmpty()) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean deleteFile(String filePath) {
        return filePath != null && deleteFile(new File(filePath));
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * Copies src over dest, making dest's folder when missing. False when src cannot be read or
     * dest cannot be written.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (!isFileExists(srcPath) || !createOrExistsDir(getDirName(destPath))) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
