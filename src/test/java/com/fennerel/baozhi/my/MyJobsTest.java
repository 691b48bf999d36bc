/*
 * Robolectric tests that drive MainActivity's My tab and the screens it opens against a StubServer
 * started once for the class. They check what the views show and what the server and the local
 * user record hold afterwards. Each test signs in afresh through Screens.signIn, which returns the
 * mobile used as the account. Helpers then rebuild MainActivity, keep it in the activity field and
 * poll with Screens.await until a fragment, text or toast appears. WeChat pay results arrive by
 * launching WXPayEntryActivity with a hand-built intent, and update checks go through the dialog
 * MainFragment adds as a child fragment.
 */
package com.fennerel.baozhi.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.User;
import com.fennerel.baozhi.modules.dialog.VersionDialog;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.main.MainFragment;
import com.fennerel.baozhi.modules.my.MyFragment;
import com.fennerel.baozhi.modules.my.SupportFragment;
import com.fennerel.baozhi.modules.my.coin.CoinFragment;
import com.fennerel.baozhi.modules.my.coin.RechargeFragment;
import com.fennerel.baozhi.modules.my.coin.logs.CoinLogsFragment;
import com.fennerel.baozhi.modules.my.edit.EditNameFragment;
import com.fennerel.baozhi.modules.my.password.PasswordFragment;
import com.fennerel.baozhi.modules.my.vip.VipFragment;
import com.fennerel.baozhi.modules.web.WebPageFragment;
import com.fennerel.baozhi.wxapi.WXPayEntryActivity;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import me.listenzz.navigation.AwesomeFragment;
import stubserver.StubServer;

