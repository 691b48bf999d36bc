/*
 * Runs whole account flows against one StubServer shared by the class: register, log in, reset a
 * password and log out, each from a new MainActivity. Results are checked through the token, user
 * id and speech id in SettingsStore, and through the user row read from the local database off the
 * main thread. The static helpers at the bottom are also imported by AccountFormRulesTest; account
 * creates a user with direct server calls so the login tests need no register screen.
 */
package com.fennerel.baozhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.User;
import com.fennerel.baozhi.modules.login.ForgotPasswordHandler;
import com.fennerel.baozhi.modules.login.LoginFragment;
import com.fennerel.baozhi.modules.login.RegisterFragment;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.main.MainFragment;
import com.fennerel.baozhi.modules.my.MyFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.listenzz.navigation.AwesomeFragment;
import stubserver.StubServer;

/** Accounts, through the login, register, forgot-password and My screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Each test uses its own mobile number on this shared server.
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
    public void registerPersonalAccount() throws Exception {
        MainActivity activity = start();
        View login = shows(activity, LoginFragment.class).getView();
        login.findViewById(R.id.register_text).performClick();
        RegisterFragment register = shows(activity, RegisterFragment.class);
        View form = register.getView();
        // Without a switch, the personal form shows the phone tip and hides the institution
        // account field.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_phone_tip).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.code_input).getVisibility());
        fillRegister(activity, register, null, "13900000001");
        awaitMain(activity);
        User user = user();
        assertEquals("13900000001", user.getUsername());
        // userType 1 matches the personal registration; the institution test expects 2.
        assertEquals(1, user.getUserType());
        // A positive speech id shows a draft id was stored after registering.
        assertTrue(SettingsStore.getSpeechId() > 0);
    }

    @Test
    public void registerInstitutionAccount() throws Exception {
        MainActivity activity = start();
        View login = shows(activity, LoginFragment.class).getView();
        login.findViewById(R.id.tv_switch_account).performClick();
        login.findViewById(R.id.register_text).performClick();
        RegisterFragment register = shows(activity, RegisterFragment.class);
        assertEquals(View.VISIBLE, register.getView().findViewById(R.id.code_input).getVisibility());
        fillRegister(activity, register, "org0001", "13900000002");
        awaitMain(activity);
        User user = user();
        // For an institution the stored username is the typed account, not the mobile.
        assertEquals("org0001", user.getUsername());
        assertEquals(2, user.getUserType());
    }

    @Test
    public void logInAfterWrongPasswordWithClearToggleAndSwitch() throws Exception {
        // Made through server calls before the activity starts, so the screen only has to log in.
        account("13900000003", "secret1");
        MainActivity activity = start();
        View login = shows(activity, LoginFragment.class).getView();
        EditText account = login.findViewById(R.id.account_edit_text);
        EditText password = login.findViewById(R.id.password_edit_text);
        View clear = login.findViewById(R.id.iv_clear);
        TextView switcher = login.findViewById(R.id.tv_switch_account);
        switcher.performClick();
        // Each click of the switcher toggles the login type, shown by the account hint and the
        // switcher's text; the second click brings back the personal hint.
        Screens.await(() -> "机构账号".equals(account.getHint().toString()));
        assertEquals("切换个人账号登录", switcher.getText().toString());
        switcher.performClick();
        Screens.await(() -> "手机号".equals(account.getHint().toString()));
        account.setText("13900000003");
        // The clear icon shows once the account has text and empties the field when clicked.
        Screens.await(() -> clear.getVisibility() == View.VISIBLE);
        clear.performClick();
        Screens.await(() -> account.getText().length() == 0);
        account.setText("13900000003");
        password.setText("wrong99");
        // Each click flips the password between shown (HideReturns) and hidden (Password)
        // transformation.
        login.findViewById(R.id.iv_toggle_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.iv_toggle_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.login_text).performClick();
        // A wrong password gives the server's error and leaves the token empty; the right one then
        // opens main.
        Screens.await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SettingsStore.getToken());
        password.setText("secret1");
        login.findViewById(R.id.login_text).performClick();
        awaitMain(activity);
        assertEquals("13900000003", user().getUsername());
    }

    @Test
    public void forgotPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        account("13900000004", "secret1");
        MainActivity activity = start();
        View login = shows(activity, LoginFragment.class).getView();
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordHandler forgot = shows(activity, ForgotPasswordHandler.class);
        View form = forgot.getView();
        type(form, R.id.phone_edit, "13900000004");
        form.findViewById(R.id.tv_submit).performClick();
        // The send is confirmed by its toast before lastCode is read, so the server has issued the
        // code by then.
        Screens.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.code_edit, server.lastCode("13900000004"));
        type(form, R.id.password_edit, "newpass1");
        type(form, R.id.password_again_edit, "newpass1");
        press(complete(forgot));
        // Success closes the forgot-password screen and leaves its fixed toast; the login view
        // captured earlier is used again below.
        Screens.await(() -> !forgot.isAdded());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        type(login, R.id.account_edit_text, "13900000004");
        type(login, R.id.password_edit_text, "secret1");
        login.findViewById(R.id.login_text).performClick();
        // The old password is refused after the reset.
        Screens.await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.password_edit_text, "newpass1");
        login.findViewById(R.id.login_text).performClick();
        awaitMain(activity);
    }

    @Test
    public void logOutFromMy() throws Exception {
        // signIn puts a session in place before start, so the activity shows MainFragment without
        // a login.
        Screens.signIn(server);
        MainActivity activity = start();
        shows(activity, MainFragment.class);
        BottomNavigationViewEx tabs = activity.findViewById(R.id.bottomNavigationView);
        // Index 4 selects the tab holding MyFragment; its user name Tester must load before logout
        // is clicked.
        tabs.setCurrentItem(4);
        View my = shows(activity, MyFragment.class).getView();
        Screens.await(() -> Screens.withText(my, "Tester"));
        my.findViewById(R.id.tv_logout).performClick();
        shows(activity, LoginFragment.class);
        assertEquals("", SettingsStore.getToken());
        // Logout leaves an empty token and a user id of -1, and returns to login.
        assertEquals(-1, SettingsStore.getUserId());
    }

    /** Sends the code, fills the form (account only for an institution) and presses complete. */
    private void fillRegister(MainActivity activity, RegisterFragment register, String account, String mobile) throws Exception {
        View form = register.getView();
        type(form, R.id.phone_input, mobile);
        form.findViewById(R.id.tv_submit).performClick();
        // The code must be issued before lastCode is read below, so the toast is awaited first.
        Screens.await(() -> activity.getString(R.string.verify_code_success).equals(ShadowToast.getTextOfLatestToast()));
        // A null account leaves code_input untouched, as the personal form hides it.
        if (account != null) type(form, R.id.code_input, account);
        type(form, R.id.name_input, "Tester");
        type(form, R.id.verify_code_input, server.lastCode(mobile));
        type(form, R.id.password_input, "secret1");
        type(form, R.id.et_password_again, "secret1");
        press(complete(register));
    }

    private static void account(String mobile, String password) throws Exception {
        // Asks for a code so register can send the one the server last issued for this mobile; the
        // JSON bodies are built by hand from the arguments.
        Screens.call(server, null, "POST", "verifycode", "{\"mobile\":\"" + mobile + "\"}", null);
        Screens.call(server, null, "POST", "register", "{\"userType\":1,\"name\":\"T\",\"username\":\"" + mobile
                + "\",\"mobile\":\"" + mobile + "\",\"verifyCode\":\"" + server.lastCode(mobile)
                + "\",\"password\":\"" + password + "\",\"passwordConfirmation\":\"" + password + "\"}", null);
    }

    /** Main shows with a session, and stays up past the 60 s code countdown of the screens left. */
    private static void awaitMain(MainActivity activity) throws Exception {
        shows(activity, MainFragment.class);
        assertTrue(!SettingsStore.getToken().isEmpty());
        // Advancing the main looper's clock by 61 s runs the callbacks the countdown posted within
        // this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    private static User user() throws Exception {
        User[] user = new User[1];
        // The query runs through Screens.offMain, off the main thread; the one-element array
        // carries the row out of the lambda, which cannot assign a local variable.
        Screens.offMain(() -> user[0] = App.getDatabase().loginDao().loadUserData(SettingsStore.getUserId()));
        assertNotNull(user[0]);
        return user[0];
    }

    /**
     * setText fires the field's text watchers just as typing does, so enabled states update.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static MainActivity start() {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // once it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Fragment> T shows(MainActivity activity, Class<T> type) throws Exception {
        // Waits until the fragment manager holds a fragment of the given type, then requires that
        // its view exists.
        T fragment = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), type));
        assertNotNull(fragment.getView());
        return fragment;
    }

    /** The toolbar's complete button, as the user sees it. */
    static View complete(AwesomeFragment fragment) {
        ViewGroup toolbar = fragment.getAwesomeToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Found by its fixed label among the toolbar's direct children, so a change of label
            // breaks every caller.
            if (child instanceof TextView && "完成".contentEquals(((TextView) child).getText())) return child;
        }
        throw new AssertionError("no complete button");
    }

    /** A user can press only an enabled button. */
    static void press(View button) {
        // performClick runs the listener even on a disabled view, so the enabled state is asserted
        // first.
        assertTrue(button.isEnabled());
        button.performClick();
    }
}
