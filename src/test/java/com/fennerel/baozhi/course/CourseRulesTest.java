/*
 * Checks two rules. The first is the coin total the publish screen shows for a catalogue course as
 * the trainee count changes. The second is whether the course screen counts a chapter as complete,
 * judged from the task's progress for each section. The price test signs in against the stub
 * server the class shares and reaches the real publish screen through openPublish, which
 * CourseScreenTest also uses. The chapter test builds the fragment and model objects by hand, with
 * no activity.
 */
package com.fennerel.baozhi.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.model.Extra;
import com.fennerel.baozhi.model.Section;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.modules.course.PlayCourseFragment;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.speech.release.PublishFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** The rules the course screens compute: publishing price, chapter test enabling. */
@RunWith(RobolectricTestRunner.class)
public class CourseRulesTest {
    /**
     * Started once for the class and stopped after its last test; only the price test uses it.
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

    /** A new course release costs the course price per trainee, charged for at least ten. */
    @Test
    public void publishPriceCountsAtLeastTenTrainees() throws Exception {
        Screens.signIn(server);
        PublishFragment publish = openPublish(Robolectric.buildActivity(MainActivity.class).setup().get());
        TextView total = publish.getView().findViewById(R.id.tv_all_coin_content);
        // Each trainee costs 5.00, and the totals below are worked from this price.
        assertEquals("5.00知贝", ((TextView) publish.getView().findViewById(R.id.tv_unit_price_content)).getText().toString());
        assertEquals("不足10人按10人计费", ((TextView) publish.getView().findViewById(R.id.tv_tips)).getText().toString());

        // Three trainees is fewer than ten, so the charge is 10 × 5.00 = 50.00.
        publish.onFragmentResult(0, Activity.RESULT_OK, selection(3));
        assertEquals("50.00", total.getText().toString());
        // Twelve trainees is above the minimum, so the charge is 12 × 5.00 = 60.00. The second
        // result replaces the first count rather than adding to it, since 3 + 12 would give 75.00.
        publish.onFragmentResult(0, Activity.RESULT_OK, selection(12));
        assertEquals("60.00", total.getText().toString());
    }

    /** A chapter's test opens only when every one of its sections is at 10000 in the task. */
    @Test
    public void chapterTestNeedsEverySectionComplete() {
        PlayCourseFragment fragment = new PlayCourseFragment();
        fragment.task = new Task();
        fragment.task.setExtra(new Extra());
        // Section 1 is at 10000 and section 2 is one short at 9999, so a chapter made of both is
        // not complete yet.
        fragment.task.getExtra().setSections(new ArrayList<>(Arrays.asList(progress(1, 10000), progress(2, 9999))));
        Chapter chapter = new Chapter();
        chapter.setSections(Arrays.asList(section(1), section(2)));
        assertFalse(fragment.isChapterCompleted(chapter));

        // Raising section 2 to 10000 leaves no section short, so the same chapter now counts as
        // complete.
        fragment.task.getExtra().getSections().get(1).setProgress((short) 10000);
        assertTrue(fragment.isChapterCompleted(chapter));

        // The task has no progress entry for section 3, and a section with no entry keeps the
        // chapter incomplete.
        chapter.setSections(Arrays.asList(section(1), section(3)));
        assertFalse(fragment.isChapterCompleted(chapter));
    }

    /** The first catalogue course opened from the course tab, and its publish screen once the course is on it. */
    public static PublishFragment openPublish(MainActivity activity) throws Exception {
        // Opens the first row of the catalogue list returned by the course tab helper.
        CourseTabTest.row(CourseTabTest.openCourseTab(activity), 0).performClick();
        PlayCourseFragment course = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), PlayCourseFragment.class));
        Screens.tap(course.getView(), "发布");
        PublishFragment publish = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), PublishFragment.class));
        // Waiting for a non-empty unit price keeps callers from asserting on the price fields
        // before they are filled.
        Screens.await(() -> publish.getView() != null && ((TextView) publish.getView().findViewById(R.id.tv_unit_price_content)).length() > 0);
        return publish;
    }

    /** What the trainee picker hands back: that many phone numbers. */
    static Bundle selection(int count) {
        ArrayList<String> mobiles = new ArrayList<>();
        // For i = 0 this gives 13900000000; the four-digit counter keeps every number eleven
        // digits long, up to 9999 entries.
        for (int i = 0; i < count; i++) mobiles.add(String.format("1390000%04d", i));
        Bundle data = new Bundle();
        // The list goes under the key the publish screen's onFragmentResult reads, the way the
        // picker hands it back.
        data.putStringArrayList("KEY_MOBILE_LIST", mobiles);
        return data;
    }

    private static Section section(int id) {
        Section s = new Section();
        s.setId(id);
        return s;
    }

    private static Extra.Section progress(int id, int progress) {
        Extra.Section s = new Extra.Section();
        s.setId(id);
        // Progress is held as a short, and 10000 fits within its maximum of 32767.
        s.setProgress((short) progress);
        return s;
    }
}
