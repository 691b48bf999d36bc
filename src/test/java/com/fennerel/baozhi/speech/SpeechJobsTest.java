/*
 * Robolectric tests of content creation: the draft opened from MainFragment's centre image, with
 * its pages, recordings, remarks and questions. They also cover batch reordering and deletion,
 * search, and publishing to chosen trainees. A StubServer runs for the whole class, and each test
 * signs in again through openDraft. Many tests add pages, recordings, questions or contacts
 * straight through the server's API with the session token, then refresh a list and wait for it to
 * hold the expected row count. Picker activities started for a result are built by hand and
 * driven, and their result is fed back to MainActivity. Assertions compare the lists shown with
 * what the server's draft holds.
 */
package com.fennerel.baozhi.speech;

import static com.fennerel.baozhi.contacts.Screens.binding;
import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.StoragePaths;
import com.fennerel.baozhi.binding.DialogBinding;
import com.fennerel.baozhi.binding.EditPageBinding;
import com.fennerel.baozhi.binding.MainBinding;
import com.fennerel.baozhi.binding.SpeechListBinding;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.binding.SelectTraineeBinding;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.binding.PublishSpeechBinding;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.modules.home.trains.TrainListViewModel;
import com.fennerel.baozhi.modules.speech.release.PublishFragment;
import com.fennerel.baozhi.modules.speech.release.SelectTraineeFragment;
import com.fennerel.baozhi.binding.QuestionEditBinding;
import com.fennerel.baozhi.binding.SpeechBatchBinding;
import com.fennerel.baozhi.binding.SpeechQuestionBinding;
import com.fennerel.baozhi.binding.SpeechSearchBinding;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.modules.speech.SpeechModeFragment;
import com.fennerel.baozhi.modules.speech.batch.BatchEditFragment;
import com.fennerel.baozhi.modules.speech.question.QuestionFragment;
import com.fennerel.baozhi.modules.speech.question.edit.EditQuestionFragment;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.main.MainFragment;
import com.fennerel.baozhi.modules.speech.ImportFileFragment;
import com.fennerel.baozhi.modules.speech.SpeechFragment;
import com.fennerel.baozhi.modules.speech.edit.EditPageFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Content creation: the centre button's draft, its pages and questions, publishing it. */
@RunWith(RobolectricTestRunner.class)
public class SpeechJobsTest {
    /**
     * One server for the whole class, shared by every test through the static helpers below.
     */
    private static StubServer server;
    /**
     * Set by openDraft and used for every fragment lookup, started-activity check and resource
     * string.
     */
    private MainActivity activity;
    /**
     * The signed-in mobile from openDraft, used to credit coins to this account.
     */
    private String me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Screens.stopServer(server);
    }

    /**
     * Every call goes out with the current session token and no raw body.
     */
    private JsonObject api(String method, String path, String json) throws Exception {
        return Screens.call(server, Screens.token(), method, path, json, null);
    }

    /** Signed in; the main screen's centre button opens the draft's pages. */
    private SpeechFragment openDraft() throws Exception {
        // No @Before here, so each test calls this first to get a fresh account and a new
        // MainActivity.
        me = Screens.signIn(server);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainBinding) binding(shown(MainFragment.class))).backgroundImage.performClick();
        return shown(SpeechFragment.class);
    }

    private <T extends Fragment> T shown(Class<T> type) throws Exception {
        return Screens.shown(activity, type);
    }

    private static RecyclerView rows(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** The rows the list holds once it holds n. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Fragment f, int n) throws Exception {
        RecyclerView rv = rows(f);
        // Returns null until the adapter holds exactly n rows, so a list that passes n never
        // matches either.
        return Screens.await(() -> {
            List<T> data = ((com.chad.library.adapter.base.BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
            return data.size() == n ? data : null;
        });
    }

    /** An entry of the popup menu the view opens. */
    private static void menu(View opener, int entry) {
        opener.performClick();
        // The entry is found inside the most recent popup window the application has shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    /** The picker screen the app started: the test chooses in it, then its answer goes back to the app. */
    private <A extends Activity> void pick(Class<A> type, Consumer<A> choose) {
        // Takes the intent the app started for a result, so the picker gets exactly the extras the
        // app sent.
        ShadowActivity.IntentForResult picking = shadowOf(activity).getNextStartedActivityForResult();
        A picker = Robolectric.buildActivity(type, picking.intent).setup().get();
        choose.accept(picker);
        // The picker must have closed itself after the choice, or it produced no result to hand
        // back.
        assertTrue(picker.isFinishing());
        // Feeds the picker's result intent back to MainActivity as RESULT_OK, as Android would
        // after the picker finishes.
        shadowOf(activity).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static ViewGroup content(Activity a) {
        // The first child of the content frame is the layout the activity set as its content.
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The confirm dialog shown: its message, then confirmed (yes) or cancelled. */
    private String answer(boolean yes) throws Exception {
        ConfirmDialog dialog = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), ConfirmDialog.class));
        // Waits until the dialog's view exists and is bound, since the binding is null before
        // then.
        DialogBinding b = Screens.await(() -> dialog.getView() == null ? null : DataBindingUtil.getBinding(dialog.getView()));
        String message = b.contentText.getText().toString();
        (yes ? b.secondaryButton : b.primaryButton).performClick();
        return message;
    }

    private static File jpeg(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // A black RGB JPEG of the given size, written where the photo picker can list it.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void photosArePickedRecompressedAndUploadedAsPages() throws Exception {
        SpeechFragment speech = openDraft();
        // Its timestamp is a minute older than the small photo's. The assertions below expect
        // small.jpg as the first page and the wide photo second.
        jpeg("wide.jpg", 2000, 1000).setLastModified(System.currentTimeMillis() - 60_000);
        jpeg("small.jpg", 300, 200);
        menu(((SpeechListBinding) binding(speech)).ivFirst, R.id.tv_add_photo);
        pick(MatisseActivity.class, picker -> {
            GridView grid = (GridView) content(picker).getChildAt(1);
            // Selects every photo the grid lists, which here are the two just written.
            for (int i = 0; i < grid.getCount(); i++) grid.performItemClick(null, i, i);
            // Confirms with the picker's button, whose label shows the two selected photos.
            Screens.tap(content(picker), "使用(2/9)");
        });
        List<Page> pages = data(speech, 2);
        // The wide 2000×1000 photo comes back as 1280×640, scaled by 0.64 with its 2:1 ratio kept.
        // The 300×200 photo comes back unchanged.
        int[][] sizes = {{300, 200}, {1280, 640}};
        for (int i = 0; i < 2; i++) {
            // Each page's stored image is fetched from the server to check its real pixel size.
            BufferedImage stored = ImageIO.read(new URL(server.baseUrl() + "files/" + pages.get(i).getPath()));
            assertEquals(sizes[i][0] + "x" + sizes[i][1], stored.getWidth() + "x" + stored.getHeight());
        }
        // The server's draft must also hold both pages, not just the local list.
        assertEquals(2, serverList("pages").size());
    }

    /** The import screen's button, then that file picked. */
    private void importFile(ImportFileFragment importer, File file) {
        importer.getView().findViewById(R.id.tv_import).performClick();
        pick(LFilePickerActivity.class, picker -> {
            // The picker lists File objects, so the wanted file is matched by File.equals and
            // clicked by position.
            ListView files = (ListView) content(picker).getChildAt(1);
            for (int i = 0; i < files.getCount(); i++) {
                if (file.equals(files.getItemAtPosition(i))) shadowOf(files).performItemClick(i);
            }
            // Confirms with the button that shows one selected file.
            Screens.tap(content(picker), "选中(1)");
        });
    }

    @Test
    public void aPdfIsPickedAndUploadedAsPagesAndOtherFormatsAreRefused() throws Exception {
        SpeechFragment speech = openDraft();
        File pdf = new File(Environment.getExternalStorageDirectory(), "slides.pdf");
        File pptx = new File(Environment.getExternalStorageDirectory(), "slides.pptx");
        // Two arbitrary bytes are enough, since the .pptx is refused by its type.
        Files.write(pptx.toPath(), new byte[]{1, 2});
        // Writes a three-page PDF with PDFBox; try-with-resources closes the document once it is
        // saved.
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) doc.addPage(new PDPage());
            doc.save(pdf);
        }
        menu(((SpeechListBinding) binding(speech)).ivFirst, R.id.tv_add_file);
        ImportFileFragment importer = shown(ImportFileFragment.class);
        importFile(importer, pptx);
        // The wrong format only shows a toast; the import screen stays open for another try.
        Screens.await(() -> ".pptx documents cannot be converted here; upload a PDF".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(importer.isAdded());
        importFile(importer, pdf);
        Screens.await(() -> !importer.isAdded());
        // Each of the three PDF pages becomes one page of the draft.
        assertEquals(3, data(speech, 3).size());
    }

    /** Pages added to my draft through the stand-in (as another device would); answers their ids. */
    private int[] addPages(int count) throws Exception {
        StringBuilder body = new StringBuilder();
        // Builds a multipart body with the boundary "xyz": one part per page, named and filed by
        // its index, each with a short text body.
        for (int i = 0; i < count; i++) {
            body.append("--xyz\r\nContent-Disposition: form-data; name=\"").append(i).append("\"; filename=\"").append(i)
                    .append(".jpg\"\r\n\r\nimage\r\n");
        }
        // The closing "--xyz--" line ends the body. The server answers with the new pages in
        // objList.
        JsonArray pages = Screens.call(server, Screens.token(), "POST", "speeches/photo", null,
                (body + "--xyz--\r\n").getBytes(StandardCharsets.UTF_8)).getAsJsonArray("objList");
        int[] ids = new int[count];
        // The page ids, in the order the server returned them.
        for (int i = 0; i < count; i++) ids[i] = pages.get(i).getAsJsonObject().get("id").getAsInt();
        return ids;
    }

    /** A recording of that many seconds on the page, through the stand-in. */
    private void record(int pageId, int seconds) throws Exception {
        // Multipart fields for the page id, a flag set to 1, the length in seconds and a small
        // audio file.
        String record = "--xyz\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + pageId
                + "\r\n--xyz\r\nContent-Disposition: form-data; name=\"needSaveRecord\"\r\n\r\n1"
                + "\r\n--xyz\r\nContent-Disposition: form-data; name=\"duration\"\r\n\r\n" + seconds
                + "\r\n--xyz\r\nContent-Disposition: form-data; name=\"file\"; filename=\"r.aac\"\r\n\r\nAUDIO\r\n--xyz--\r\n";
        Screens.call(server, Screens.token(), "POST", "speeches/record", null, record.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject serverPage(int index) throws Exception {
        return serverList("pages").get(index).getAsJsonObject();
    }

    /** What the stand-in serves at that path, as text. */
    private static String served(String path) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new URL(server.baseUrl() + path).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so the single token returned is
            // the whole page.
            return in.useDelimiter("\\A").next();
        }
    }

    private View toolbarButton(Fragment f, String text) {
        // Looks up a toolbar button by its text, so the caller must pass a fragment with an
        // AwesomeToolbar.
        return Screens.withText(((me.listenzz.navigation.AwesomeFragment) f).getAwesomeToolbar(), text);
    }

    @Test
    public void aPageIsRecordedPlayedClearedAndGivenRemarks() throws Exception {
        SpeechFragment speech = openDraft();
        // Two pages; only the second gets a 10-second recording, so the first starts with none.
        int[] ids = addPages(2);
        record(ids[1], 10);
        // The pages came in through the API, so the list needs a refresh before it shows them.
        speech.onRefresh();
        data(speech, 2);
        Screens.tapRow(rows(speech), 0);
        EditPageFragment edit = shown(EditPageFragment.class);
        EditPageBinding b = binding(edit);
        Screens.await(() -> Screens.withText(edit.getAwesomeToolbar(), "第1页"));
        b.remarkEdit.setText("Intro");
        b.nextButton.performClick();
        byte[] audio = "ADTS-AUDIO".getBytes(StandardCharsets.UTF_8);
        // The two next-button taps around this step bracket writing the recording file and
        // registering its length.
        Files.write(new File(StoragePaths.recordPath).toPath(), audio);
        DataSource source = DataSource.toDataSource(StoragePaths.recordPath);
        // Both the metadata shadow and the media player shadow are told the file lasts 4000 ms.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(4000, 0));
        b.nextButton.performClick();
        b.prevButton.performClick();
        assertEquals("00:04", b.recordDurationLabel.getText().toString());
        // The total is this page's 4 s plus the second page's 10 s, giving "00:14".
        assertEquals("00:14", b.durationLabel.getText().toString());
        assertEquals(View.VISIBLE, b.playLayout.getVisibility());
        // Five idle seconds outlast the 4-second playback, after which the play controls must be
        // hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(View.GONE, b.playLayout.getVisibility());
        toolbarButton(edit, activity.getString(R.string.complete)).performClick();
        Screens.await(() -> !edit.isAdded());
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        JsonObject page = serverPage(0);
        assertEquals("Intro", page.get("remarks").getAsString());
        assertEquals(4, page.get("duration").getAsInt());
        // The server must serve the uploaded recording with the same bytes that were written
        // locally.
        assertEquals(new String(audio, StandardCharsets.UTF_8), served("storage/" + page.get("recordPath").getAsString()));
        Screens.await(() -> Screens.withText(rows(speech), "00:04"));

        Screens.tapRow(rows(speech), 0);
        EditPageFragment again = shown(EditPageFragment.class);
        EditPageBinding c = binding(again);
        // Also waits for the recording to be back on disk before trying to clear it.
        Screens.await(() -> Screens.withText(again.getAwesomeToolbar(), "第1页") != null && new File(StoragePaths.recordPath).exists());
        c.playButton.performClick();
        // The play button now offers to clear the recording, and the confirm dialog's message is
        // checked.
        assertEquals("是否清除当前录音？", answer(true));
        // With this page's 4 s gone, only the other page's 10 s remain.
        assertEquals("00:10", c.durationLabel.getText().toString());
        toolbarButton(again, activity.getString(R.string.complete)).performClick();
        Screens.await(() -> !again.isAdded());
        assertEquals(0, serverPage(0).get("duration").getAsInt());
        // After saving, the server holds no recording for the page: 0 seconds and an empty path.
        assertEquals("", serverPage(0).get("recordPath").getAsString());
    }

    private void question(int type, String title, int answer) throws Exception {
        // Each question has four fixed options and an answer code given by the caller.
        api("POST", "questions", "{\"type\":" + type + ",\"title\":\"" + title + "\",\"a\":\"A\",\"b\":\"B\",\"c\":\"C\",\"d\":\"D\",\"answer\":" + answer + "}");
    }

    private JsonArray serverList(String key) throws Exception {
        // The draft is fetched with version 0 and the named array read from it, so pages and
        // questions share this helper.
        return api("GET", "speeches/draft?version=0", null).getAsJsonObject("obj").getAsJsonArray(key);
    }

    /** The draft's list of pages (or questions) as the stand-in holds it: ids in order. */
    private String serverIds(String key) throws Exception {
        StringBuilder ids = new StringBuilder();
        // Ids are joined with single spaces so whole orders compare as one string.
        for (com.google.gson.JsonElement e : serverList(key)) ids.append(e.getAsJsonObject().get("id").getAsInt()).append(' ');
        return ids.toString().trim();
    }

    private static String ids(List<?> items) {
        StringBuilder ids = new StringBuilder();
        // Items that are not a Page are cast to Question.
        for (Object o : items) ids.append(o instanceof Page ? ((Page) o).getId() : ((Question) o).getId()).append(' ');
        return ids.toString().trim();
    }

    /** The batch screen: rows at these positions checked, then one of its buttons. */
    private void batch(BatchEditFragment batch, View button, int... positions) throws Exception {
        for (int position : positions) {
            // Scrolls first so the row is laid out before Screens.tapRow looks for it.
            rows(batch).scrollToPosition(position);
            Screens.tapRow(rows(batch), position);
        }
        button.performClick();
    }

    @Test
    public void pagesAreReorderedAndDeletedInBatch() throws Exception {
        SpeechFragment speech = openDraft();
        int[] ids = addPages(3);
        speech.onRefresh();
        data(speech, 3);
        ((SpeechListBinding) binding(speech)).ivSecond.performClick();
        BatchEditFragment batch = shown(BatchEditFragment.class);
        SpeechBatchBinding b = binding(batch);
        data(batch, 3);
        // Checking the third page and pressing edit moves it, giving the order first, third,
        // second.
        batch(batch, b.ivEdit, 2);
        String moved = ids[0] + " " + ids[2] + " " + ids[1];
        Screens.await(() -> moved.equals(ids(data(batch, 3))));
        // The new order must also be what the server's draft holds.
        assertEquals(moved, serverIds("pages"));
        batch(batch, b.ivDelete, 0, 1);
        // Deleting the first two rows asks for confirmation; the dialog's message is the count,
        // "2".
        assertEquals("2", answer(true));
        // Of the order first, third, second, rows 0 and 1 go, so only the second page is left.
        Screens.await(() -> String.valueOf(ids[1]).equals(ids(data(batch, 1))));
        assertEquals(String.valueOf(ids[1]), serverIds("pages"));
        // The page left is renumbered to 1 on the server.
        assertEquals(1, serverPage(0).get("num").getAsInt());
        activity.onBackPressed();
        assertEquals(ids[1], ((Page) data(speech, 1).get(0)).getId());
    }

    @Test
    public void pagesAndQuestionsAreSearchedAndTheResultOpens() throws Exception {
        SpeechFragment speech = openDraft();
        int[] ids = addPages(2);
        question(1, "Fire exits", 1);
        question(1, "First aid", 2);
        speech.onRefresh();
        data(speech, 2);
        ((SpeechListBinding) binding(speech)).tvSecond.performClick();
        SpeechModeFragment search = shown(SpeechModeFragment.class);
        SpeechSearchBinding b = binding(search);
        data(search, 2);
        // Searching "2" finds only the second page; the label then counts one page.
        b.etSearch.setText("2");
        assertEquals(ids[1], ((Page) data(search, 1).get(0)).getId());
        assertEquals("1页", b.tvPageCount.getText().toString());
        Screens.tapRow(rows(search), 0);
        EditPageFragment edit = shown(EditPageFragment.class);
        // The result opens the editor at that page, with a title for page 2.
        Screens.await(() -> Screens.withText(edit.getAwesomeToolbar(), "第2页"));
        activity.onBackPressed();

        ((SpeechListBinding) binding(speech)).tvFirst.performClick();
        QuestionFragment questions = shown(QuestionFragment.class);
        data(questions, 2);
        ((SpeechQuestionBinding) binding(questions)).clickableText.performClick();
        SpeechModeFragment find = shown(SpeechModeFragment.class);
        ((SpeechSearchBinding) binding(find)).etSearch.setText("AID");
        Question found = (Question) data(find, 1).get(0);
        assertEquals("First aid", found.getTitle());
        Screens.tapRow(rows(find), 0);
        EditQuestionFragment editor = shown(EditQuestionFragment.class);
        Screens.await(() -> "First aid".equals(((QuestionEditBinding) binding(editor)).titleEdit.getText().toString()));
    }

    @Test
    public void questionListShowsTheDraftsQuestionsAfterARefresh() throws Exception {
        SpeechFragment speech = openDraft();
        ((SpeechListBinding) binding(speech)).tvFirst.performClick();
        QuestionFragment questions = shown(QuestionFragment.class);
        SpeechQuestionBinding b = binding(questions);
        // The title counts the draft's questions, so it shows 0 before any are added.
        Screens.await(() -> "我的题目(0)".equals(b.addSpeechText.getText().toString()));
        question(2, "Pick the safe ones", 5);
        questions.onRefresh();
        Question q = (Question) data(questions, 1).get(0);
        assertEquals("Pick the safe ones", q.getTitle());
        assertEquals("我的题目(1)", b.addSpeechText.getText().toString());
        activity.onBackPressed();
        // Back on the draft list, the question entry now counts 1.
        Screens.await(() -> "添加题目(1)".equals(((SpeechListBinding) binding(speech)).tvFirst.getText().toString()));
    }

    /** The question list's add menu, one type; the editor filled in and saved. */
    private EditQuestionFragment newQuestion(QuestionFragment list, int entry) throws Exception {
        // The add menu is opened from the question list's first image, and the entry picks the
        // question type.
        menu(((SpeechQuestionBinding) binding(list)).imageViewA, entry);
        return shown(EditQuestionFragment.class);
    }

    private static void fill(QuestionEditBinding b, String title, String... options) {
        b.titleEdit.setText(title);
        android.widget.EditText[] fields = {b.answerAText, b.answerBText, b.answerCText, b.answerDText};
        // Only as many option fields as options given are filled; the rest keep their text.
        for (int i = 0; i < options.length; i++) fields[i].setText(options[i]);
    }

    private void save(EditQuestionFragment editor) {
        toolbarButton(editor, activity.getString(R.string.save)).performClick();
    }

    @Test
    public void questionsOfEachTypeAreAddedAndEdited() throws Exception {
        SpeechFragment speech = openDraft();
        ((SpeechListBinding) binding(speech)).tvFirst.performClick();
        QuestionFragment list = shown(QuestionFragment.class);

        EditQuestionFragment single = newQuestion(list, R.id.tv_single_selection);
        QuestionEditBinding b = binding(single);
        fill(b, "Exit?", "Door", "Window", "Roof", "Lift");
        b.answerACheck.setChecked(true);
        // Checking C after A clears A, so a single-choice question keeps one answer.
        b.answerCCheck.setChecked(true);
        assertFalse(b.answerACheck.isChecked());
        save(single);
        Screens.await(() -> !single.isAdded());

        EditQuestionFragment multiple = newQuestion(list, R.id.tv_multiple_selection);
        QuestionEditBinding m = binding(multiple);
        fill(m, "Safe?", "Stairs", "Lift", "Ramp", "Slide");
        m.answerACheck.setChecked(true);
        m.answerCCheck.setChecked(true);
        save(multiple);
        Screens.await(() -> !multiple.isAdded());

        EditQuestionFragment judgment = newQuestion(list, R.id.tv_judgment_question);
        QuestionEditBinding j = binding(judgment);
        assertEquals("题型：判断题", j.typeTitle.getText().toString());
        // A true/false question takes only two options.
        fill(j, "Smoke rises", "True", "False");
        j.answerACheck.setChecked(true);
        save(judgment);
        Screens.await(() -> !judgment.isAdded());

        List<Question> shown = data(list, 3);
        JsonArray held = serverList("questions");
        // Types 1, 2 and 3 are single, multiple and true/false. The expected answers fit one bit
        // per option: C alone is 4, A and C make 1 + 4 = 5, and A alone is 1.
        int[] types = {1, 2, 3}, answers = {4, 5, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], held.get(i).getAsJsonObject().get("type").getAsInt());
            assertEquals(answers[i], held.get(i).getAsJsonObject().get("answer").getAsInt());
            assertEquals(held.get(i).getAsJsonObject().get("title").getAsString(), shown.get(i).getTitle());
        }

        Screens.tapRow(rows(list), 0);
        EditQuestionFragment edit = shown(EditQuestionFragment.class);
        QuestionEditBinding e = binding(edit);
        // Reopening the first question restores its title and its checked C.
        Screens.await(() -> "Exit?".equals(e.titleEdit.getText().toString()) && e.answerCCheck.isChecked());
        e.titleEdit.setText("Nearest exit?");
        e.answerBCheck.setChecked(true);
        save(edit);
        Screens.await(() -> !edit.isAdded());
        assertEquals("Nearest exit?", serverList("questions").get(0).getAsJsonObject().get("title").getAsString());
        // Checking B replaces C, so the stored answer becomes 2.
        assertEquals(2, serverList("questions").get(0).getAsJsonObject().get("answer").getAsInt());
        Screens.await(() -> "Nearest exit?".equals(((Question) data(list, 3).get(0)).getTitle()));
    }

    @Test
    public void aQuestionNeedsTitleOptionsAndAnAnswer() throws Exception {
        SpeechFragment speech = openDraft();
        ((SpeechListBinding) binding(speech)).tvFirst.performClick();
        EditQuestionFragment editor = newQuestion(shown(QuestionFragment.class), R.id.tv_single_selection);
        QuestionEditBinding b = binding(editor);
        save(editor);
        // An empty form is refused first for the missing title.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        fill(b, "Exit?", "Door", "Window", "Roof");
        save(editor);
        // With only three of four options filled, it is refused for the options.
        assertEquals("选项不能为空", ShadowToast.getTextOfLatestToast());
        fill(b, "Exit?", "Door", "Window", "Roof", "Lift");
        int toasts = ShadowToast.shownToastCount();
        save(editor);
        // With every field filled but no answer checked, one more toast appears, the editor stays
        // open and nothing reaches the server.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(editor.isAdded());
        assertEquals(0, serverList("questions").size());
    }

    @Test
    public void questionsAreReorderedAndDeletedInBatch() throws Exception {
        SpeechFragment speech = openDraft();
        question(1, "Q1", 1);
        question(1, "Q2", 1);
        question(3, "Q3", 2);
        ((SpeechListBinding) binding(speech)).tvFirst.performClick();
        QuestionFragment list = shown(QuestionFragment.class);
        list.onRefresh();
        List<Question> before = data(list, 3);
        // Ids are read in the list's order so the expected orders below do not depend on the
        // server's ids.
        int first = before.get(0).getId(), third = before.get(2).getId(), second = before.get(1).getId();
        ((SpeechQuestionBinding) binding(list)).imageViewB.performClick();
        BatchEditFragment batch = shown(BatchEditFragment.class);
        SpeechBatchBinding b = binding(batch);
        data(batch, 3);
        // Checking rows 0 and 2 and pressing that button swaps them, leaving the middle question
        // in place.
        batch(batch, b.ivShare, 0, 2);
        String swapped = third + " " + second + " " + first;
        Screens.await(() -> swapped.equals(ids(data(batch, 3))));
        assertEquals(swapped, serverIds("questions"));
        batch(batch, b.ivDelete, 1);
        // Deleting the middle row confirms a count of "1" and leaves the third and first
        // questions.
        assertEquals("1", answer(true));
        Screens.await(() -> (third + " " + first).equals(ids(data(batch, 2))));
        assertEquals(third + " " + first, serverIds("questions"));
        activity.onBackPressed();
        assertEquals(2, data(list, 2).size());
    }

    /** The draft list's publish button (every page recorded). */
    private PublishFragment publishScreen(SpeechFragment speech) throws Exception {
        toolbarButton(speech, activity.getString(R.string.publish)).performClick();
        return shown(PublishFragment.class);
    }

    private SelectTraineeFragment picker(PublishFragment publish) throws Exception {
        // The receiver row is found by its visible text and tapped to open the picker.
        Screens.tap(publish.getView(), "学员");
        return shown(SelectTraineeFragment.class);
    }

    private void complete(SelectTraineeFragment picker) throws Exception {
        toolbarButton(picker, activity.getString(R.string.complete)).performClick();
    }

    @Test
    public void theDraftIsPublishedAndANewEmptyDraftTakesItsPlace() throws Exception {
        SpeechFragment speech = openDraft();
        int[] ids = addPages(2);
        // Only the first of two pages is recorded, so publishing first warns about the other.
        record(ids[0], 5);
        question(1, "Q1", 1);
        api("POST", "contacts", "{\"mobile\":\"13512345678\",\"name\":\"王五\"}");
        // Contacts were added on the server, so the local copy is synced before the picker reads
        // it.
        Screens.syncContacts();
        speech.onRefresh();
        data(speech, 2);
        // The current draft's id, to be matched against the published train.
        int draft = com.fennerel.baozhi.helper.SettingsStore.getSpeechId();
        toolbarButton(speech, activity.getString(R.string.publish)).performClick();
        assertEquals("1个页面没有录音，未录音的页面首次播放默认展示10S", answer(true));
        PublishFragment publish = shown(PublishFragment.class);
        PublishSpeechBinding form = binding(publish);
        // The recorded 5 s and the one unrecorded page keep the stated length under a minute.
        assertEquals("小于1分钟", form.timeContentText.getText().toString());
        // The publish button checks the name first, then the receivers.
        form.clickTextFour.performClick();
        assertEquals("内容名称不能为空", ShadowToast.getTextOfLatestToast());
        form.contentNameEdit.setText("Fire safety");
        form.clickTextFour.performClick();
        assertEquals("接收人不能为空", ShadowToast.getTextOfLatestToast());
        SelectTraineeFragment picker = picker(publish);
        data(picker, 1);
        Screens.tapRow(rows(picker), 0);
        complete(picker);
        Screens.await(() -> !picker.isAdded());
        assertEquals("1人", form.selectReceiverText.getText().toString());
        // Turning the switch on makes the button pay as well as publish. It fails with no coins,
        // and 10 hundredths are then enough.
        form.enableSwitch.setChecked(true);
        assertEquals("支付并发布", form.clickTextFour.getText().toString());
        form.clickTextFour.performClick();
        Screens.await(() -> "not enough coins".equals(ShadowToast.getTextOfLatestToast()));
        server.addCoins(me, 10);
        form.clickTextFour.performClick();
        // Publishing closes both the publish screen and the draft list and returns to the train
        // list on the home screen.
        Screens.await(() -> !publish.isAdded() && !speech.isAdded());
        TrainListViewModel home = shown(TrainListViewModel.class);
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        Train train = (Train) data(home, 1).get(0);
        assertEquals("Fire safety", train.getName());
        // The published train points to the draft that was just filled.
        assertEquals(draft, train.getTrainableId());
        // The server's newest train lists the picked contact's mobile as its only trainee.
        assertEquals("[\"13512345678\"]", api("GET", "trains?timestamp=0&newest=1", null).getAsJsonArray("objList").get(0).getAsJsonObject().getAsJsonArray("trainee").toString());
        int fresh = com.fennerel.baozhi.helper.SettingsStore.getSpeechId();
        // A new draft has replaced the old one, both on the server and in the stored speech id.
        assertEquals(api("GET", "speeches/draft?version=0", null).getAsJsonObject("obj").get("id").getAsInt(), fresh);
        assertTrue(fresh != draft);
        ((MainBinding) binding(shown(MainFragment.class))).backgroundImage.performClick();
        SpeechFragment next = shown(SpeechFragment.class);
        // The new draft opens with no pages.
        assertEquals(0, data(next, 0).size());
    }

    /** The names (or group names) the trainee picker lists, in order. */
    private static String names(List<?> items) {
        StringBuilder names = new StringBuilder();
        // Items that are not a Group are cast to Contact.
        for (Object o : items) names.append(o instanceof Group ? ((Group) o).getName() : ((Contact) o).getName()).append(' ');
        return names.toString().trim();
    }

    private int contact(String mobile, String name) throws Exception {
        // Creates a contact through the server's API and returns the id it assigns.
        return api("POST", "contacts", "{\"mobile\":\"" + mobile + "\",\"name\":\"" + name + "\"}").getAsJsonObject("obj").get("id").getAsInt();
    }

    @Test
    public void traineesArePickedFromGroupsAndContactsOnceEach() throws Exception {
        SpeechFragment speech = openDraft();
        record(addPages(1)[0], 5);
        int zhang = contact("13800000001", "张三"), li = contact("13900000002", "李四");
        contact("13700000003", "王五");
        // A group holding two of the three contacts, so the picker can be checked for people
        // counted twice.
        api("POST", "groups", "{\"name\":\"销售\",\"ids\":[" + zhang + "," + li + "]}");
        Screens.syncContacts();
        speech.onRefresh();
        data(speech, 1);
        PublishFragment publish = publishScreen(speech);
        SelectTraineeFragment picker = picker(publish);
        // The group comes first, then the three contacts.
        assertEquals("销售 李四 王五 张三", names(data(picker, 4)));
        assertTrue(Screens.withText(picker.getAwesomeToolbar(), "已选0个群组，0位联系人") != null);
        Screens.tapRow(rows(picker), 0);
        // Row 3 is a contact who is also in the chosen group. He is counted once, so the receivers
        // come to 2.
        Screens.tapRow(rows(picker), 3);
        assertTrue(Screens.withText(picker.getAwesomeToolbar(), "已选1个群组，1位联系人") != null);
        complete(picker);
        Screens.await(() -> !picker.isAdded());
        PublishSpeechBinding form = binding(publish);
        assertEquals("2人", form.selectReceiverText.getText().toString());

        SelectTraineeFragment again = picker(publish);
        data(again, 4);
        Screens.tapRow(rows(again), 3);
        Screens.tapRow(rows(again), 2);
        assertTrue(Screens.withText(again.getAwesomeToolbar(), "已选0个群组，1位联系人") != null);
        complete(again);
        Screens.await(() -> !again.isAdded());
        assertEquals("3人", form.selectReceiverText.getText().toString());
        form.contentNameEdit.setText("Sales");
        form.clickTextFour.performClick();
        Screens.await(() -> !publish.isAdded());
        // The server's trainee list must match the three receivers the form showed.
        assertEquals(3, api("GET", "trains?timestamp=0&newest=1", null).getAsJsonArray("objList").get(0).getAsJsonObject()
                .getAsJsonArray("trainee").size());
    }

    @Test
    public void atMost200TraineesAndTheIndexJumpsToALetter() throws Exception {
        SpeechFragment speech = openDraft();
        record(addPages(1)[0], 5);
        StringBuilder rows = new StringBuilder();
        // 201 contacts: Ann0 to Ann99, then Mia, then Zed101 to Zed200. Their mobiles are "135"
        // plus the index padded to eight digits.
        for (int i = 0; i < 201; i++) {
            String name = i < 100 ? "Ann" + i : i == 100 ? "Mia" : "Zed" + i;
            rows.append(i == 0 ? "" : ",").append(String.format("{\"mobile\":\"135%08d\",\"name\":\"%s\"}", i, name));
        }
        JsonArray all = api("POST", "contacts/import", "{\"dataList\":[" + rows + "]}").getAsJsonArray("objList");
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement e : all) ids.append(ids.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("id").getAsInt());
        // One group holds all 201, more than the 200 allowed.
        api("POST", "groups", "{\"name\":\"All\",\"ids\":[" + ids + "]}");
        Screens.syncContacts();
        speech.onRefresh();
        data(speech, 1);
        PublishFragment publish = publishScreen(speech);
        SelectTraineeFragment picker = picker(publish);
        // 202 rows: the group plus every contact.
        data(picker, 202);
        com.fennerel.baozhi.widget.IndexBar bar = ((SelectTraineeBinding) binding(picker)).indexLayout.getIndexBar();
        Screens.await(() -> bar.getHeight() > 0);
        long t = android.os.SystemClock.uptimeMillis();
        // Touches at 12.5/27 of the bar's height, the middle of the thirteenth of 27 equal slots.
        // M is the thirteenth letter.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 12.5f / 27, 0));
        // The list jumps to row 101, Mia, which follows the group row and the 100 Ann rows.
        Screens.await(() -> ((android.support.v7.widget.LinearLayoutManager) rows(picker).getLayoutManager()).findFirstVisibleItemPosition() == 101);
        rows(picker).scrollToPosition(0);
        Screens.tapRow(rows(picker), 0);
        complete(picker);
        // Choosing the 201-person group is refused on completion, and the picker stays open.
        Screens.await(() -> "最多选择200人".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(picker.isAdded());
    }

    @Test
    public void anUnchangedPageIsNotSentAndAnUploadNeedsTheNextDraftVersion() throws Exception {
        SpeechFragment speech = openDraft();
        addPages(1);
        speech.onRefresh();
        data(speech, 1);
        // The server's update time for the page, to check that an unchanged page is not sent.
        long updated = serverPage(0).get("updatedAt").getAsLong();
        Screens.tapRow(rows(speech), 0);
        EditPageFragment edit = shown(EditPageFragment.class);
        Screens.await(() -> Screens.withText(edit.getAwesomeToolbar(), "第1页"));
        toolbarButton(edit, activity.getString(R.string.complete)).performClick();
        Screens.await(() -> !edit.isAdded());
        // Completing without a change leaves the server's update time as it was.
        assertEquals(updated, serverPage(0).get("updatedAt").getAsLong());

        Screens.tapRow(rows(speech), 0);
        EditPageFragment again = shown(EditPageFragment.class);
        Screens.await(() -> Screens.withText(again.getAwesomeToolbar(), "第1页"));
        // A question added through the API moves the draft on, so this screen's save now meets a
        // newer draft.
        question(1, "From another device", 1);
        ((EditPageBinding) binding(again)).remarkEdit.setText("Late");
        toolbarButton(again, activity.getString(R.string.complete)).performClick();
        Screens.await(() -> activity.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isAdded());
        // The server holds the new remark even though the screen shows failure and stays open.
        assertEquals("Late", serverPage(0).get("remarks").getAsString());
        activity.onBackPressed();
        speech.onRefresh();
        // After going back and refreshing, the draft list counts the question added from outside.
        Screens.await(() -> "添加题目(1)".equals(((SpeechListBinding) binding(speech)).tvFirst.getText().toString()));
    }
}
