/*
 * Exposes the private "baoZhiConfig" SharedPreferences file through static methods for the login
 * session, the app version check, per-user speech and contact counters, and Base64-encoded
 * serialized objects. Every method goes through App.getAppContext(), so App.onCreate must have run
 * first. Writes use commit(), which saves synchronously before returning. Per-user keys take the
 * current user id as a suffix, so they resolve against whichever session is stored at call time.
 */
package com.fennerel.baozhi.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fennerel.baozhi.app.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SettingsStore {
    private static SharedPreferences getPreferences() {
        return App.getAppContext().getSharedPreferences("baoZhiConfig",
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static void saveSession(int userId, String token) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("token", token);
        editor.putInt("user_id", userId);
        editor.commit();
    }

    public static void clearSession() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove("user_id");
        editor.remove("token");
        editor.commit();
    }

    /**
     * Appends the session user id, e.g. "speech_version" becomes "speech_version_42"; with no
     * session the id is -1, giving "speech_version_-1".
     */
    private static String userScopedKey(String key) {
        return key + "_" + getUserId();
    }

    private static final String KEY_LAST_VERSION_DATE = "KEY_LAST_VERSION_DATE";

    private static final String KEY_LAST_VERSION_CODE = "KEY_LAST_VERSION_CODE";

    public static long getLastVersionDate() {
        return getPreferences().getLong(KEY_LAST_VERSION_DATE, 0);
    }

    /**
     * Stores the current wall-clock time in milliseconds since the epoch.
     */
    public static void updateVersionDate() {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(KEY_LAST_VERSION_DATE, System.currentTimeMillis());
        editor.commit();
    }

    public static int getLastVersionCode() {
        return getPreferences().getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public static void saveVersionCode(int versionCode) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(KEY_LAST_VERSION_CODE, versionCode);
        editor.commit();
    }

    /**
     * Wipes every preference, session included, only when the installed version code is higher
     * than the stored one. With 3 stored and 4 installed, it clears everything and then stores 4;
     * with 4 and 4, nothing changes. The code is saved after the clear because clear() removes it
     * too.
     */
    public static void resetIfVersionChanged() {
        int versionCode = App.getVersionCode();
        if (getLastVersionCode() >= versionCode) {
            return;
        }
        getPreferences().edit().clear().commit();
        saveVersionCode(versionCode);
    }

    /**
     * Returns an empty string, not null, when no session exists.
     */
    public static String getToken() {
        return getPreferences().getString("token", "");
    }

    /**
     * Returns -1 when no user is stored.
     */
    public static int getUserId() {
        return getPreferences().getInt("user_id", -1);
    }

    public static int getSpeechVersion() {
        return getPreferences().getInt(userScopedKey("speech_version"), 0);
    }

    public static void saveSpeechVersion(int speechVersion) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(userScopedKey("speech_version"), speechVersion);
        editor.commit();
    }

    public static int getSpeechId() {
        return getPreferences().getInt(userScopedKey("speech_id"), 0);
    }

    public static void saveSpeechId(int speechId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(userScopedKey("speech_id"), speechId);
        editor.commit();
    }

    public static int getContactVersion() {
        return getPreferences().getInt(userScopedKey("contact_version"), 0);
    }

    /**
     * Accepts only the exact next version: with 4 stored, 5 is saved and returns true, while 5
     * again or 6 returns false and leaves 4.
     */
    public static boolean updateSpeechVersion(int speechVersion) {
        if (getSpeechVersion() + 1 != speechVersion) {
            return false;
        }
        saveSpeechVersion(speechVersion);
        return true;
    }

    /**
     * Applies the same one-step rule as updateSpeechVersion to the per-user contact counter.
     */
    public static boolean updateContactVersion(int contactVersion) {
        if (getContactVersion() + 1 != contactVersion) {
            return false;
        }
        saveContactVersion(contactVersion);
        return true;
    }

    public static void saveContactVersion(int contactVersion) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(userScopedKey("contact_version"), contactVersion);
        editor.commit();
    }

    /*
     * Serialize the Object and store it Base64-encoded under the key.
     */
    @SuppressLint("ApplySharedPref")
    public static boolean putObject(String key, Object obj) {
        // obj and everything it references must be Serializable; otherwise writeObject throws an
        // IOException subclass, and false is returned with nothing written.
        try {
            // Save an Object
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(bOut);
            objectOut.writeObject(obj);

            String objectEncoded = new String(Base64.encode(
                    bOut.toByteArray(), Base64.DEFAULT));

            objectOut.close();

            // save the object
            SharedPreferences.Editor editor = getPreferences().edit();

            editor.putString(key, objectEncoded);

            editor.commit();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * Get the Object that saved by calling putObject(key, obj);
     */
    public static Object getObject(String key) {
        // Any failure while decoding or deserializing, such as a missing class or a value not
        // written by putObject, yields null, the same result as an absent key.
        String saveObject = getPreferences().getString(key, null);

        if (saveObject != null) {
            // Get the object
            try {

                ByteArrayInputStream bIn = new ByteArrayInputStream(
                        Base64.decode(saveObject.getBytes(), Base64.DEFAULT));
                ObjectInputStream objIn;
                objIn = new ObjectInputStream(bIn);
                return objIn.readObject();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }
}
