package com.fennerel.baozhi.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.modules.course.CourseTestFragment;
import com.fennerel.baozhi.modules.course.PlayCourseFragment;
import com.fennerel.baozhi.modules.dialog.RateDialog;
import com.fennerel.baozhi.modules.home.tasks.TaskListViewModel;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.preview.ScoreFragment;
import com.fennerel.baozhi.modules.preview.TestFragment;
import com.fennerel.baozhi.widget.BaoZhiVideoPlayer;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.jzvd.JZMediaManager;
import stubserver.StubServer;

/** J37: a trainer publishes a course to this phone; the trainee studies it from the tasks tab up to a chapter test. */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskTest {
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
    public void studyResumesReportsRatesAndTestsTheChapter() throws Exception {
        String me = Screens.signIn(server);
        Screens.publishCourse(server, me, 1);
        int taskId = task().get("id").getAsInt();
        Screens.call(server, Screens.token(), "POST", "tasks/progress", "{\"id\":" + taskId + ",\"sectionId\":111,\"progress\":10000}", null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.<View>await(() -> activity.findViewById(R.id.rb_tasks)).performClick();
        TaskListViewModel tab = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), TaskListViewModel.class));
        RecyclerView tasks = tab.getView().findViewById(R.id.recyclerView);
        Screens.await(() -> tasks.getAdapter().getItemCount() > 0);
        CourseTabTest.row(tasks, 0).performClick();

        // resumes at the first unfinished section: 112 (111 is done)
        PlayCourseFragment play = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), PlayCourseFragment.class));
        BaoZhiVideoPlayer player = play.getView().findViewById(R.id.video_player);
        Screens.await(() -> player.jzDataSource != null);
        String url = server.baseUrl() + "files/video/112.mp4";
        assertEquals(url, player.jzDataSource.getCurrentUrl());

        // the device plays it to the end: progress reported for the section, the task is past half way
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(240000, 0));
        CourseScreenTest.onWifi();
        player.startButton.performClick();
        System.out.println("DEBUG state " + player.currentState + " " + cn.jzvd.JzvdMgr.getCurrentJzvd());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        JZMediaManager.instance().onSurfaceTextureAvailable(null, 0, 0);
        try { Screens.await(() -> player.currentState == BaoZhiVideoPlayer.CURRENT_STATE_PLAYING); } catch (AssertionError e) { android.media.MediaPlayer mp = ((cn.jzvd.JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer; System.out.println("DEBUG mp " + mp + " " + (mp == null ? "" : shadowOf(mp).getState() + " " + shadowOf(mp).getDataSource())); System.out.println("DEBUG state " + player.currentState + " " + cn.jzvd.JzvdMgr.getCurrentJzvd()); throw e; }
        Screens.await(() -> player.currentState == BaoZhiVideoPlayer.CURRENT_STATE_PLAYING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(241));
        RateDialog rate = Screens.await(() -> Screens.find(play.getChildFragmentManager(), RateDialog.class));
        assertEquals(6666, task().get("progress").getAsInt());

        ViewGroup form = (ViewGroup) rate.getView();
        ((RatingBar) form.findViewById(R.id.rating_bar_content)).setRating(4);
        ((RatingBar) form.findViewById(R.id.rating_bar_lecturer)).setRating(5);
        form.getChildAt(form.getChildCount() - 1).performClick();
        Screens.await(() -> task().get("contentRate").getAsInt() == 40);

        // chapter 11 done: its test opens; one of its two questions answered right
        View chapterTest = CourseTabTest.row(Screens.find(play.getChildFragmentManager(), CourseTestFragment.class).getView().findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_see_question);
        assertTrue(chapterTest.isEnabled());
        chapterTest.performClick();
        TestFragment test = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), TestFragment.class));
        View page = Screens.await(test::getView);
        Screens.await(() -> ((TextView) page.findViewById(R.id.tv_page)).getText().toString().equals("1/2"));
        ((CheckBox) page.findViewById(R.id.option_check_box1)).performClick();
        page.findViewById(R.id.tv_title).performClick();
        ((CheckBox) page.findViewById(R.id.option_check_box1)).performClick();
        page.findViewById(R.id.tv_title).performClick();
        Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), ScoreFragment.class));
        assertEquals(33, task().get("score").getAsInt());
    }

    /** The trainee's one task as the stand-in holds it. */
    private static JsonObject task() throws Exception {
        return Screens.call(server, Screens.token(), "GET", "tasks?timestamp=0&newest=1", null, null).getAsJsonArray("objList").get(0).getAsJsonObject();
    }
}
