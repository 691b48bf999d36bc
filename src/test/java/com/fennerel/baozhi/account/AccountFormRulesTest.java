/*
 * Each test builds a fresh MainActivity with the static helpers of AccountJobsTest, drives the
 * account forms by typing and clicking, then checks the latest toast or whether the complete
 * button is enabled. One StubServer serves every test in the class, started once before them and
 * stopped once after; Screens.await waits for the toasts that follow a server reply.
 */
package com.fennerel.baozhi.account;

import static com.fennerel.baozhi.account.AccountJobsTest.complete;
import static com.fennerel.baozhi.account.AccountJobsTest.press;
import static com.fennerel.baozhi.account.AccountJobsTest.shows;
import static com.fennerel.baozhi.account.AccountJobsTest.start;
import static com.fennerel.baozhi.account.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.modules.login.ForgotPasswordHandler;
import com.fennerel.baozhi.modules.login.LoginFragment;
import com.fennerel.baozhi.modules.login.RegisterFragment;
import com.fennerel.baozhi.modules.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The checks the login, register and forgot-password screens make before and after asking the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormRulesTest {
    /**
     * Shared by every test here; each test that reaches the server uses a different phone number.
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
    public void loginWithAnEmptyFieldAsksForBoth() throws Exception {
        View login = shows(start(), LoginFragment.class).getView();
        // Only the account is typed and the password stays empty, so the click must be refused
        // with the fixed toast.
        type(login, R.id.account_edit_text, "13900000010");
        login.findViewById(R.id.login_text).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerCompleteNeedsEveryFieldAndSixCharacterPassword() throws Exception {
        MainActivity activity = start();
        View login = shows(activity, LoginFragment.class).getView();
        // Switching to the institution login first makes the register form show code_input, which
        // then belongs to the required set.
        login.findViewById(R.id.tv_switch_account).performClick();
        login.findViewById(R.id.register_text).performClick();
        RegisterFragment register = shows(activity, RegisterFragment.class);
        View form = register.getView();
        View complete = complete(register);
        assertFalse(complete.isEnabled());
        int[] fields = {R.id.code_input, R.id.name_input, R.id.phone_input, R.id.verify_code_input, R.id.password_input, R.id.et_password_again};
        for (int id : fields) type(form, id, "abcdef");
        assertTrue(complete.isEnabled());
        // Clearing each field in turn, then restoring it, shows that every one is required on its
        // own.
        for (int id : fields) {
            type(form, id, "");
            assertFalse(complete.isEnabled());
            type(form, id, "abcdef");
        }
        // Five password characters disable complete; six enable it again.
        type(form, R.id.password_input, "abcde");
        assertFalse(complete.isEnabled());
        type(form, R.id.password_input, "abcdef");
        type(form, R.id.code_input, "abc");
        assertFalse("institution account under 4", complete.isEnabled());
        type(form, R.id.code_input, "abcd");
        type(form, R.id.et_password_again, "other1");
        assertTrue("no match check on the screen", complete.isEnabled());
    }

    @Test
    public void registerErrorsFromTheServerAreShownAndStoreNoSession() throws Exception {
        MainActivity activity = start();
        // No switch of account type here, so the personal form is used and code_input stays
        // hidden.
        shows(activity, LoginFragment.class).getView().findViewById(R.id.register_text).performClick();
        RegisterFragment register = shows(activity, RegisterFragment.class);
        View form = register.getView();
        // A three-digit number goes out with the code request, and the reply's rejection text must
        // come back as the toast.
        type(form, R.id.phone_input, "139");
        form.findViewById(R.id.tv_submit).performClick();
        Screens.await(() -> "invalid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.phone_input, "13900000011");
        form.findViewById(R.id.tv_submit).performClick();
        Screens.await(() -> activity.getString(R.string.verify_code_success).equals(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[]{R.id.name_input, R.id.password_input, R.id.et_password_again}) type(form, id, "secret1");
        // Appending a digit to the last code the server issued for this number gives a code that
        // differs from it.
        type(form, R.id.verify_code_input, server.lastCode("13900000011") + "0");
        press(complete(register));
        Screens.await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // An empty token shows no session was stored after the refused register.
        assertEquals("", SettingsStore.getToken());
        assertTrue(register.isAdded());
    }

    @Test
    public void forgotPasswordChecks() throws Exception {
        MainActivity activity = start();
        shows(activity, LoginFragment.class).getView().findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordHandler forgot = shows(activity, ForgotPasswordHandler.class);
        View form = forgot.getView();
        form.findViewById(R.id.tv_submit).performClick();
        // Running queued main-thread work first makes a missing toast mean none was shown, not one
        // still pending.
        ShadowLooper.idleMainLooper();
        assertNull("no code asked for an empty phone", ShadowToast.getTextOfLatestToast());
        View complete = complete(forgot);
        int[] fields = {R.id.phone_edit, R.id.code_edit, R.id.password_edit, R.id.password_again_edit};
        // One 11-digit value fills all four fields and is long enough for the six-character
        // password rule.
        for (int id : fields) type(form, id, "13900000012");
        assertTrue(complete.isEnabled());
        for (int id : fields) {
            type(form, id, "");
            assertFalse(complete.isEnabled());
            type(form, id, "13900000012");
        }
        // 12345 disables complete and 123456 enables it: the same six-character minimum as
        // register.
        type(form, R.id.password_edit, "12345");
        assertFalse(complete.isEnabled());
        type(form, R.id.password_edit, "123456");
        press(complete);
        // 13900000012 has no account on the server, so the reset reaches it and must show its
        // error while the form stays.
        Screens.await(() -> "no account with this mobile".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forgot.isAdded());
    }
}
