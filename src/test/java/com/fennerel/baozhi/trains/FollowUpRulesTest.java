/*
 * Robolectric tests of the rules behind report follow-up: how ReportViewModel orders trainees, and
 * which recipients and what cost the SMS preview screen shows for each scope. One stub server
 * serves every test of the class, and the local database is reset before each test. Each test
 * signs in before it builds its trainees from short text rows.
 */
package com.fennerel.baozhi.trains;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.fennerel.baozhi.api.request.ShareReportRequest;
import com.fennerel.baozhi.binding.SmsPreviewBinding;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.model.Report;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.main.MainFragment;
import com.fennerel.baozhi.modules.preview.ReportViewModel;
import com.fennerel.baozhi.modules.preview.SmsFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Rules the report follow-up rests on: the order of trainees, SMS scopes and their cost. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpRulesTest {
    /**
     * Shared by every test of the class; it is started once before the first test and stopped
     * after the last.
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

    @Before
    public void freshDatabase() throws Exception {
        Screens.freshDatabase();
    }

    /** Trainees as "mobile progress score" triples. */
    private static ArrayList<Report.Trainee> trainees(String... rows) {
        ArrayList<Report.Trainee> list = new ArrayList<>();
        for (String row : rows) {
            // Each row must hold exactly three space-separated fields, and the last two must be
            // integers, or parseInt throws; a row with fewer fields fails on the array index.
            String[] v = row.split(" ");
            Report.Trainee t = new Report.Trainee();
            t.setMobile(v[0]);
            t.setProgress(Integer.parseInt(v[1]));
            t.setScore(Integer.parseInt(v[2]));
            list.add(t);
        }
        return list;
    }

    @Test
    public void traineesSortByProgressThenScoreAndKeepTheirNumberWithoutAContact() throws Exception {
        Screens.signIn(server);
        LiveData<ArrayList<ShareReportRequest.Trainee>> data = new ReportViewModel()
                .sortTrainees(trainees("a 10000 -1", "b 5000 70", "c 5000 30", "d 0 90"));
        List<ShareReportRequest.Trainee> sorted = Screens.await(data::getValue);
        List<String> order = new ArrayList<>();
        for (ShareReportRequest.Trainee t : sorted) order.add(t.getName() + t.getScore());
        // Traced: d has progress 0, so it comes first; c and b tie at 5000 and go by ascending
        // score (30 before 70); a has 10000 and comes last, even though its score is -1.
        assertEquals("[d90, c30, b70, a-1]", order.toString());
    }

    /** The SMS screen over these trainees, pushed as the report pushes it. */
    private static SmsPreviewBinding sms(int testCount, ArrayList<Report.Trainee> trainees) throws Exception {
        Screens.signIn(server);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for MainFragment before pushing, so the pushed SmsFragment goes onto the main
        // screen's navigation stack.
        Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), MainFragment.class));
        activity.getNavigation().pushFragment(SmsFragment.newInstance(1, trainees, "t", testCount));
        SmsFragment sms = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), SmsFragment.class));
        SmsPreviewBinding b = Screens.await(() -> sms.getView() == null ? null : DataBindingUtil.getBinding(sms.getView()));
        // Waits for the signed-in user to load before the binding is returned, so that the figures
        // read by the tests have been filled in.
        Screens.await(() -> sms.getViewModel().getUser().getValue());
        return b;
    }

    /**
     * Picks one scope, then reads the recipient count, the total cost and whether the send button
     * is enabled, all in one string.
     */
    private static String scope(SmsPreviewBinding b, View radio) {
        radio.performClick();
        return b.tvReceiverContent.getText() + " " + b.tvAllCoinContent.getText() + " " + b.tvSelectAll.isEnabled();
    }

    @Test
    public void smsScopesCountAllUnfinishedAndFailedAtTenFenEach() throws Exception {
        SmsPreviewBinding b = sms(1, trainees("a 10000 80", "b 10000 40", "c 3000 -1", "d 0 90"));
        // No scope is selected before the first radio is clicked, so sending is off at first.
        assertFalse(b.tvSelectAll.isEnabled());
        // Each recipient costs 0.10, so four trainees give 0.40 and each two-trainee scope gives
        // 0.20.
        assertEquals("4人 0.40 true", scope(b, b.allRadio));
        assertEquals("2人 0.20 true", scope(b, b.undoneRadio));
        assertEquals("2人 0.20 true", scope(b, b.testFailedRadio));
    }

    @Test
    public void withoutATestTheFailedScopeIsHiddenAndAnEmptyScopeCannotBeSent() throws Exception {
        // With testCount 0 the failed scope is hidden. The only trainee has progress 10000, so the
        // unfinished scope is empty: no recipients, 0.00, and the send button stays disabled.
        SmsPreviewBinding b = sms(0, trainees("a 10000 80"));
        assertEquals(View.VISIBLE + " " + View.GONE, b.undoneRadio.getVisibility() + " " + b.testFailedRadio.getVisibility());
        assertEquals("0人 0.00 false", scope(b, b.undoneRadio));
    }
}
