/*
 * Covers the splash timing and the screen MainActivity picks from the stored session. A StubServer
 * started once for the class answers the app's calls, and Screens.signIn stores a session against
 * it. start() builds a resumed MainActivity. shows() polls the activity's fragment manager until a
 * fragment of the given type is present with a view, so each check waits for asynchronous routing.
 */
package com.fennerel.baozhi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;

import com.fennerel.baozhi.FirstActivity;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.binding.MainBinding;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.modules.contacts.ContactsFragment;
import com.fennerel.baozhi.modules.dialog.VersionDialog;
import com.fennerel.baozhi.modules.course.CourseFragment;
import com.fennerel.baozhi.modules.home.HomeFragment;
import com.fennerel.baozhi.modules.login.LoginFragment;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.main.MainFragment;
import com.fennerel.baozhi.modules.my.MyFragment;
import com.fennerel.baozhi.modules.speech.SpeechFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

/** The splash, and the route MainActivity takes from the stored session. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Shared across the tests; started in startServer and stopped in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Screens.stopServer(server);
    }

    @Test
    public void splashSwallowsKeysThenOpensMainAndFinishes() {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // true means the splash consumed the back key.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // At 1.5 s of simulated time nothing has started yet; by 2.1 s MainActivity has, so the
        // delay falls between the two.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once MainActivity has started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void freshStartShowsLogin() throws Exception {
        shows(start(), LoginFragment.class);
    }

    @Test
    public void versionChangeWipesTheStoredSession() throws Exception {
        SettingsStore.saveSession(7, "token");
        // A stored version code one below the app's counts as a version change.
        SettingsStore.saveVersionCode(App.getVersionCode() - 1);
        shows(start(), LoginFragment.class);
        // The token is wiped to "", and the login screen is shown.
        assertEquals("", SettingsStore.getToken());
    }

    @Test
    public void storedSessionShowsMainWithFiveTabsEachOpening() throws Exception {
        Screens.signIn(server);
        MainActivity activity = start();
        shows(activity, MainFragment.class);
        // The stand-in answers the app's own version: no update dialog, the check is recorded.
        Screens.await(() -> SettingsStore.getLastVersionDate() > 0 || Screens.find(activity.getSupportFragmentManager(), VersionDialog.class) != null);
        assertNull(Screens.find(activity.getSupportFragmentManager(), VersionDialog.class));
        BottomNavigationViewEx tabs = activity.findViewById(R.id.bottomNavigationView);
        Menu menu = tabs.getMenu();
        // Five items in this order. tab_add at index 2 has no root fragment, so the loop skips it.
        int[] ids = {R.id.tab_home, R.id.tab_course, R.id.tab_add, R.id.tab_contacts, R.id.tab_my};
        assertEquals(ids.length, menu.size());
        Class<?>[] roots = {HomeFragment.class, CourseFragment.class, null, ContactsFragment.class, MyFragment.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], menu.getItem(i).getItemId());
            if (roots[i] == null) continue;
            // Selects each tab in turn; its root fragment must then exist with a view and be
            // visible.
            tabs.setCurrentItem(i);
            assertTrue(roots[i].getSimpleName(), shows(activity, roots[i]).isVisible());
        }
    }

    @Test
    public void recreatedMainShowsHomeAloneAndItsCentreButtonStillOpensTheDraft() throws Exception {
        Screens.signIn(server);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shows(controller.get(), MainFragment.class);
        ((BottomNavigationViewEx) controller.get().findViewById(R.id.bottomNavigationView)).setCurrentItem(4);
        shows(controller.get(), MyFragment.class);
        // After recreation Home is visible again, while MyFragment is restored but hidden.
        MainActivity activity = controller.recreate().get();
        assertTrue(shows(activity, HomeFragment.class).isVisible());
        assertFalse(shows(activity, MyFragment.class).isVisible());
        ((MainBinding) Screens.binding(shows(activity, MainFragment.class))).backgroundImage.performClick();
        Screens.shown(activity, SpeechFragment.class);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shows(MainActivity activity, Class<?> type) throws Exception {
        // asSubclass throws ClassCastException if the type passed isn't a Fragment.
        Fragment fragment = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), type.asSubclass(Fragment.class)));
        assertNotNull(fragment.getView());
        return fragment;
    }
}
