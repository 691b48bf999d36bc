/*
 * Shows each app dialog inside a real MainActivity and checks which callback its controls fire.
 * show() commits the dialog, runs pending transactions and advances the main looper 100 ms, so its
 * view and data binding exist. binding() then reads that binding from the root view, and click()
 * advances 100 ms so dismissals and callbacks land. Every listener appends to calls, so one list
 * comparison checks both which callbacks ran and how many. Countdowns are driven by simulated
 * time; the version test also sleeps in real time, since its download runs against a live
 * StubServer.
 */
package com.fennerel.baozhi.dialog;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.fennerel.baozhi.binding.ConfirmDialogBinding;
import com.fennerel.baozhi.binding.DialogBinding;
import com.fennerel.baozhi.binding.DialogListItemBinding;
import com.fennerel.baozhi.binding.LoadingDialogBinding;
import com.fennerel.baozhi.binding.RatingDialogBinding;
import com.fennerel.baozhi.binding.SectionBinding;
import com.fennerel.baozhi.binding.TipDialogBinding;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.dialog.ListDialog;
import com.fennerel.baozhi.modules.dialog.LoadingDialog;
import com.fennerel.baozhi.modules.dialog.PopupDialog;
import com.fennerel.baozhi.modules.dialog.RateDialog;
import com.fennerel.baozhi.modules.dialog.TipsDialog;
import com.fennerel.baozhi.modules.dialog.VersionDialog;
import com.fennerel.baozhi.modules.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each dialog shown from the app's MainActivity: its buttons call back with the right values.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Built fresh in setUp for each test, so dialogs never share an activity.
     */
    private MainActivity activity;
    /**
     * Holds only this test's callbacks, since JUnit creates a new instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private <D extends DialogFragment> D show(D dialog) {
        FragmentManager fm = activity.getSupportFragmentManager();
        dialog.show(fm, "dialog");
        fm.executePendingTransactions();
        idle(100);
        return dialog;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <B extends ViewDataBinding> B binding(DialogFragment dialog) {
        return DataBindingUtil.getBinding(dialog.getView());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        idle(100);
    }

    /**
     * Reports false both before the dialog exists and after it has been dismissed.
     */
    private static boolean shown(DialogFragment dialog) {
        return dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Test
    public void confirmCallsBackOnlyOnConfirm() {
        ConfirmDialog cancelled = ConfirmDialog.newInstance("删除3个联系人？");
        cancelled.setConfirmListener(() -> calls.add("confirm"));
        show(cancelled);
        DialogBinding views = binding(cancelled);
        assertEquals("删除3个联系人？", text(views.contentText));
        // The primary button only closes this dialog: the confirm listener is not called.
        click(views.primaryButton);
        assertFalse(shown(cancelled));
        assertTrue(calls.isEmpty());

        ConfirmDialog confirmed = ConfirmDialog.newInstance("退出登录？");
        confirmed.setTitle("退出");
        confirmed.setContent("留下");
        confirmed.setConfirmListener(() -> calls.add("confirm"));
        show(confirmed);
        views = binding(confirmed);
        // setTitle's text lands on the secondary button and setContent's on the primary one; only
        // the secondary button confirms.
        assertEquals("退出", text(views.secondaryButton));
        assertEquals("留下", text(views.primaryButton));
        click(views.secondaryButton);
        assertEquals(Arrays.asList("confirm"), calls);
        assertFalse(shown(confirmed));
    }

    @Test
    public void tipsStaysUntilConfirmed() {
        TipsDialog tips = show(TipsDialog.newInstance("2个有效联系人被成功导入").setListener(() -> calls.add("ok")));
        ConfirmDialogBinding views = binding(tips);
        assertEquals("2个有效联系人被成功导入", text(views.contentText));
        // Not cancelable, so only the title text closes it, and that click fires the listener.
        assertFalse(tips.isCancelable());
        click(views.titleText);
        assertEquals(Arrays.asList("ok"), calls);
        assertFalse(shown(tips));
    }

    @Test
    public void listReturnsThePickedPosition() {
        ArrayList<ListDialog.DialogListBean> items = new ArrayList<>(Arrays.asList(
                new ListDialog.DialogListBean("第一章", false), new ListDialog.DialogListBean("第二章", true)));
        ListDialog list = ListDialog.newInstance(items, "章节");
        list.setItemListener(position -> calls.add("picked " + position));
        show(list);
        SectionBinding views = binding(list);
        assertEquals("章节", text(views.titleTextView));
        // show()'s idle has laid the list out, so position 1 has a view holder.
        View second = views.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        DialogListItemBinding row = DataBindingUtil.getBinding(second);
        assertEquals("第二章", text(row.titleText));
        // The entry created with true shows its icon.
        assertEquals(View.VISIBLE, row.iconImage.getVisibility());
        click(second);
        // The listener receives the adapter position of the tapped row.
        assertEquals(Arrays.asList("picked 1"), calls);
        assertFalse(shown(list));
    }

    @Test
    public void rateRefusesZeroThenSendsTenths() {
        RateDialog rate = new RateDialog();
        rate.setSubmitListener((content, lecturer) -> calls.add(content + "/" + lecturer));
        show(rate);
        RatingDialogBinding views = binding(rate);
        // Without a cancel listener the countdown text stays hidden; with one, as in the next
        // test, it is visible.
        assertEquals(View.GONE, views.timeText.getVisibility());
        views.contentRating.setRating(4f);
        // With only the content rating set, submit is refused: a toast appears, no callback fires
        // and the dialog stays open.
        click(views.confirmText);
        assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
        assertTrue(shown(rate));

        views.lecturerRating.setRating(3f);
        click(views.confirmText);
        // Stars are sent as tenths: 4 and 3 become 40 and 30.
        assertEquals(Arrays.asList("40/30"), calls);
        assertFalse(shown(rate));
    }

    @Test
    public void rateWithCancelListenerCountsDownAndCancels() {
        RateDialog rate = new RateDialog();
        rate.setCancelListener(() -> calls.add("cancel"));
        show(rate);
        RatingDialogBinding views = binding(rate);
        assertEquals(View.VISIBLE, views.timeText.getVisibility());
        idle(5000);
        // About 5.1 s after showing (100 ms in show plus 5000) the text reads 14; by roughly 21.1
        // s the cancel listener has fired.
        assertEquals("(14S)", text(views.timeText));
        idle(16000);
        assertEquals(Arrays.asList("cancel"), calls);
        assertFalse(shown(rate));
    }

    @Test
    public void popupCountsDownAndTimesOutUnlessContinued() {
        PopupDialog popup = new PopupDialog();
        popup.setCallback(new PopupDialog.PopupCallback() {
            @Override
            public void onContinue() {
                calls.add("continue");
            }

            @Override
            public void onTimeout() {
                calls.add("timeout");
            }
        });
        show(popup);
        idle(2000);
        // About 2.1 s in the text reads 2; by about 6.1 s the timeout has fired and the dialog has
        // closed.
        assertEquals("是否仍在观看？（2）", text(DialogsTest.<TipDialogBinding>binding(popup).secondText));
        idle(4000);
        assertEquals(Arrays.asList("timeout"), calls);
        assertFalse(shown(popup));

        calls.clear();
        PopupDialog continued = new PopupDialog();
        // Reuses the first dialog's callback object, so the same recording applies.
        continued.setCallback(popup.callback);
        show(continued);
        click(DialogsTest.<TipDialogBinding>binding(continued).firstText);
        // 6 s more pass after the click, yet only "continue" is recorded: continuing stops the
        // timeout.
        idle(6000);
        assertEquals(Arrays.asList("continue"), calls);
        assertFalse(shown(continued));
    }

    @Test
    public void loadingIsNotCancelableAndTakesProgress() {
        LoadingDialog loading = show(LoadingDialog.newInstance(true));
        assertFalse(loading.isCancelable());
        // Progress updates while the dialog is open don't close it.
        loading.setProgress(40f);
        assertTrue(shown(loading));
        loading.dismiss();
        idle(100);
        assertFalse(shown(loading));
    }

    @Test
    public void versionDownloadsWithProgressThenOpensInstaller() throws Exception {
        // Port 0 lets the server pick a free port.
        StubServer server = StubServer.start(0);
        try {
            VersionDialog version = show(VersionDialog.newInstance(2, server.baseUrl() + "files/app/baozhi-2.apk"));
            assertFalse(version.isCancelable());
            LoadingDialogBinding views = binding(version);
            click(views.titleText);
            // Once the download starts the button is disabled, so a second click can't start
            // another.
            assertFalse(views.titleText.isEnabled());
            Intent install = null;
            // At most 100 rounds of 50 ms real sleep plus 50 ms of looper time, so the download
            // thread and its posted updates both get to run. If no activity started, install stays
            // null and the assertions below fail.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                idle(50);
                install = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(100, views.progressBar.getProgress());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
