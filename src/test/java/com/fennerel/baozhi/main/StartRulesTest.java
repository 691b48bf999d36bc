/*
 * Robolectric tests of SettingsStore and CountDownHelper. The stored session is wiped only when
 * the stored version code is below the app's. Content versions are kept per user and move up one
 * step at a time. Lists round-trip through the object store, and a countdown keeps its view
 * disabled until it ends.
 */
package com.fennerel.baozhi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.CountDownHelper;
import com.fennerel.baozhi.helper.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules the start rests on: stored settings and the splash countdown. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void onlyAHigherVersionCodeWipesTheSettings() {
        SettingsStore.saveSession(7, "token");
        // The stored code equals the app's own, so the reset below leaves the session alone.
        SettingsStore.saveVersionCode(App.getVersionCode());
        SettingsStore.resetIfVersionChanged();
        assertEquals("token", SettingsStore.getToken());

        // With the stored code one below the app's, the reset clears the token to "" and the user
        // id to -1. It then stores the current code, so the next start does not wipe again.
        SettingsStore.saveVersionCode(App.getVersionCode() - 1);
        SettingsStore.resetIfVersionChanged();
        assertEquals("", SettingsStore.getToken());
        assertEquals(-1, SettingsStore.getUserId());
        assertEquals(App.getVersionCode(), SettingsStore.getLastVersionCode());
    }

    @Test
    public void versionsAreKeptPerUserAndTakeOnlyTheNextOne() {
        SettingsStore.saveSession(7, "a");
        // From 0, only 1 is taken. A jump to 3 is refused, and so is 2 for contacts, which are
        // still at 0.
        assertTrue(SettingsStore.updateSpeechVersion(1));
        assertFalse(SettingsStore.updateSpeechVersion(3));
        assertFalse(SettingsStore.updateContactVersion(2));
        assertTrue(SettingsStore.updateContactVersion(1));

        // User 8 starts at 0, while user 7 gets its own versions back after the switch.
        SettingsStore.saveSession(8, "b");
        assertEquals(0, SettingsStore.getSpeechVersion());
        SettingsStore.clearSession();
        SettingsStore.saveSession(7, "a");
        assertEquals(1, SettingsStore.getSpeechVersion());
        assertEquals(1, SettingsStore.getContactVersion());
    }

    @Test
    public void objectsRoundTripAndOthersAreRefused() {
        assertTrue(SettingsStore.putObject("list", new ArrayList<>(Arrays.asList("a", "b"))));
        assertEquals(Arrays.asList("a", "b"), SettingsStore.getObject("list"));
        // A plain Object, which is not Serializable, makes putObject answer false. An unknown key
        // reads back as null.
        assertFalse(SettingsStore.putObject("plain", new Object()));
        assertNull(SettingsStore.getObject("missing"));
    }

    @Test
    public void countDownEndReEnablesItsViewAndTellsTheListener() {
        TextView view = new TextView(App.getAppContext());
        // The flag is a one-element array because the anonymous listener may only capture
        // effectively final locals, though it can change their contents.
        boolean[] finished = {false};
        CountDownHelper helper = new CountDownHelper(view, 2L);
        helper.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(int remainingSeconds) {
            }

            @Override
            public void onFinish2() {
                finished[0] = true;
            }
        });
        helper.start();
        // After 1 of the 2 seconds the view is still disabled and the listener has not been told.
        // Two more idle seconds run past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view.isEnabled());
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.isEnabled());
        assertTrue(finished[0]);
    }
}
