/*
 * Drives MainActivity under Robolectric against a stub server shared by the class, which serves a
 * fixed catalogue. The tests cover categories reached from the banner, a course's detail, chapter
 * tests and content tabs, video playback on Wi-Fi, and publishing paid for with coins. Each test
 * signs in a new account through Screens, builds its own activity, and walks the screens by
 * tapping rows and waiting on the main looper. One test stops the server and must start it again
 * before it ends, because later tests read the same static field. plays and titles read the
 * fragment tree and the list rows, so a whole screen can be compared in one assertion.
 */
package com.fennerel.baozhi.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.CategoryEntity;
import com.fennerel.baozhi.modules.course.CategoriesFragment;
import com.fennerel.baozhi.modules.course.CourseContentFragment;
import com.fennerel.baozhi.modules.course.CourseDetailFragment;
import com.fennerel.baozhi.modules.course.CourseTestFragment;
import com.fennerel.baozhi.modules.course.PlayCourseFragment;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.speech.release.PublishFragment;
import com.fennerel.baozhi.modules.speech.release.SelectTraineeFragment;
import com.fennerel.baozhi.widget.BaoZhiVideoPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Categories, a catalogue course (details, chapters and sections, chapter tests) and publishing it. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreenTest {
    /**
     * Reassigned by anEmptyCatalogueShowsNoCategories when it restarts the server.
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
    public void bannerOpensCategoriesWhoseCourseOpens() throws Exception {
        Screens.freshDatabase();
        Screens.signIn(server);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CourseTabTest.openCourseTab(activity);
        CategoriesFragment categories = openCategories(activity);
        RecyclerView left = categories.getView().findViewById(R.id.recyclerView_option);
        RecyclerView right = categories.getView().findViewById(R.id.recyclerView_content);
        // The left column shows two categories. The right column lists section headings, each
        // followed by its courses.
        Screens.await(() -> left.getAdapter().getItemCount() == 2);
        // both columns show side by side once laid out
        Screens.await(() -> left.getWidth() > 0 && left.getRight() <= right.getLeft() && right.getWidth() > 0);
        assertEquals("Customers|Customer Service Basics|Speaking|Presenting with Confidence|", titles(right));
        // Choosing the second category switches the right column to a single heading and its one
        // course.
        CourseTabTest.row(left, 1).performClick();
        assertEquals("Safety|Safety at Work|", titles(right));

        // Row 1 is the course under the heading at row 0, so this tap opens "Safety at Work".
        CourseTabTest.row(right, 1).performClick();
        PlayCourseFragment play = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), PlayCourseFragment.class));
        assertEquals("Safety at Work", play.course.getName());
        // back, another course opens alone
        activity.onBackPressed();
        Screens.await(() -> !play.isAdded());
        CourseTabTest.row(left, 0).performClick();
        CourseTabTest.row(right, 1).performClick();
        // Once a course screen appears, the looper runs another 100 ms, so a second screen opened
        // by the same tap would also be counted.
        Screens.await(() -> plays(activity.getSupportFragmentManager()) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, plays(activity.getSupportFragmentManager()));
    }

    @Test
    public void anEmptyCatalogueShowsNoCategories() throws Exception {
        Screens.signIn(server);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CourseTabTest.openCourseTab(activity);
        // With the server stopped, no request can fill the categories, so the only source left is
        // the empty list stored under category_data.
        Screens.stopServer(server);
        try {
            SettingsStore.putObject("category_data", new Gson().fromJson("{\"objList\":[]}", CategoryEntity.class));
            CategoriesFragment categories = openCategories(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, ((RecyclerView) categories.getView().findViewById(R.id.recyclerView_option)).getAdapter().getItemCount());
        } finally {
            // Restarting in finally reassigns the shared field even when an assertion fails, so
            // later tests and stopServer still get a running server.
            server = Screens.startServer();
        }
    }

    @Test
    public void aRecreatedCourseScreenStillShowsItsCourse() throws Exception {
        Screens.signIn(server);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CourseTabTest.row(CourseTabTest.openCourseTab(controller.get()), 0).performClick();
        Screens.shown(controller.get(), PlayCourseFragment.class);
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions thrown on other threads after the recreation are collected here, so a crash
        // in background work fails the assertion below instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        MainActivity activity;
        PlayCourseFragment play;
        try {
            activity = controller.recreate().get();
            play = Screens.shown(activity, PlayCourseFragment.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Gives background work started by the recreated screen time to run, and to throw if
            // it is going to.
            Thread.sleep(200);
        } finally {
            // Reset even on failure, so the handler does not outlive this test.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals("[]", crashes.toString());
        // Recreation must leave exactly one course screen, not a restored one next to a new one.
        assertEquals(1, plays(activity.getSupportFragmentManager()));
        View detail = Screens.find(play.getChildFragmentManager(), CourseDetailFragment.class).getView();
        assertEquals("Li Ming", ((TextView) detail.findViewById(R.id.lecturer_name)).getText().toString());
    }

    @Test
    public void courseShowsDetailsChaptersTestsAndPlaysOnlyFreeSections() throws Exception {
        Screens.freshDatabase();
        Screens.signIn(server);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView courses = CourseTabTest.openCourseTab(activity);
        // The second course is opened and closed first, so the screen checked below is one opened
        // after backing out.
        CourseTabTest.row(courses, 1).performClick();
        PlayCourseFragment first = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), PlayCourseFragment.class));
        // back, another course opens alone
        activity.onBackPressed();
        Screens.await(() -> !first.isAdded());
        CourseTabTest.row(courses, 0).performClick();
        PlayCourseFragment play = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), PlayCourseFragment.class));
        // The extra 50 ms lets a duplicate screen from the same tap show up before the count is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, plays(activity.getSupportFragmentManager()));

        View detail = Screens.find(play.getChildFragmentManager(), CourseDetailFragment.class).getView();
        assertEquals("Li Ming", ((TextView) detail.findViewById(R.id.lecturer_name)).getText().toString());
        assertEquals("Greeting, listening and closing a call.", ((TextView) detail.findViewById(R.id.detail_text)).getText().toString());
        View tests = Screens.find(play.getChildFragmentManager(), CourseTestFragment.class).getView();
        // The heading counts the chapters (two) and the questions (three) of the chapter tests.
        assertEquals("共2章，3道题", ((TextView) tests.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("First contact|Closing|", titles(tests.findViewById(R.id.recyclerView)));

        RecyclerView content = Screens.find(play.getChildFragmentManager(), CourseContentFragment.class).getView().findViewById(R.id.recyclerView);
        // Chapter titles and their sections share one list: First contact with Greeting and
        // Listening, then Closing with Summing up. Row 1 is therefore Greeting and row 2 is
        // Listening.
        assertEquals("First contact|Greeting|Listening|Closing|Summing up|", titles(content));
        // Set before the tap, so tapping a free section starts playback straight away.
        onWifi();
        // Greeting is free, so the player takes video 111 and moves to preparing.
        CourseTabTest.row(content, 1).performClick();
        BaoZhiVideoPlayer player = play.getView().findViewById(R.id.video_player);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/files/video/111.mp4"));
        assertEquals(BaoZhiVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        // Listening is not free, so a toast asks the user to buy the course and the player keeps
        // the earlier video.
        CourseTabTest.row(content, 2).performClick();
        assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/files/video/111.mp4"));
    }

    /** The first catalogue course published to a group of three picked on the receiver row is charged for ten: refused until the coins are there. */
    @Test
    public void publishCourseIsRefusedWithoutCoinsThenPublished() throws Exception {
        String me = Screens.signIn(server);
        StringBuilder ids = new StringBuilder();
        // Adds three contacts for this account on the server and joins their ids as "a,b,c" for
        // the group request.
        for (int i = 0; i < 3; i++) {
            ids.append(i == 0 ? "" : ",").append(Screens.call(server, Screens.token(), "POST", "contacts", "{\"mobile\":\"1390000000" + i
                    + "\",\"name\":\"T" + i + "\"}", null).getAsJsonObject("obj").get("id").getAsInt());
        }
        Screens.call(server, Screens.token(), "POST", "groups", "{\"name\":\"Team\",\"ids\":[" + ids + "]}", null);
        // Pulls the new contacts and group into the local database so the picker can list them.
        Screens.syncContacts();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PublishFragment publish = CourseRulesTest.openPublish(activity);
        Screens.tap(publish.getView(), "学员");
        SelectTraineeFragment picker = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), SelectTraineeFragment.class));
        RecyclerView rows = Screens.await(() -> picker.getView() == null ? null : picker.getView().findViewById(R.id.recyclerView));
        // Four rows: the group and its three contacts.
        Screens.await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 4);
        // Row 0 is the group, so all three of its members are picked at once.
        Screens.tapRow(rows, 0);
        Screens.tap(picker.getAwesomeToolbar(), "完成");
        Screens.await(() -> !picker.isAdded());
        // The first press fails because a new account has no coins to pay the 50.00 charge (three
        // trainees billed as ten at 5.00).
        View button = publish.getView().findViewById(R.id.click_text_four);
        button.performClick();
        Screens.await(() -> "not enough coins".equals(ShadowToast.getTextOfLatestToast()));

        // The 50.00 shown on screen is 5000 in the server's coin units, so this pays the charge
        // exactly and the balance ends at 0 below.
        server.addCoins(me, 5000);
        button.performClick();
        Screens.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads back this account's newest train from the server.
        JsonObject train = Screens.call(server, Screens.token(), "GET", "trains?timestamp=0&newest=1", null, null).getAsJsonArray("objList").get(0).getAsJsonObject();
        // The train carries the course's name, trainableType 2 (the value publishCourse also sends
        // for a course) and three trainees.
        assertEquals("Customer Service Basics|2|3", train.get("name").getAsString() + "|" + train.get("trainableType") + "|" + train.getAsJsonArray("trainee").size());
        assertEquals(0, Screens.call(server, Screens.token(), "GET", "users/" + SettingsStore.getUserId(), null, null).get("coin").getAsInt());
    }

    /** The device is on Wi-Fi, so the player streams without asking first. */
    static void onWifi() {
        // Robolectric's connectivity shadow is told to report a connected Wi-Fi network as the
        // active one.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The categories, opened by tapping the course tab's banner as laid out on a 1080 wide screen. */
    private static CategoriesFragment openCategories(MainActivity activity) throws Exception {
        ViewGroup banner = activity.findViewById(R.id.banner);
        // The banner is measured and laid out by hand at 1080 by 400 before its first item is
        // clicked; that click opens the categories.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        return Screens.shown(activity, CategoriesFragment.class);
    }

    /** How many course screens are added below the manager. */
    private static int plays(FragmentManager fm) {
        int count = 0;
        for (Fragment f : fm.getFragments()) {
            // Counts only added fragments and searches each one's child manager, so course screens
            // nested inside other fragments are counted too.
            if (f.isAdded()) count += (f instanceof PlayCourseFragment ? 1 : 0) + plays(f.getChildFragmentManager());
        }
        return count;
    }

    private static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row, heading or course alike, must hold a tv_title TextView; otherwise this
            // line throws.
            out.append(((TextView) CourseTabTest.row(list, i).findViewById(R.id.tv_title)).getText()).append('|');
        }
        return out.toString();
    }
}
