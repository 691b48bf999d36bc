/*
 * End-to-end Robolectric tests of the trainer's trains, driven through MainActivity against a stub
 * server. Each test resets the database and signs in. It then publishes trains through raw API
 * calls, either a speech draft with one recorded page and one question, or course 2. After that it
 * opens the home list and follows a train into its detail, preview, edit, delete, report, share
 * and SMS screens. Trainees are made to register and study through the same API, so that the
 * report has figures. A test that opens the main screen stores its controller, and the @After
 * method destroys that activity.
 */
package com.fennerel.baozhi.trains;

import static com.fennerel.baozhi.contacts.Screens.binding;
import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.StoragePaths;
import com.fennerel.baozhi.binding.DialogBinding;
import com.fennerel.baozhi.binding.HomeBinding;
import com.fennerel.baozhi.binding.HomeSearchBinding;
import com.fennerel.baozhi.binding.PlaySpeechBinding;
import com.fennerel.baozhi.binding.PreviewItemBinding;
import com.fennerel.baozhi.binding.PublishSpeechBinding;
import com.fennerel.baozhi.binding.ReportBinding;
import com.fennerel.baozhi.binding.ShowTrainBinding;
import com.fennerel.baozhi.binding.SmsPreviewBinding;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.data.DataRepository;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.modules.course.CourseContentFragment;
import com.fennerel.baozhi.modules.course.PlayCourseFragment;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.home.HomeFragment;
import com.fennerel.baozhi.modules.home.SearchFragment;
import com.fennerel.baozhi.modules.home.tasks.TaskActionHandler;
import com.fennerel.baozhi.modules.home.tasks.TaskListViewModel;
import com.fennerel.baozhi.modules.home.trains.TrainListViewModel;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.preview.PlaySpeechFragment;
import com.fennerel.baozhi.modules.preview.ReportDetailFragment;
import com.fennerel.baozhi.modules.preview.ReportFragment;
import com.fennerel.baozhi.modules.preview.SmsFragment;
import com.fennerel.baozhi.modules.preview.TestFragment;
import com.fennerel.baozhi.modules.preview.TrainDetailFragment;
import com.fennerel.baozhi.modules.speech.release.PublishFragment;
import com.fennerel.baozhi.modules.speech.release.SelectTraineeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My trains: trains published through the stand-in, followed from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TrainScreensTest {
    private static StubServer server;
    /**
     * Never reset, so every trainee mobile made within one run of this class is unique, even
     * across tests that share the server.
     */
    private static int nextTrainee;
    /**
     * The signed-in account returned by Screens.signIn; it is passed to the server when adding
     * coins and when publishing tasks.
     */
    private String me;
    private MainActivity activity;
    /**
     * Set only by home(); it stays null in tests that never open the main screen, and close()
     * skips those.
     */
    private ActivityController<MainActivity> controller;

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
        Screens.freshDatabase();
        me = Screens.signIn(server);
    }

    /** Closes the screens, so that nothing of this test observes later ones. */
    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    static String trainee() {
        // Pre-increments, then pads to eight digits: the first call gives "13500000001".
        return String.format("135%08d", ++nextTrainee);
    }

    private JsonObject api(String method, String path, String json) throws Exception {
        // Sends the current session token and JSON only; multipart uploads call Screens.call
        // directly with a byte body instead.
        return Screens.call(server, Screens.token(), method, path, json, null);
    }

    private static String list(String... mobiles) {
        // The empty case is handled on its own, because the join would otherwise give [""].
        // Example: list("1", "2") gives ["1","2"].
        return mobiles.length == 0 ? "[]" : "[\"" + String.join("\",\"", mobiles) + "\"]";
    }

    /** Publishes my draft (one page with a recording, one question) or course 2 to the trainees; answers the train's id. */
    private int publish(String name, int type, String... trainees) throws Exception {
        // Course 2 is the content that any type other than 1 publishes.
        int content = 2;
        if (type == 1) {
            // A hand-built multipart body with boundary "xyz", holding a single file field named
            // "0".
            String page = "--xyz\r\nContent-Disposition: form-data; name=\"0\"; filename=\"0.jpg\"\r\n\r\nimage\r\n--xyz--\r\n";
            // The id of the first object the upload returns is the page that the recording is then
            // attached to.
            int pageId = Screens.call(server, Screens.token(), "POST", "speeches/photo", null, page.getBytes(StandardCharsets.UTF_8))
                    .getAsJsonArray("objList").get(0).getAsJsonObject().get("id").getAsInt();
            String record = "--xyz\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + pageId
                    + "\r\n--xyz\r\nContent-Disposition: form-data; name=\"needSaveRecord\"\r\n\r\n1"
                    + "\r\n--xyz\r\nContent-Disposition: form-data; name=\"duration\"\r\n\r\n3"
                    + "\r\n--xyz\r\nContent-Disposition: form-data; name=\"file\"; filename=\"r.aac\"\r\n\r\nAUDIO\r\n--xyz--\r\n";
            Screens.call(server, Screens.token(), "POST", "speeches/record", null, record.getBytes(StandardCharsets.UTF_8));
            api("POST", "questions", "{\"type\":1,\"title\":\"Q1\",\"a\":\"yes\",\"b\":\"no\",\"c\":\"\",\"d\":\"\",\"answer\":1}");
            content = api("GET", "speeches/draft?version=0", null).getAsJsonObject("obj").get("id").getAsInt();
            // Syncs the draft into the app's repository and waits for it; the value itself is
            // ignored.
            value(new DataRepository().updateDraftSpeech()); // the app holds the draft it publishes
        } else {
            // Coins are added to the account only before publishing a course.
            server.addCoins(me, 3000);
        }
        // Every train gets testCount 1, testTimes 2 and no SMS; the detail test checks these
        // settings.
        api("POST", "trains", "{\"cost\":0,\"addedTrainee\":" + list(trainees) + ",\"deletedTrainee\":[],\"sms\":0,\"path\":\"\",\"name\":\""
                + name + "\",\"detail\":\"about " + name + "\",\"duration\":60,\"popup\":0,\"testCount\":1,\"questionCount\":1,\"trainableId\":"
                + content + ",\"trainableType\":" + type + ",\"testTimes\":2,\"responseTime\":30,\"disorder\":0}");
        // Takes the first entry of the newest-first list as the train just posted, so trains must
        // not be published in parallel.
        return api("GET", "trains?timestamp=0&newest=1", null).getAsJsonArray("objList").get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** The main screen on its home tab with my trains listed. */
    private TrainListViewModel home() throws Exception {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // close() and recreate().
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return shown(TrainListViewModel.class);
    }

    private <T extends Fragment> T shown(Class<T> type) throws Exception {
        return Screens.shown(activity, type);
    }

    private static RecyclerView rows(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** The names the list's adapter holds once it holds exactly n rows. */
    private static List<String> names(RecyclerView rv, int n) throws Exception {
        return Screens.await(() -> {
            // Returns null while the row count differs from n, so the await goes on until the list
            // holds exactly n rows.
            List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            if (data.size() != n) return null;
            List<String> names = new ArrayList<>();
            // Reads each row by reflection, so every row type must have a public no-argument
            // getName returning a String.
            for (Object o : data) names.add((String) o.getClass().getMethod("getName").invoke(o));
            return names;
        });
    }

    private static void tapRow(RecyclerView rv, int position) throws Exception {
        // Scrolls first so the row gets a view holder; a row off screen has none, and the click
        // would then have nothing to act on.
        rv.scrollToPosition(position);
        Screens.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Home, tap the train, its detail screen once it shows the train. */
    private TrainDetailFragment detail(int index) throws Exception {
        tapRow(rows(home()), index);
        TrainDetailFragment detail = shown(TrainDetailFragment.class);
        // A non-empty name means the train has loaded into the detail screen.
        Screens.await(() -> ((ShowTrainBinding) binding(detail)).contentNameText.length() > 0);
        return detail;
    }

    private static <T> T value(LiveData<T> data) throws Exception {
        // The empty observer makes the LiveData active, so it starts loading; the observer is
        // never removed.
        data.observeForever(x -> { });
        return Screens.await(data::getValue);
    }

    /** The home menu (filter popup) and one of its entries. */
    static void filter(HomeFragment home, int entry) {
        ((HomeBinding) binding(home)).imageView.performClick();
        // Taps the entry with the given id in the most recent popup window, which is the one the
        // menu click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    @Test
    public void trainsListRefreshesPagesFiltersAndDropsEndedTrains() throws Exception {
        for (int i = 0; i < 11; i++) publish("speech " + i, 1, trainee());
        int course = 0;
        // course keeps the id of the last train published, course 9, which is deleted further
        // down.
        for (int i = 0; i < 10; i++) course = publish("course " + i, 2, trainee());
        TrainListViewModel list = home();
        RecyclerView rv = rows(list);
        // Newest first, with ten rows to a page: course 9 heads the first page.
        assertEquals("course 9", names(rv, 10).get(0));
        rv.scrollToPosition(10);
        // Scrolling to row 10 loads the second page. Rows 0 to 9 are course 9 to course 0, and
        // rows 10 to 19 are speech 10 to speech 1.
        assertEquals("speech 1", names(rv, 20).get(19));
        Screens.loadOlder(rv, 20);
        // Only speech 0 is older than twenty, so loading older rows adds exactly one.
        assertEquals("speech 0", names(rv, 21).get(20));

        HomeFragment home = shown(HomeFragment.class);
        filter(home, R.id.tv_just_content);
        assertEquals(11, names(rv, 11).size());
        filter(home, R.id.tv_just_course);
        assertEquals("course 9", names(rv, 10).get(0));
        api("DELETE", "trains/" + course, null);
        home.onRefresh();
        // After the refresh, deleting course 9 leaves nine courses, with course 8 first.
        assertEquals("course 8", names(rv, 9).get(0));
    }

    /** Home's search: typed text filters the stored rows, the button adds older matches from the server, a tap opens one. */
    private void search(RecyclerView list) throws Exception {
        // Waits until the home list holds its first page before opening the search.
        names(list, 10);
        ((HomeBinding) binding(shown(HomeFragment.class))).labelView.performClick();
        HomeSearchBinding search = binding(shown(SearchFragment.class));
        search.searchInput.setText("drill 3");
        // Of the ten stored rows (fire drill 10 to fire drill 1), only "fire drill 3" contains
        // "drill 3".
        assertEquals("[fire drill 3]", names(search.recyclerView, 1).toString());
        search.searchInput.setText("fire");
        names(search.recyclerView, 10);
        search.submitView.performClick();
        // The search button brings in "fire drill 0" from the server as the 11th row.
        assertEquals("fire drill 0", names(search.recyclerView, 11).get(10));
        // The home list also grows to 11 rows, so the server's match reaches the rows the list
        // shows as well.
        names(list, 11);
        tapRow(search.recyclerView, 10);
    }

    @Test
    public void searchFiltersMyTrainsLocallyAsTypedAndAsksTheServerOnTheButton() throws Exception {
        for (int i = 0; i < 11; i++) publish("fire drill " + i, 1, trainee());
        search(rows(home()));
        ShowTrainBinding detail = binding(shown(TrainDetailFragment.class));
        // The 11th row tapped in search() is fire drill 0, so its detail must show that name.
        Screens.await(() -> "fire drill 0".contentEquals(detail.contentNameText.getText()));
    }

    @Test
    public void searchFindsMyTasksTheSameWay() throws Exception {
        for (int i = 0; i < 11; i++) Screens.publishSpeech(server, me, "fire drill " + i, 0);
        home();
        // Switches home to its tasks tab; search() then runs the same steps over the task list.
        activity.findViewById(R.id.rb_tasks).performClick();
        search(rows(shown(TaskListViewModel.class)));
        shown(TaskActionHandler.class);
    }

    @Test
    public void trainDetailShowsTheTrainsSettings() throws Exception {
        publish("first aid", 1, trainee(), trainee());
        ShowTrainBinding detail = binding(detail(0));
        // Two trainees were published, and sms 0 shows as "no".
        assertEquals("2人", detail.selectReceiverButton.getText().toString());
        assertEquals(activity.getString(R.string.no), detail.smsText.getText().toString());
        assertEquals("about first aid", detail.contentDetailsText.getText().toString());
        assertEquals(View.VISIBLE, detail.testGroup.getVisibility());
        // The test group is visible because testCount is 1, and the count shown is the published
        // testTimes of 2.
        assertEquals(activity.getString(R.string.test_times_value, 2), detail.examsNumberText.getText().toString());
        // recreated, the detail shows again and home opens nothing more
        activity = controller.recreate().get();
        shown(TrainDetailFragment.class);
        // Lets posted work run for 100 ms, so a course screen opened by mistake would show up
        // before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(Screens.find(activity.getSupportFragmentManager(), PlayCourseFragment.class));
    }

    /** A button the screen put on its toolbar: by its text, else the last one. */
    private static View toolbarButton(Fragment f, String text) {
        ViewGroup bar = ((me.listenzz.navigation.AwesomeFragment) f).getAwesomeToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            // Matches only a TextView whose text is exactly equal; with a null text, or when
            // nothing matches, the loop falls through to the last child.
            if (text != null && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        }
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    @Test
    public void previewPlaysSpeechPagesWithTheirRecordingAndReviewsTheTest() throws Exception {
        publish("hygiene", 1, trainee());
        toolbarButton(detail(0), "预览").performClick();
        PlaySpeechFragment play = shown(PlaySpeechFragment.class);
        PlaySpeechBinding player = binding(play);
        // "1/1" fits the single page the draft was published with.
        Screens.await(() -> "1/1".contentEquals(player.tvNum.getText()));
        Screens.await(player.seekBar::isEnabled);
        File record = Screens.await(() -> {
            File[] dirs = new File(StoragePaths.rootDir, "record").listFiles();
            // The recording lies two levels under the record directory; the await repeats while
            // the directory does not exist yet.
            return dirs == null ? null : dirs[0].listFiles()[0];
        });
        // The stored file holds exactly the bytes uploaded as the recording in publish().
        assertEquals("AUDIO", new String(java.nio.file.Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8));
        toolbarButton(play, null).performClick();
        PreviewItemBinding test = binding(shown(TestFragment.class));
        Screens.await(() -> "Q1".equals(test.subtitleTextView.getText().toString()));
        // Option 1 is checked because the question was posted with answer 1.
        assertTrue(test.optionCheckBox1.isChecked());
        assertTrue(!test.optionCheckBox2.isChecked());
    }

    @Test
    public void previewOfACourseTrainListsItsSections() throws Exception {
        publish("safety", 2, trainee());
        toolbarButton(detail(0), "预览").performClick();
        shown(PlayCourseFragment.class);
        RecyclerView content = rows(shown(CourseContentFragment.class));
        // The await needs a non-null value, so the lambda answers 3 once the count is 3 and null
        // until then.
        assertEquals(3, Screens.await(() -> content.getAdapter().getItemCount() == 3 ? 3 : null).intValue());
    }

    /** The confirm dialog a screen shows: its message, then confirmed (yes) or cancelled. */
    private String answer(boolean yes) throws Exception {
        ConfirmDialog dialog = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), ConfirmDialog.class));
        DialogBinding b = Screens.await(() -> dialog.getView() == null ? null : DataBindingUtil.getBinding(dialog.getView()));
        String message = b.contentText.getText().toString();
        (yes ? b.secondaryButton : b.primaryButton).performClick();
        return message;
    }

    private void contact(String mobile, String name) throws Exception {
        api("POST", "contacts", "{\"mobile\":\"" + mobile + "\",\"name\":\"" + name + "\"}");
        // Syncs the contact groups into the repository, so screens that read them find the new
        // name.
        value(new DataRepository().updateContactGroups());
    }

    private JsonArray trainees() throws Exception {
        return api("GET", "trains?timestamp=0&newest=1", null).getAsJsonArray("objList").get(0).getAsJsonObject().getAsJsonArray("trainee");
    }

    @Test
    public void editingATrainAddsTraineesAndLeavingWithChangesAsksFirst() throws Exception {
        String first = trainee(), added = trainee();
        contact(added, "王五");
        publish("evacuation", 1, first);
        Screens.tap(detail(0).getView(), "修改发布");
        PublishFragment publish = shown(PublishFragment.class);
        PublishSpeechBinding form = binding(publish);
        Screens.tap(publish.getView(), "学员");
        SelectTraineeFragment picker = shown(SelectTraineeFragment.class);
        // Only the added trainee is a contact, so the picker lists just one row.
        names(rows(picker), 1);
        tapRow(rows(picker), 0);
        toolbarButton(picker, activity.getString(R.string.complete)).performClick();
        shown(PublishFragment.class);
        assertEquals("2人", form.selectReceiverText.getText().toString());
        activity.onBackPressed();
        // Leaving with an unsaved change asks first; answering no keeps the form open.
        assertEquals(activity.getString(R.string.publish_quit_tips), answer(false));
        form.clickTextFour.performClick();
        Screens.await(() -> !publish.isAdded());
        // The server keeps the trainees in order: the first one published, then the one added.
        assertEquals("[\"" + first + "\",\"" + added + "\"]", trainees().toString());
    }

    @Test
    public void endingATrainAsksThenDropsItAfterTheNextSync() throws Exception {
        publish("old course", 1, trainee());
        Screens.tap(detail(0).getView(), "删除");
        assertEquals("确定要删除吗？", answer(true));
        // Deleting gives a toast straight away, yet the list keeps the row until the refresh two
        // steps later.
        Screens.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TrainListViewModel list = shown(TrainListViewModel.class);
        names(rows(list), 1);
        shown(HomeFragment.class).onRefresh();
        names(rows(list), 0);
    }

    /** Has the trainee register and study: progress, a test score (or none when negative), a rating. */
    private static void study(String mobile, int progress, int score, boolean rate) throws Exception {
        Screens.call(server, null, "POST", "verifycode", "{\"mobile\":\"" + mobile + "\"}", null);
        // Registers the trainee with the code the server last sent to that mobile, then uses the
        // session token it returns.
        String token = Screens.call(server, null, "POST", "register", "{\"userType\":1,\"name\":\"T\",\"username\":\"" + mobile
                + "\",\"mobile\":\"" + mobile + "\",\"verifyCode\":\"" + server.lastCode(mobile)
                + "\",\"password\":\"secret1\",\"passwordConfirmation\":\"secret1\"}", null).get("token").getAsString();
        // Takes the newest task, which is the train this trainee was just added to.
        int task = Screens.call(server, token, "GET", "tasks?timestamp=0&newest=1", null, null).getAsJsonArray("objList")
                .get(0).getAsJsonObject().get("id").getAsInt();
        Screens.call(server, token, "POST", "tasks/progress", "{\"id\":" + task + ",\"sectionId\":0,\"progress\":" + progress + "}", null);
        // A negative score skips the test entirely, so that trainee stays untested.
        if (score >= 0) {
            Screens.call(server, token, "POST", "tasks/test", "{\"id\":" + task + ",\"chapterId\":0}", null);
            Screens.call(server, token, "POST", "tasks/score", "{\"id\":" + task + ",\"chapterId\":0,\"value\":" + score + "}", null);
        }
        if (rate) Screens.call(server, token, "POST", "tasks/rate", "{\"id\":" + task + ",\"contentRate\":40,\"lecturerRate\":50}", null);
    }

    /**
     * The three trainee mobiles of the last report(), read by the tests after it.
     */
    private String done, half, idle;

    /** A train of three trainees (one done, passed and rated, one half way and failed, one idle), its report screen. */
    private ReportFragment report() throws Exception {
        done = trainee();
        half = trainee();
        idle = trainee();
        contact(done, "张三");
        publish("fire safety", 1, done, half, idle);
        study(done, 10000, 80, true);
        study(half, 5000, 40, false);
        study(idle, 0, -1, false);
        Screens.tap(detail(0).getView(), "查看报告");
        ReportFragment report = shown(ReportFragment.class);
        ReportBinding b = binding(report);
        // Waits until all three recipients are counted and the train name is filled in.
        Screens.await(() -> "3人".contentEquals(b.detailCountText.getText()) && b.nameContentText.length() > 0);
        return report;
    }

    @Test
    public void reportShowsTheTrainsFigures() throws Exception {
        ReportBinding b = binding(report());
        assertEquals("fire safety", b.nameContentText.getText().toString());
        // Percentages are truncated. One of three finished gives 33%; two of three tested gives
        // 66%, not 67%; one passed (80, while 40 fails) gives 33%.
        assertEquals("33% 66% 33%", b.finishRatePercentText.getText() + " " + b.testRatePercentText.getText() + " " + b.passRatePercentText.getText());
        // Average of the tested scores: (80 + 40) / 2 = 60.
        assertEquals("60分", b.averageScoreText.getText().toString());
        assertEquals("1人", b.rateCountText.getText().toString());
        // The one rating posted a content rate of 40, which shows as 4 stars.
        assertEquals(4f, b.contentRatingBar.getRating(), 0f);
        assertEquals("Tester", b.lecturerNameText.getText().toString());
    }

    @Test
    public void recipientDetailsAreSortedByProgressThenScoreWithContactNames() throws Exception {
        Screens.tap(report().getView(), "接收人明细");
        ReportDetailFragment detail = shown(ReportDetailFragment.class);
        RecyclerView rv = rows(detail);
        Screens.await(() -> rv.getAdapter().getItemCount() == 3);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The click only makes the row laid out; its view holder is read at once.
            tapRow(rv, i); // only to lay the row out
            shown.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_test)).getText());
        }
        // Ascending progress: idle (0, untested) comes first, then half (40), then done, shown by
        // its contact name.
        assertEquals("[" + idle + " 待测试, " + half + " 40分, 张三 80分]", shown.toString());
    }

    @Test
    public void sharingTheReportPostsItAndSharesTheStandInsPage() throws Exception {
        ReportFragment report = report();
        Screens.tap(report.getView(), "分享报告");
        // reportUrl is private, so it is read by reflection until the share has set it.
        java.lang.reflect.Field url = ReportFragment.class.getDeclaredField("reportUrl");
        url.setAccessible(true);
        String page = Screens.await(() -> (String) url.get(report));
        assertTrue(page.startsWith(server.baseUrl()));
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            String html = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The page must name the train and list idle before 张三, in the same order as the
            // detail list.
            assertTrue(html.contains("fire safety") && html.indexOf(idle) < html.indexOf("张三"));
        }
    }

    @Test
    public void smsReminderShowsTheCostIsRefusedWithoutCoinsAndSentWithThem() throws Exception {
        Screens.tap(report().getView(), "短信提醒");
        SmsFragment sms = shown(SmsFragment.class);
        SmsPreviewBinding b = binding(sms);
        Screens.await(() -> sms.getViewModel().getUser().getValue());
        assertEquals(View.VISIBLE, b.testFailedRadio.getVisibility());
        b.undoneRadio.performClick();
        // The unfinished scope holds half and idle: 2 × 0.10 = 0.20.
        assertEquals("2人 0.20", b.tvReceiverContent.getText() + " " + b.tvAllCoinContent.getText());
        assertEquals(activity.getString(R.string.sms2, "Tester", "fire safety"), b.tvTemplateContent.getText().toString());
        b.tvSelectAll.performClick();
        // The account has had no coins added since the report was published, so sending is
        // refused.
        Screens.await(() -> "not enough coins".equals(ShadowToast.getTextOfLatestToast()));
        server.addCoins(me, 25);
        b.tvSelectAll.performClick();
        shown(ReportFragment.class);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // 25 coins less the 20 charged leaves 5 on the server.
        assertEquals(5, api("GET", "users/" + SettingsStore.getUserId(), null).get("coin").getAsInt());
        // The app's own user record must reach the same balance once it syncs.
        Screens.await(() -> value(new DataRepository().getUser()).getCoin() == 5);
    }
}
