package com.fennerel.baozhi.contacts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.arch.lifecycle.MediatorLiveData;

import com.fennerel.baozhi.api.response.LoginResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.DataRepository;
import com.fennerel.baozhi.data.local.AppDatabase;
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
        freshDatabase();
        return server;
    }

    /** A new app database for this test: screens left open by earlier tests keep observing the old one. */
    public static void freshDatabase() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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
    public static String signIn(StubServer server) throws Exception {
        return signIn(server, 1);
    }

    /** The same for a personal (1) or an institution (2, account "org" + its phone) account; answers the username. */
    public static String signIn(StubServer server, int userType) throws Exception {
        String mobile = String.format("137%08d", ++nextMobile), username = userType == 1 ? mobile : "org" + mobile;
        call(server, null, "POST", "verifycode", "{\"mobile\":\"" + mobile + "\"}", null);
        JsonObject reply = call(server, null, "POST", "register", "{\"userType\":" + userType + ",\"name\":\"Tester\",\"username\":\""
                + username + "\",\"mobile\":\"" + mobile + "\",\"verifyCode\":\"" + server.lastCode(mobile)
                + "\",\"password\":\"secret1\",\"passwordConfirmation\":\"secret1\"}", null);
        MediatorLiveData<Resource<Object>> login = new MediatorLiveData<>();
        login.observeForever(r -> { });
        new Thread(() -> new DataRepository().loginAfter(new Gson().fromJson(reply, LoginResponse.class), login)).start();
        assertEquals(0, await(() -> login.getValue()).code);
        SettingsStore.saveVersionCode(App.getVersionCode());
        return username;
    }

    /** The session token the app stored. */
    public static String token() {
        return SettingsStore.getToken();
    }

    /** A second user (a trainer) registers, is given coins by the test and publishes a catalogue course to that phone. */
    public static void publishCourse(StubServer server, String trainee, int courseId) throws Exception {
        String mobile = String.format("136%08d", ++nextMobile);
        call(server, null, "POST", "verifycode", "{\"mobile\":\"" + mobile + "\"}", null);
        String token = call(server, null, "POST", "register", "{\"userType\":1,\"name\":\"Trainer\",\"username\":\"" + mobile
                + "\",\"mobile\":\"" + mobile + "\",\"verifyCode\":\"" + server.lastCode(mobile)
                + "\",\"password\":\"secret1\",\"passwordConfirmation\":\"secret1\"}", null).get("token").getAsString();
        server.addCoins(mobile, 100000);
        JsonObject reply = call(server, token, "POST", "trains", "{\"addedTrainee\":[\"" + trainee + "\"],\"trainableType\":2,\"trainableId\":"
                + courseId + ",\"name\":\"Course task\",\"detail\":\"\",\"popup\":0,\"sms\":0,\"testTimes\":2,\"responseTime\":40}", null);
        assertEquals(null, reply.get("error"));
    }

    /**
     * A second user (a trainer) publishes a speech to that phone: two pages (the first with a 3 s recording) and
     * three questions (single A, multiple A+C, true/false B), two attempts of 30 s a question.
     */
    public static void publishSpeech(StubServer server, String trainee, String name, int disorder) throws Exception {
        String mobile = String.format("136%08d", ++nextMobile);
        call(server, null, "POST", "verifycode", "{\"mobile\":\"" + mobile + "\"}", null);
        String token = call(server, null, "POST", "register", "{\"userType\":1,\"name\":\"Trainer\",\"username\":\"" + mobile
                + "\",\"mobile\":\"" + mobile + "\",\"verifyCode\":\"" + server.lastCode(mobile)
                + "\",\"password\":\"secret1\",\"passwordConfirmation\":\"secret1\"}", null).get("token").getAsString();
        String image = "--xyz\r\nContent-Disposition: form-data; name=\"%d\"; filename=\"%<d.jpg\"\r\n\r\nimage\r\n";
        int page = call(server, token, "POST", "speeches/photo", null, (String.format(image, 0) + String.format(image, 1) + "--xyz--\r\n")
                .getBytes(StandardCharsets.UTF_8)).getAsJsonArray("objList").get(0).getAsJsonObject().get("id").getAsInt();
        call(server, token, "POST", "speeches/record", null, ("--xyz\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + page
                + "\r\n--xyz\r\nContent-Disposition: form-data; name=\"needSaveRecord\"\r\n\r\n1\r\n--xyz\r\nContent-Disposition: form-data; name=\"duration\"\r\n\r\n3"
                + "\r\n--xyz\r\nContent-Disposition: form-data; name=\"file\"; filename=\"r.aac\"\r\n\r\nAUDIO\r\n--xyz--\r\n").getBytes(StandardCharsets.UTF_8));
        String[] questions = {"1,\"title\":\"Q1\",\"a\":\"a1\",\"b\":\"b1\",\"c\":\"c1\",\"d\":\"d1\",\"answer\":1",
                "2,\"title\":\"Q2\",\"a\":\"a2\",\"b\":\"b2\",\"c\":\"c2\",\"d\":\"d2\",\"answer\":5",
                "3,\"title\":\"Q3\",\"a\":\"yes\",\"b\":\"no\",\"c\":\"\",\"d\":\"\",\"answer\":2"};
        for (String q : questions) call(server, token, "POST", "questions", "{\"type\":" + q + "}", null);
        int draft = call(server, token, "GET", "speeches/draft?version=0", null, null).getAsJsonObject("obj").get("id").getAsInt();
        JsonObject reply = call(server, token, "POST", "trains", "{\"cost\":0,\"addedTrainee\":[\"" + trainee + "\"],\"deletedTrainee\":[],\"sms\":0,"
                + "\"path\":\"\",\"name\":\"" + name + "\",\"detail\":\"about " + name + "\",\"duration\":13,\"popup\":0,\"testCount\":1,"
                + "\"questionCount\":3,\"trainableId\":" + draft + ",\"trainableType\":1,\"testTimes\":2,\"responseTime\":30,\"disorder\":" + disorder + "}", null);
        assertEquals(null, reply.get("error"));
    }

    /** One request to the stand-in's API; a non-null multipart body is sent as form data. */
    public static JsonObject call(StubServer server, String token, String method, String path, String json, byte[] multipart) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        byte[] data = multipart != null ? multipart : json != null ? json.getBytes(StandardCharsets.UTF_8) : null;
        if (data != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", multipart != null ? "multipart/form-data; boundary=xyz" : "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(data);
            }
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
        for (int i = 0; i < 2000; i++) {
            ShadowLooper.idleMainLooper();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The app's contact sync, as the contacts tab's refresh runs it, waited out. */
    public static void syncContacts() throws Exception {
        android.arch.lifecycle.LiveData<Boolean> done = new DataRepository().updateContactGroups();
        done.observeForever(ok -> { });
        assertEquals(true, await(done::getValue));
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

    /** The fragment of that class once it is added, has its view and is visible. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        return await(() -> {
            T f = find(activity.getSupportFragmentManager(), type);
            return f != null && f.getView() != null && f.isVisible() ? f : null;
        });
    }

    /** The data binding of a fragment's view. */
    @SuppressWarnings("unchecked")
    public static <B extends ViewDataBinding> B binding(Fragment f) {
        return (B) DataBindingUtil.getBinding(f.getView());
    }

    /** Clicks the first view under root that shows exactly this text (a button, a toolbar item, a label). */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" shown");
        view.performClick();
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = withText(((ViewGroup) root).getChildAt(i), text);
            if (view != null) return view;
        }
        return null;
    }

    /** Scrolled to the list's end footer at that position: once it says there is no more, a tap on it loads the next older page. */
    public static void loadOlder(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        tap(await(() -> withText(list, "没有更多数据")), "没有更多数据");
    }

    /** A finger tap (down, up) on the centre of the row at that adapter position, once it is laid out. */
    public static void tapRow(RecyclerView list, int position) throws Exception {
        View row = await(() -> list.findViewHolderForAdapterPosition(position) == null ? null
                : list.findViewHolderForAdapterPosition(position).itemView);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
