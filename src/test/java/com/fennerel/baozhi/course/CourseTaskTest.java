/*
 * Walks a trainee through one published course, end to end, against a StubServer that is started
 * once for the class. Setup goes straight to the server: sign in, publish a course, and report
 * section 111 as finished. The test then drives MainActivity from the tasks tab into the player.
 * ShadowMediaPlayer fakes each video's length, and advancing the main looper plays it, so what the
 * app reports is checked by re-reading the server's copy of the task through task() after each
 * step. The same task then carries on to the rating dialog, the chapter test and the score.
 */
package com.fennerel.baozhi.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.modules.course.CourseContentFragment;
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

/** A trainer publishes a course to this phone; the trainee studies it from the tasks tab up to a chapter test and its score. */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskTest {
    /**
     * Shared by every test in the class: it is started in startServer and stopped in stopServer.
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
    public void studyResumesReportsRatesAndTestsTheChapter() throws Exception {
        String me = Screens.signIn(server);
        Screens.publishCourse(server, me, 1);
        // task() reads the first task the server holds for this user, so this assumes publishing
        // made exactly one.
        int taskId = task().get("id").getAsInt();
        // Progress is on a 0–10000 scale, so 10000 marks section 111 whole before the app ever
        // opens; the resume point below depends on it.
        Screens.call(server, Screens.token(), "POST", "tasks/progress", "{\"id\":" + taskId + ",\"sectionId\":111,\"progress\":10000}", null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.<View>await(() -> activity.findViewById(R.id.rb_tasks)).performClick();
        TaskListViewModel tab = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), TaskListViewModel.class));
        RecyclerView tasks = tab.getView().findViewById(R.id.recyclerView);
        // The task list loads asynchronously; CourseTabTest.row then lays the list out so that row
        // 0 has a view holder to click.
        Screens.await(() -> tasks.getAdapter().getItemCount() > 0);
        CourseTabTest.row(tasks, 0).performClick();

        // resumes at the first unfinished section: 112 (111 is done)
        PlayCourseFragment play = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), PlayCourseFragment.class));
        BaoZhiVideoPlayer player = play.getView().findViewById(R.id.video_player);
        // The player gets its data source only after the course has loaded, so the URL can't be
        // read earlier.
        Screens.await(() -> player.jzDataSource != null);
        String url = player.jzDataSource.getCurrentUrl().toString();
        assertTrue(url, url.endsWith("/files/video/112.mp4"));

        // the device plays it to 98 %, the trainee moves on to 121: 112 is reported done (near the end counts
        // as the end), the task is past half way and asks for a rating
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(240000, 0);
        video.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), video);
        // Section 121 gets a 180 s video, so that the player can open it after the switch below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url.replace("112", "121")), new ShadowMediaPlayer.MediaInfo(180000, 0));
        CourseScreenTest.onWifi();
        player.startButton.performClick();
        JZMediaManager.instance().onSurfaceTextureAvailable(null, 0, 0); // the display's surface is ready
        // Each poll advances simulated time by 10 ms, which lets the scheduled rendering-start
        // info fire while await is still retrying.
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return player.currentState == BaoZhiVideoPlayer.CURRENT_STATE_PLAYING;
        });
        // 235500 of 240000 ms is about 98.1 %, short of the end, yet the switch below still
        // reports 112 as done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(235500));
        // Position 4 of the content list is section 121; leaving 112 for it is what sends 112's
        // progress to the server.
        CourseTabTest.row(Screens.find(play.getChildFragmentManager(), CourseContentFragment.class).getView().findViewById(R.id.recyclerView), 4).performClick();
        RateDialog rate = Screens.await(() -> Screens.find(play.getChildFragmentManager(), RateDialog.class));
        // Worked: (120 + 240) s of 540 s × 10000 = 6666.67, stored as 6666.
        assertEquals(6666, task().get("progress").getAsInt()); // 111 and 112 whole: 360 of 540 s

        ViewGroup form = (ViewGroup) rate.getView();
        ((RatingBar) form.findViewById(R.id.rating_bar_content)).setRating(4);
        ((RatingBar) form.findViewById(R.id.rating_bar_lecturer)).setRating(5);
        // The submit control is taken as the form's last child, so this depends on the order in
        // the dialog's layout.
        form.getChildAt(form.getChildCount() - 1).performClick();
        // Four content stars are stored as 40 (stars × 10), so the test polls until the server
        // reflects the submit.
        Screens.await(() -> task().get("contentRate").getAsInt() == 40);

        // chapter 11 done: its test opens (not 12's); one of its two questions right: 50 here, 1 of the course's 3 = 33
        RecyclerView chapters = Screens.find(play.getChildFragmentManager(), CourseTestFragment.class).getView().findViewById(R.id.recyclerView);
        // Chapter 12's test button stays disabled, because none of its sections are done.
        assertFalse(CourseTabTest.row(chapters, 1).findViewById(R.id.tv_see_question).isEnabled());
        View chapterTest = CourseTabTest.row(chapters, 0).findViewById(R.id.tv_see_question);
        assertTrue(chapterTest.isEnabled());
        chapterTest.performClick();
        TestFragment test = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), TestFragment.class));
        View page = Screens.await(test::getView);
        // The page counter reads "1/2" only once both questions have loaded, so the clicks below
        // don't run early.
        Screens.await(() -> ((TextView) page.findViewById(R.id.tv_page)).getText().toString().equals("1/2"));
        ((CheckBox) page.findViewById(R.id.option_check_box1)).performClick();
        // Clicking the title view moves to the next question; after the second page it leads on to
        // ScoreFragment.
        page.findViewById(R.id.title_text_view).performClick();
        ((CheckBox) page.findViewById(R.id.option_check_box1)).performClick();
        page.findViewById(R.id.title_text_view).performClick();
        View score = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), ScoreFragment.class)).getView();
        // The maximum is filled in after the score view appears, so the test waits for non-empty
        // text before comparing.
        Screens.await(() -> ((TextView) score.findViewById(R.id.tv_score_max_content)).length() > 0);
        // Both texts are joined with "|" so that one assertion checks the pair.
        assertEquals("50|50分", ((TextView) score.findViewById(R.id.tv_score)).getText() + "|" + ((TextView) score.findViewById(R.id.tv_score_max_content)).getText());
        // One right of the course's three questions: 100 / 3 = 33 after integer truncation.
        assertEquals(33, task().get("score").getAsInt());
    }

    /** The trainee's one task as the stand-in holds it. */
    private static JsonObject task() throws Exception {
        // The query with timestamp=0 and newest=1 returns objList; only its first element is used.
        return Screens.call(server, Screens.token(), "GET", "tasks?timestamp=0&newest=1", null, null).getAsJsonArray("objList").get(0).getAsJsonObject();
    }
}
