package com.fennerel.baozhi.contacts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.arch.lifecycle.MediatorLiveData;

import com.fennerel.baozhi.api.response.LoginResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.DataRepository;
import com.fennerel.baozhi.helper.RetrofitClient;
import com.fennerel.baozhi.helper.SettingsStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

import stubserver.StubServer;

/** Shared by the speech and contacts screen tests: a session on the stand-in, waiting, finding fragments. */
public final class Screens {
    private static int nextMobile;

    /** A stand-in on a free port as the app's hosts; the app's one Retrofit (bound to an earlier server) is dropped. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        server.useAsAppHosts();
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        return server;
    }

    /** Stops it and drops the app's Retrofit again, so a later test class binds to its own server. */
    public static void stopServer(StubServer server) throws Exception {
        server.stop();
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    /**
     * Registers a fresh account on the stand-in and hands its reply to the app's own login step
     * (DataRepository.loginAfter: user row, session, contacts and draft sync), as the login screen does.
     */
    public static void signIn(StubServer server) throws Exception {
        String mobile = String.format("137%08d", ++nextMobile);
        call(server, null, "POST", "verifycode", "{\"mobile\":\"" + mobile + "\"}", null);
        JsonObject reply = call(server, null, "POST", "register", "{\"userType\":1,\"name\":\"Tester\",\"username\":\""
                + mobile + "\",\"mobile\":\"" + mobile + "\",\"verifyCode\":\"" + server.lastCode(mobile)
                + "\",\"password\":\"secret1\",\"passwordConfirmation\":\"secret1\"}", null);
        MediatorLiveData<Resource<Object>> login = new MediatorLiveData<>();
        login.observeForever(r -> { });
        new Thread(() -> new DataRepository().loginAfter(new Gson().fromJson(reply, LoginResponse.class), login)).start();
        assertEquals(0, await(() -> login.getValue()).code);
        SettingsStore.saveVersionCode(App.getVersionCode());
    }

    /** The session token the app stored. */
    public static String token() {
        return SettingsStore.getToken();
    }

    /** One request to the stand-in's API; a non-null multipart body is sent as form data. */
    public static JsonObject call(StubServer server, String token, String method, String path, String json, byte[] multipart) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        byte[] data = multipart != null ? multipart : json.getBytes(StandardCharsets.UTF_8);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", multipart != null ? "multipart/form-data; boundary=xyz" : "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(data);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new Gson().fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Runs the main looper until the condition holds (the app works on background executors too). */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Runs database work off the main thread, as Room requires, and waits for it. */
    public static void offMain(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    /** The first added fragment of that class anywhere below the manager. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}
