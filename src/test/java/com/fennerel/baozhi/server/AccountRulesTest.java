package com.fennerel.baozhi.server;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class AccountRulesTest extends ServerBase {

    private JsonObject registerWith(String mobile, String code) throws Exception {
        return post(null, "register", "userType", 1, "name", "Ann", "username", mobile, "mobile", mobile,
                "verifyCode", code, "password", "secret1", "passwordConfirmation", "secret1");
    }

    @Test
    public void codesAreCheckedUsedOnceAndExpire() throws Exception {
        String m = mobile();
        post(null, "verifycode", "mobile", m);
        String code = server.lastCode(m);
        assertEquals("wrong verification code", error(registerWith(m, code.equals("000000") ? "111111" : "000000")));
        JsonObject ok = registerWith(m, code);
        assertNull(error(ok));
        assertEquals(m, ok.getAsJsonObject("user").get("username").getAsString());
        assertEquals("wrong verification code", error(post(null, "forgotpassword", "userType", 1, "mobile", m,
                "verifyCode", code, "password", "secret2", "passwordConfirmation", "secret2")));

        String late = mobile();
        System.setProperty("stubserver.codeTtlMs", "1");
        try {
            post(null, "verifycode", "mobile", late);
        } finally {
            System.clearProperty("stubserver.codeTtlMs");
        }
        Thread.sleep(20);
        assertEquals("the verification code has expired", error(registerWith(late, server.lastCode(late))));
        assertEquals("invalid mobile number", error(post(null, "verifycode", "mobile", "12345")));
    }

    @Test
    public void passwordsLoginAndProfile() throws Exception {
        String m = mobile();
        String token = register(m);
        post(null, "verifycode", "mobile", m);
        assertEquals("this account is already registered", error(registerWith(m, server.lastCode(m))));
        assertEquals("wrong account or password", error(post(null, "login", "username", m, "password", "wrong1")));
        assertEquals("the current password is wrong", error(post(token, "users/password",
                "oldPassword", "nope", "password", "secret2", "passwordConfirmation", "secret2")));
        assertEquals("the passwords differ", error(post(token, "users/password",
                "oldPassword", "secret1", "password", "secret2", "passwordConfirmation", "secret3")));
        assertNull(error(post(token, "users/password", "oldPassword", "secret1", "password", "secret2", "passwordConfirmation", "secret2")));

        post(null, "verifycode", "mobile", m);
        assertNull(error(post(null, "forgotpassword", "userType", 1, "mobile", m, "verifyCode", server.lastCode(m),
                "password", "secret9", "passwordConfirmation", "secret9")));
        JsonObject login = post(null, "login", "username", m, "password", "secret9");
        String fresh = login.get("token").getAsString();
        int id = login.getAsJsonObject("user").get("id").getAsInt();

        assertEquals("Bob", post(fresh, "users/rename", "name", "Bob").get("name").getAsString());
        assertEquals("Bob", get(token, "users/" + id).get("name").getAsString());
        assertEquals("not your account", error(get(fresh, "users/" + (id + 1))));
        assertEquals("please log in", error(get(null, "users/" + id)));
    }

    @Test
    public void newUserHasDraftVersionOneAndVersionCheck() throws Exception {
        String token = register(mobile());
        JsonObject draft = get(token, "speeches/draft?version=0");
        assertEquals(1, num(draft, "version"));
        assertNotNull(draft.getAsJsonObject("obj").get("id"));
        assertNull(get(token, "speeches/draft?version=1").get("version"));
        assertEquals(2, num(post(token, "version", "channel", "android", "version", 1), "version"));
        assertEquals(0, num(post(token, "version", "channel", "android", "version", 2), "version"));
    }
}
