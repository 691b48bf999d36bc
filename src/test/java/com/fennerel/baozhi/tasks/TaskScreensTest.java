/*
 * Drives the home-tab task flow in Robolectric against one stub server shared by every test in the
 * class, and each test signs in again first. Tests publish speeches to the signed-in user through
 * the server and build the main activity. They reach screens through helpers that chain: tasks()
 * opens the task list, open() taps its only row to show the card, and begin() starts a test from
 * that card. Results are checked on screen and also by reading the task back with task(), so
 * on-screen state must agree with the stored progress, ratings, scores and attempt counts.
 */
package com.fennerel.baozhi.tasks;

import static com.fennerel.baozhi.contacts.Screens.binding;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.StoragePaths;
import com.fennerel.baozhi.binding.DialogBinding;
import com.fennerel.baozhi.binding.HomeBinding;
import com.fennerel.baozhi.binding.HomeTaskBinding;
import com.fennerel.baozhi.binding.PlaySpeechBinding;
import com.fennerel.baozhi.binding.PreviewItemBinding;
import com.fennerel.baozhi.binding.RatingDialogBinding;
import com.fennerel.baozhi.binding.ScoreBinding;
import com.fennerel.baozhi.binding.TipDialogBinding;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.dialog.PopupDialog;
import com.fennerel.baozhi.modules.dialog.RateDialog;
import com.fennerel.baozhi.modules.home.HomeFragment;
import com.fennerel.baozhi.modules.home.HomeViewModel;
import com.fennerel.baozhi.modules.home.tasks.TaskActionHandler;
import com.fennerel.baozhi.modules.home.tasks.TaskListViewModel;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.preview.PlaySpeechFragment;
import com.fennerel.baozhi.modules.preview.ScoreFragment;
import com.fennerel.baozhi.modules.preview.TestFragment;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tasks: speech trains a second user publishes to this phone, studied and tested from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    private static StubServer server;
    /**
     * Id returned by signing in, used as the recipient whenever a speech is published.
     */
    private String me;
    /**
     * Set by tasks() or directly in a test; helpers that search the fragment manager need it set
     * first.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Screens.stopServer(server);
    }

    @Before
    public void signIn() throws Exception {
        me = Screens.signIn(server);
    }

    /** The stand-in's copy of my newest task. */
    private static JsonObject task() throws Exception {
        // Reads the first objList entry of the newest-first task query, so it returns the most
        // recently published task; it fails when the list is empty.
        return Screens.call(server, Screens.token(), "GET", "tasks?timestamp=0&newest=1", null, null).getAsJsonArray("objList").get(0).getAsJsonObject();
    }

    private <T extends Fragment> T shown(Class<T> type) throws Exception {
        return Screens.shown(activity, type);
    }

    /** The main screen, home tab, "tasks" radio: my task list. */
    private RecyclerView tasks() throws Exception {
        // Builds a new activity on every call, replacing any earlier one held in the field.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((HomeBinding) binding(shown(HomeFragment.class))).tabGroup.findViewById(R.id.rb_tasks).performClick();
        return shown(TaskListViewModel.class).getView().findViewById(R.id.recyclerView);
    }

    /** The task names the list holds once it holds n rows. */
    private static List<String> names(RecyclerView rv, int n) throws Exception {
        // A null result means not yet: the list must hold exactly n rows, so asking for fewer rows
        // than are loaded also keeps waiting. Every element is cast to Task.
        return Screens.await(() -> {
            List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            if (data.size() != n) return null;
            List<String> names = new ArrayList<>();
            for (Object o : data) names.add(((Task) o).getName());
            return names;
        });
    }

    private String badge() {
        TextView unread = ((HomeBinding) binding(Screens.find(activity.getSupportFragmentManager(), HomeFragment.class))).unreadView;
        // An empty string means the badge is hidden, which the read test takes as no unread tasks.
        return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
    }

    /** Home, tasks, tap my only task: its card. */
    private HomeTaskBinding card() throws Exception {
        return open(tasks());
    }

    /**
     * Waits for exactly one row before tapping position 0, then waits for the card's name because
     * the card fills after it is shown.
     */
    private HomeTaskBinding open(RecyclerView rv) throws Exception {
        names(rv, 1);
        Screens.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeTaskBinding card = binding(shown(TaskActionHandler.class));
        Screens.await(() -> card.nameText.length() > 0);
        return card;
    }

    /** The confirm dialog shown: its message, then confirmed (yes) or cancelled. */
    private String answer(boolean yes) throws Exception {
        ConfirmDialog dialog = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), ConfirmDialog.class));
        // The dialog's view exists only once it is attached, so its binding is awaited rather than
        // read at once.
        DialogBinding b = Screens.await(() -> dialog.getView() == null ? null : DataBindingUtil.getBinding(dialog.getView()));
        // The message is read before tapping: yes taps the secondary button and no the primary, so
        // swapping them would invert every confirmation here.
        String message = b.contentText.getText().toString();
        (yes ? b.secondaryButton : b.primaryButton).performClick();
        // Waiting for the dialog to leave keeps the next step from running while it still covers
        // the screen.
        Screens.await(() -> !dialog.isAdded());
        return message;
    }

    private void idle(int seconds) {
        // Advances the main looper's clock by the given seconds, running delayed work due in that
        // span such as countdowns and timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void tasksListShowsUnreadBadgeRefreshesAndLoadsOlderPage() throws Exception {
        // 21 tasks load ten per page: 10 rows at first, 20 after scrolling, 21 after loading
        // older. The badge matches the unread rows loaded, 10 then 21, and 22 once one more is
        // published and home is refreshed.
        for (int i = 0; i < 21; i++) Screens.publishSpeech(server, me, "task " + i, 0);
        RecyclerView rv = tasks();
        // Newest first, so task 20 heads the list and task 1 is the twentieth row.
        assertEquals("task 20", names(rv, 10).get(0));
        assertEquals("10", badge());
        rv.scrollToPosition(10);
        assertEquals("task 1", names(rv, 20).get(19));
        Screens.loadOlder(rv, 20);
        assertEquals("task 0", names(rv, 21).get(20));
        assertEquals("21", badge());
        Screens.publishSpeech(server, me, "newest", 0);
        shown(HomeFragment.class).onRefresh();
        assertEquals("newest", names(rv, 22).get(0));
        assertEquals("22", badge());
    }

    @Test
    public void institutionsSeeNoTasksTab() throws Exception {
        Screens.signIn(server, 2);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeBinding home = binding(shown(HomeFragment.class));
        // Waiting for the trains view shows the home screen has loaded before the tab group is
        // checked as hidden.
        Screens.await(() -> home.trainsView.getVisibility() == View.VISIBLE);
        assertFalse(home.tabGroup.isShown());
    }

    @Test
    public void openingATaskShowsItsCardAndMarksItRead() throws Exception {
        Screens.publishSpeech(server, me, "hygiene", 0);
        RecyclerView rv = tasks();
        names(rv, 1);
        assertEquals("1", badge());
        assertEquals("hygiene", open(rv).nameText.getText().toString());
        // Opening the card sets readFlag to 1 on the server, after which the badge is hidden.
        Screens.await(() -> task().get("readFlag").getAsInt() == 1);
        Screens.await(() -> badge().isEmpty());
    }

    @Test
    public void studyingPlaysPageByPageSavesProgressAndAsksForBothRatings() throws Exception {
        Screens.publishSpeech(server, me, "first aid", 0);
        card().reviewButton.performClick();
        PlaySpeechBinding play = binding(shown(PlaySpeechFragment.class));
        Screens.await(() -> "1/2".contentEquals(play.tvNum.getText()));
        Screens.await(play.seekBar::isEnabled);
        // Registers a 3000 ms duration for the downloaded recording's path so the shadow player
        // can play it; recording() waits until the file exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        play.ivIcon.performClick();

        // a drag past the furthest point heard is pulled back
        SeekBar.OnSeekBarChangeListener drag = shadowOf(play.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(play.seekBar);
        // 2500 ms is past the point heard so far, so releasing the drag pulls the bar back and
        // shows the no_forward toast.
        drag.onProgressChanged(play.seekBar, 2500, true);
        shadowOf(Looper.getMainLooper()).idle();
        drag.onStopTrackingTouch(play.seekBar);
        assertEquals(activity.getString(R.string.no_forward), ShadowToast.getTextOfLatestToast());

        // the audio ends; 5 s later: still watching?
        idle(4);
        // The four seconds before this let the 3000 ms recording end; these five reach the delay
        // before the still-watching popup.
        idle(5);
        PopupDialog popup = shown(PopupDialog.class);
        TipDialogBinding tip = binding(popup);
        // One more second before the popup text is read, and only its prefix is checked.
        idle(1);
        assertTrue(tip.secondText.getText().toString().startsWith("是否仍在观看？"));
        Screens.tap(popup.getView(), "继续观看");

        // leaving saves the progress of the pages done; coming back resumes there
        activity.onBackPressed();
        TaskActionHandler card = shown(TaskActionHandler.class);
        // One of two pages done is stored as 5000, and all pages as 10000 below; the card's own
        // copy is awaited separately because it updates on its own.
        assertEquals(5000, task().get("progress").getAsInt());
        Screens.await(() -> ViewModelProviders.of(card).get(HomeViewModel.class).getTask(0).getValue().getProgress() == 5000); // the card holds it
        ((HomeTaskBinding) binding(card)).reviewButton.performClick();
        PlaySpeechBinding again = binding(shown(PlaySpeechFragment.class));
        Screens.await(() -> "1/2".contentEquals(again.tvNum.getText()));
        // Resuming lands on page 1 with tvPrevious enabled; tapping it moves on to page 2, as the
        // next assertion shows.
        assertTrue(again.tvPrevious.isEnabled());
        again.tvPrevious.performClick();

        // the last page has no recording: 10 s, then the rating, both parts needed
        assertEquals("2/2", again.tvNum.getText().toString());
        // This page has no recording, so ten idle seconds bring up the rating dialog.
        idle(10);
        RatingDialogBinding rate = binding(shown(RateDialog.class));
        rate.contentRating.setRating(4);
        rate.confirmText.performClick();
        // Only the content rating is set, so confirming shows a toast and progress does not reach
        // 10000 until the lecturer rating is set too.
        assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
        rate.lecturerRating.setRating(5);
        rate.confirmText.performClick();
        Screens.await(() -> task().get("progress").getAsInt() == 10000);
        // The content rating of 4 is stored as 40.
        assertEquals(40, task().get("contentRate").getAsInt());
    }

    /** The newest speech's recording (a folder per speech id), once it is downloaded. */
    private static String recording() throws Exception {
        // Takes the folder under record with the largest numeric name, so every folder name must
        // parse as an int, and returns its first file's path; null until that folder holds a file.
        return Screens.await(() -> {
            File[] dirs = new File(StoragePaths.rootDir, "record").listFiles();
            if (dirs == null || dirs.length == 0) return null;
            File newest = Collections.max(Arrays.asList(dirs), Comparator.comparingInt(dir -> Integer.parseInt(dir.getName())));
            File[] files = newest.listFiles();
            return files == null || files.length == 0 ? null : files[0].getPath();
        });
    }

    @Test
    public void anUnreadableRecordingLeavesThePageUnheard() throws Exception {
        Screens.publishSpeech(server, me, "broken audio", 0);
        card().reviewButton.performClick();
        PlaySpeechBinding play = binding(shown(PlaySpeechFragment.class));
        Screens.await(play.seekBar::isEnabled);
        // Opening this path now throws IOException, so playback never starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording()), new IOException("unreadable"));
        play.ivIcon.performClick();
        // Six seconds would reach the still-watching popup had the audio ended; none appears and
        // tvPrevious stays disabled.
        idle(6);
        assertNull(Screens.find(activity.getSupportFragmentManager(), PopupDialog.class));
        assertFalse(play.tvPrevious.isEnabled()); // the next page stays locked
    }

    /** Ticks the options with these texts on the question shown, then next / result. */
    private static void choose(PreviewItemBinding test, String... texts) {
        // Every checkbox is compared with every text, so one call can tick several options; a text
        // matching no box ticks nothing.
        for (CheckBox box : new CheckBox[]{test.optionCheckBox1, test.optionCheckBox2, test.optionCheckBox3, test.optionCheckBox4}) {
            for (String text : texts) if (text.contentEquals(box.getText())) box.performClick();
        }
        // Tapping the title moves to the next question or, after the last, to the result.
        test.titleTextView.performClick();
    }

    /** From the card: begin the test, confirm (answers the confirm message), the test screen. */
    private PreviewItemBinding begin(HomeTaskBinding card) throws Exception {
        card.useTestButton.performClick();
        // The confirm message carries the attempts count, 2 for a fresh task; confirming starts
        // the test at question 1 of 3.
        assertEquals(activity.getString(R.string.test_tips, 2), answer(true));
        PreviewItemBinding test = binding(shown(TestFragment.class));
        Screens.await(() -> "1/3".contentEquals(test.pageTextView.getText()));
        return test;
    }

    @Test
    public void testIsScoredFromTheAnswersAndRetakenWhileAttemptsRemain() throws Exception {
        Screens.publishSpeech(server, me, "fire drill", 0);
        PreviewItemBinding test = begin(card());
        // Unshuffled, the questions come in order: Q1 is answered a1, Q2 needs both a2 and c2, and
        // for Q3 yes is wrong here while no is right later.
        assertEquals("Q1", test.subtitleTextView.getText().toString());
        choose(test, "a1");
        choose(test, "a2", "c2");
        choose(test, "yes");
        ScoreBinding score = binding(shown(ScoreFragment.class));
        // Two of three right: 200 / 3 truncates to 66, the best score is 66, and one attempt is
        // used.
        assertEquals("66 66分 1次", score.scoreText.getText() + " " + score.maxScoreContentText.getText() + " " + score.usedTimesContentText.getText());
        assertEquals(66, task().get("score").getAsInt());
        idle(31); // the last question's countdown ended with the test: no second result screen
        assertTrue(score.getRoot().isShown());

        // The retake reuses the same test binding, whose page text goes back to 1/3.
        Screens.tap(score.getRoot(), "再测一次");
        shown(TestFragment.class);
        Screens.await(() -> "1/3".contentEquals(test.pageTextView.getText()));
        // Backing out asks to quit; answering no keeps the test running, so the answers below
        // still count.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.quit_test_tips), answer(false));
        choose(test, "a1");
        choose(test, "a2", "c2");
        choose(test, "no");
        score = binding(shown(ScoreFragment.class));
        assertEquals("100 100分 2次", score.scoreText.getText() + " " + score.maxScoreContentText.getText() + " " + score.usedTimesContentText.getText());
        // With all three right the action reads complete, and tapping it returns to the card a
        // second later.
        assertEquals(activity.getString(R.string.complete), score.actionText.getText().toString());
        assertEquals(100, task().get("score").getAsInt());
        score.actionText.performClick();
        idle(1);
        shown(TaskActionHandler.class);
    }

    @Test
    public void deletingATaskAsksThenDropsItHereAndOnTheServer() throws Exception {
        Screens.publishSpeech(server, me, "old task", 0);
        card();
        // The delete action is found by its text in the card's toolbar.
        View delete = Screens.withText(((me.listenzz.navigation.AwesomeFragment) shown(TaskActionHandler.class)).getAwesomeToolbar(), "删除");
        delete.performClick();
        assertEquals("确定要删除吗？", answer(true));
        RecyclerView rv = shown(TaskListViewModel.class).getView().findViewById(R.id.recyclerView);
        // The row leaves the local list first; the server's task list is then polled until it is
        // empty.
        names(rv, 0);
        Screens.await(() -> Screens.call(server, Screens.token(), "GET", "tasks?timestamp=0&newest=1", null, null).getAsJsonArray("objList").size() == 0);
    }

    // ------------------------------------------------------------ rules

    @Test
    public void scoreNeedsExactBitSumsShuffledOptionsKeepTheirValuesAndTimeoutSubmits() throws Exception {
        // The last argument is 1 here where other tests pass 0, so the question order is read from
        // the screen instead of assumed.
        Screens.publishSpeech(server, me, "shuffled", 1);
        PreviewItemBinding test = begin(card());
        String first = test.subtitleTextView.getText().toString();
        // The right answer for whichever question came first.
        choose(test, first.equals("Q1") ? new String[]{"a1"} : first.equals("Q2") ? new String[]{"a2", "c2"} : new String[]{"no"}); // right
        String second = test.subtitleTextView.getText().toString();
        // Wrong on purpose: for Q2 only a2 is ticked, and a partial set earns nothing.
        choose(test, second.equals("Q1") ? "b1" : second.equals("Q2") ? "a2" : "yes"); // wrong (Q2: A of A+C)
        idle(31); // nothing ticked in time: wrong
        // One of three right: 100 / 3 truncates to 33, which is also the stored score.
        assertEquals("33", ((ScoreBinding) binding(shown(ScoreFragment.class))).scoreText.getText().toString());
        assertEquals(33, task().get("score").getAsInt());
    }

    @Test
    public void lowerScoreIsNotSentAndNoAttemptIsGivenPastTheLimit() throws Exception {
        Screens.publishSpeech(server, me, "limits", 0);
        HomeTaskBinding card = card();
        PreviewItemBinding test = begin(card);
        choose(test, "a1");
        choose(test, "a2", "c2");
        choose(test, "no");
        // The first attempt scores 100; tapping the action starts a retake.
        binding(shown(ScoreFragment.class));
        ((ScoreBinding) binding(shown(ScoreFragment.class))).actionText.performClick();
        shown(TestFragment.class);
        Screens.await(() -> "1/3".contentEquals(test.pageTextView.getText()));
        // All wrong this time: the screen shows 0 with a best of 100, and the server keeps 100
        // because the lower score is not sent.
        choose(test, "b1");
        choose(test, "b2");
        choose(test, "yes");
        ScoreBinding score = binding(shown(ScoreFragment.class));
        assertEquals("0 100分", score.scoreText.getText() + " " + score.maxScoreContentText.getText());
        assertEquals(100, task().get("score").getAsInt());
        score.actionText.performClick();
        idle(1);
        shown(TaskActionHandler.class);
        // Two attempts are now used, so starting again shows a confirm message with 0 and then the
        // no-attempts toast, while usedTimes stays 2.
        Screens.await(() -> card.usedTimesText.getText().toString().startsWith("2"));
        card.useTestButton.performClick();
        assertEquals(activity.getString(R.string.test_tips, 0), answer(true));
        Screens.await(() -> "no test attempts left".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, task().get("usedTimes").getAsInt());
    }
}