/** The My tab and the screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * One server for every test in the class, started and stopped by the class-level hooks.
     */
    private static StubServer server;
    /**
     * The account of the current test, as returned by Screens.signIn. The server's coin and order
     * calls are keyed by it.
     */
    private String mobile;
    /**
     * Replaced whenever my() or versionDialog() builds a new MainActivity. Every fragment lookup
     * and started-activity check reads it.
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
        mobile = Screens.signIn(server);
    }

    @Test
    public void profileShowsNameAccountCoinsAndVipFromTheServer() throws Exception {
        // Joining VIP takes 9900 hundredths, as the join test below shows, so 22245 − 9900 = 12345
        // is displayed as "123.45".
        server.addCoins(mobile, 22245);
        Screens.call(server, Screens.token(), "POST", "users/vip", "{}", null);
        View my = my();
        Screens.await(() -> has(my, "123.45"));
        assertEquals("Tester", text(my, R.id.tv_nickname));
        assertEquals(mobile, text(my, R.id.tv_username));
        assertEquals("会员权益", text(my, R.id.tv_member_tip));
        assertEquals("V1.0", text(my, R.id.tv_version_number));
        assertEquals(1, user().getVipType());
    }

    @Test
    public void editNameCompletesOnlyWhenChangedAndNotEmpty() throws Exception {
        // The Done button starts disabled because the name is still the signed-in "Tester".
        View my = open(R.id.iv_edit_name);
        EditNameFragment edit = shows(EditNameFragment.class);
        EditText name = edit.getView().findViewById(R.id.et_name);
        View done = button(edit, "完成");
        assertFalse(done.isEnabled());
        name.setText("");
        assertFalse(done.isEnabled());
        name.setText("Renamed");
        assertTrue(done.isEnabled());
        // Setting the current name back turns the button off again, so only a changed, non-empty
        // name can be sent.
        name.setText("Tester");
        assertFalse(done.isEnabled());
        name.setText("Renamed");
        done.performClick();
        Screens.await(() -> !edit.isAdded());
        Screens.await(() -> "Renamed".equals(text(my, R.id.tv_nickname)));
        assertEquals("Renamed", user().getName());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndSixCharacters() throws Exception {
        open(R.id.tv_reset_password);
        PasswordFragment password = shows(PasswordFragment.class);
        View form = password.getView(), done = button(password, "完成");
        // The five-character new password keeps the button disabled even though both entries
        // match; eight characters enable it.
        type(form, R.id.et_old_password, "wrong11");
        type(form, R.id.et_new_password, "abc12");
        type(form, R.id.et_confirm_password, "abc12");
        assertFalse(done.isEnabled());
        type(form, R.id.et_new_password, "newpass1");
        type(form, R.id.et_confirm_password, "newpass1");
        assertTrue(done.isEnabled());
        done.performClick();
        // The server rejects the wrong old password and its message is shown as a toast, while the
        // screen stays open.
        Screens.await(() -> "the current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.et_old_password, "secret1");
        done.performClick();
        Screens.await(() -> !password.isAdded());
        // The new password is checked by logging in with it directly against the server and
        // expecting a token back.
        assertTrue(Screens.call(server, null, "POST", "login", "{\"username\":\"" + mobile + "\",\"password\":\"newpass1\"}", null).has("token"));
    }

    @Test
    public void joinVipIsRefusedWithoutCoinsAndShowsTheExpiryWithThem() throws Exception {
        open(R.id.tv_member_tip);
        View vip = shows(VipFragment.class).getView();
        Screens.await(() -> has(vip, "VIP可享更多权限，详见会员说明"));
        // The first join has no coins, so the server refuses it and the VIP type stays 0.
        vip.findViewById(R.id.tv_join).performClick();
        Screens.await(() -> "not enough coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user().getVipType());
        server.addCoins(mobile, 9900);
        vip.findViewById(R.id.tv_join).performClick();
        Screens.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Expected expiry is today plus 365 days. The L makes the product a long, since 365 ×
        // 86400000 = 31536000000 is beyond int's range.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365 * 86400000L));
        Screens.await(() -> has(vip, "有效期至" + expiry));
        assertEquals("立即续费", text(vip, R.id.tv_join));
        assertEquals(1, user().getVipType());
        // After joining with exactly 9900 hundredths, the balance is left at 0.
        assertEquals(0, user().getCoin().intValue());
    }

    @Test
    public void coinScreenShowsTheBalanceAndOpensRechargeForTheChosenAmount() throws Exception {
        // 680 hundredths must appear on the coin screen as "6.80".
        server.addCoins(mobile, 680);
        View coin = recharge("6.80", 1).getView();
        assertEquals("68知贝", text(coin, R.id.tv_goods_text));
        assertEquals("¥68", text(coin, R.id.tv_fee_text));
    }

    /** WeChat's answer reaches only the open recharge screen (not one left before), which credits a paid order. */
    @Test
    public void wechatPayCreditsCoinsOnlyOnceTheOrderIsPaid() throws Exception {
        // A first recharge screen is opened and then closed. The WeChat answers below must reach
        // only the second one.
        RechargeFragment left = recharge("0.00", 0);
        activity.onBackPressed();
        Screens.await(() -> !left.isAdded());
        shows(CoinFragment.class).getView().findViewById(R.id.coin_text).performClick();
        RechargeFragment recharge = shows(RechargeFragment.class);
        recharge.getView().findViewById(R.id.clickable_text).performClick();
        // The SDK logs that the request could not be sent, since no WeChat app is installed.
        Screens.await(() -> wechatSaid("sendReq failed"));
        wechatAnswers(0);
        // A success code alone is not enough, because the server still reports this order as
        // unpaid.
        Screens.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("is not paid"));
        // A cancel code from WeChat shows the failure toast and keeps the screen open with no
        // coins added.
        wechatAnswers(-2);
        toast("支付失败");
        assertTrue(recharge.isAdded());
        assertEquals(0, user().getCoin().intValue());
        // Marks the first order of this account as paid. The next success answer then credits 68
        // whole coins, that is 6800 hundredths, and closes the screen.
        server.markPaid(mobile + "-1");
        wechatAnswers(0);
        toast("成功");
        Screens.await(() -> !recharge.isAdded());
        assertEquals(6800, user().getCoin().intValue());
    }

    @Test
    public void alipayAnswersUnpaidSoNoCoinsAreAdded() throws Exception {
        // Index 1 in the pay-method list is the non-WeChat method used here.
        RechargeFragment recharge = recharge("0.00", 1);
        // The SDK takes a payment within 3 s of uptime 0 for a repeat; Robolectric's clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        recharge.getView().findViewById(R.id.clickable_text).performClick();
        toast("支付失败");
        assertTrue(recharge.isAdded());
        assertEquals(0, user().getCoin().intValue());
    }

    @Test
    public void coinLogsRefreshAndLoadOlderPages() throws Exception {
        // Twelve coin entries of 1 to 12 hundredths. The newest, 12, is shown as "0.12" on the
        // first page.
        for (int i = 1; i <= 12; i++) server.addCoins(mobile, i);
        open(R.id.tv_zhi_bean);
        button(shows(CoinFragment.class), "交易记录").performClick();
        CoinLogsFragment logs = shows(CoinLogsFragment.class);
        RecyclerView list = logs.getView().findViewById(R.id.recyclerView);
        Screens.await(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(has(list, "0.12"));
        // Scrolling to the last row makes the list load an older page, so the adapter count rises
        // from 11 to 13.
        list.scrollToPosition(10);
        Screens.await(() -> list.getAdapter().getItemCount() == 13);
        server.addCoins(mobile, 100);
        // A refresh after one more entry of 100 hundredths brings the count to 14 and shows that
        // entry as "1.00" at the top.
        logs.onRefresh();
        Screens.await(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(0);
        Screens.await(() -> has(list, "1.00"));
    }

    @Test
    public void shareFindsNoWechatOnTheDevice() throws Exception {
        open(R.id.tv_share);
        // Sharing goes through the WeChat SDK, which logs a failed send; no other activity is
        // started in its place.
        assertTrue(wechatSaid("sendReq failed"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactUsOpensAndGoesBack() throws Exception {
        open(R.id.tv_customer_service);
        SupportFragment support = shows(SupportFragment.class);
        assertTrue(has(support.getView(), "service@app.example"));
        assertTrue(has(support.getAwesomeToolbar(), "联系我们"));
        // The first toolbar child is used here as the way back; the screen must be removed after
        // the tap.
        support.getAwesomeToolbar().getChildAt(0).performClick();
        Screens.await(() -> !support.isAdded());
    }

    @Test
    public void vipNotesPageLoadsFromThePortal() throws Exception {
        open(R.id.tv_member_tip);
        button(shows(VipFragment.class), "开通记录").performClick();
        WebView web = shows(WebPageFragment.class).getView().findViewById(R.id.webView);
        // The notes page URL is built from the server's base URL. The page is also fetched
        // directly to prove the server serves it.
        String url = server.baseUrl() + "app/vipdetail.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledWithTheCheckOnceADay() throws Exception {
        // The server now offers version 2, above the app's own.
        server.setLatestVersion(2);
        // FileProvider keeps the roots it first read in this JVM; each test has its own external folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        VersionDialog dialog = versionDialog();
        assertNotNull(dialog);
        View window = dialog.getDialog().getWindow().getDecorView();
        ArrayList<View> update = new ArrayList<>();
        window.findViewsWithText(update, "立即更新", View.FIND_VIEWS_WITH_TEXT);
        // Taps the dialog's update button, found by its visible text in the dialog window.
        update.get(0).performClick();
        // Waits until the download has finished and an install activity has been started.
        Intent install = Screens.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(100, ((ProgressBar) window.findViewById(R.id.progressBar)).getProgress());
        // The install intent must carry the standard Android package MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(SettingsStore.getLastVersionDate() > 0);
        // The downloaded file is named after the version, here 2.apk, in external storage, with
        // the bytes the server sent.
        assertEquals("stand-in update package", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "2.apk").toPath()), StandardCharsets.UTF_8));
        // A second start on the same day finds no dialog, because the check date was recorded
        // above.
        assertNull(versionDialog());
    }

    @Test
    public void currentVersionOnlyRecordsTheCheckDate() throws Exception {
        // The installed package's version code and the stored code are both set to 2, which
        // matches the server, so no dialog should appear.
        shadowOf(App.getAppContext().getPackageManager()).getInternalMutablePackageInfo(App.getAppContext().getPackageName()).versionCode = 2;
        SettingsStore.saveVersionCode(2);
        assertNull(versionDialog());
        // Even with nothing to offer, the check still stores its date.
        Screens.await(() -> SettingsStore.getLastVersionDate() > 0);
    }

    /** Starts the app with the stored session; the update dialog it shows, if any. */
    private VersionDialog versionDialog() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment main = shows(MainFragment.class);
        // Polls for the "dialog" child fragment up to 100 times, running the main looper and
        // sleeping 10 ms between tries, so it waits about one second before giving up with null.
        for (int i = 0; i < 100; i++) {
            Fragment dialog = main.getChildFragmentManager().findFragmentByTag("dialog");
            if (dialog != null) return (VersionDialog) dialog;
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return null;
    }

    /** What WeChat sends back: the pay result, to WXPayEntryActivity by name. */
    private void wechatAnswers(int errCode) throws Exception {
        // The pay result is serialized into extras in the same bundle form the SDK reads back in
        // the entry activity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        // Beside the result, the intent carries the token key, message content, SDK version and
        // sender package. The SDK checks these against the checksum added below.
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", wechat)
                // the checksum WeChat signs its message with, made by the SDK's own (obfuscated) function
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, wechat));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // The entry activity must finish itself once it has handled the answer.
        assertTrue(entry.isFinishing());
    }

    /** The My tab, then a tap on one of its rows once the profile has loaded. */
    private View open(int id) throws Exception {
        View my = my();
        // Waits for the nickname so the rows are tapped only after the profile has loaded.
        Screens.await(() -> has(my, "Tester"));
        my.findViewById(id).performClick();
        return my;
    }

    /** The coin screen from My (showing that balance): amount 68 picked, paid; then that pay method picked. */
    private RechargeFragment recharge(String balance, int method) throws Exception {
        open(R.id.tv_zhi_bean);
        View coin = shows(CoinFragment.class).getView();
        Screens.await(() -> has(coin, balance));
        RecyclerView amounts = coin.findViewById(R.id.recyclerView);
        // Six amount choices are expected. Child 1 is the one shown as 68 in the coin-screen test.
        assertEquals(6, amounts.getAdapter().getItemCount());
        amounts.getChildAt(1).performClick();
        coin.findViewById(R.id.coin_text).performClick();
        RechargeFragment recharge = shows(RechargeFragment.class);
        RecyclerView methods = recharge.getView().findViewById(R.id.recyclerView);
        // Waits for both pay methods to be laid out before tapping one by index.
        Screens.await(() -> methods.getChildCount() == 2);
        methods.getChildAt(method).performClick();
        return recharge;
    }

    /** Starts the app with the stored session (the version check done today) and opens the My tab. */
    private View my() throws Exception {
        // Records today's update check first, so the new MainActivity does not add the version
        // dialog over the tabs.
        SettingsStore.updateVersionDate();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), MainFragment.class));
        ((BottomNavigationViewEx) activity.findViewById(R.id.bottomNavigationView)).setCurrentItem(4);
        return shows(MyFragment.class).getView();
    }

    private <T extends Fragment> T shows(Class<T> type) throws Exception {
        // Waits until the fragment is attached, then requires that its view exists, since callers
        // read views from it at once.
        T fragment = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), type));
        assertNotNull(fragment.getView());
        return fragment;
    }

    private static void toast(String text) throws Exception {
        // Up to 3000 rounds of 10 ms, about 30 seconds, running the main looper each time until
        // the latest toast has that text. The final assert reports a timeout.
        for (int i = 0; i < 3000 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** WeChat's SDK logs what it does (here: WeChat is not on the device). */
    private static boolean wechatSaid(String text) {
        // Matches on log tags starting with "MicroMsg.SDK" and on the given text anywhere in the
        // message.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg.SDK") && l.msg.contains(text));
    }

    private static boolean has(View root, String shown) {
        ArrayList<View> found = new ArrayList<>();
        // Uses the framework's text search, so any view under the root showing the text counts as
        // a match.
        root.findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A toolbar button as the user sees it, by its text. */
    private static View button(AwesomeFragment fragment, String title) {
        ViewGroup toolbar = fragment.getAwesomeToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // contentEquals compares the title with the view's CharSequence without needing a
            // String.
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) return child;
        }
        // Thrown rather than returning null, so a missing button fails with its title in the
        // message.
        throw new AssertionError("no button " + title);
    }

    private static User user() throws Exception {
        User[] user = new User[1];
        // The user row is read through Screens.offMain. The one-element array carries the result
        // out of the lambda.
        Screens.offMain(() -> user[0] = App.getDatabase().loginDao().loadUserData(SettingsStore.getUserId()));
        return user[0];
    }
}
