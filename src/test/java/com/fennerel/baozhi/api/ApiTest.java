package com.fennerel.baozhi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.fennerel.baozhi.api.response.LoginResponse;
import com.fennerel.baozhi.api.response.WechatPayResponse;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.DataRepository;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.RetrofitClient;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.CategoryEntity;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.CourseTabEntity;
import com.fennerel.baozhi.model.JoinVipEntity;
import com.fennerel.baozhi.model.VersionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/**
 * The app's network layer (DataRepository, RemoteRepo) against the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private static final String PASSWORD = "secret1";
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private StubServer server;
    private DataRepository repository;
    private RemoteRepo remote;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsAppHosts();
        // RetrofitClient keeps one Retrofit per process: forget the one bound to an earlier server
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        repository = new DataRepository();
        remote = new RemoteRepo();
    }

    @After
    public void tearDown() {
        background.shutdownNow();
        server.stop();
    }

    @Test
    public void registerThenLoginSyncsContactsAndDraftSpeech() throws Exception {
        assertEquals(0, register("13800000001", null).code);
        int userId = SettingsStore.getUserId();
        int speechId = SettingsStore.getSpeechId();
        assertTrue(userId > 0 && speechId > 0 && SettingsStore.getSpeechVersion() >= 1);
        assertEquals("13800000001", onDisk(() -> repository.getDatabase().loginDao().loadUsername(userId)));
        assertTrue(onDisk(() -> repository.getDatabase().speechDao().loadSpeechCount(speechId)) > 0);

        SettingsStore.clearSession();
        LoginResponse response = remote.login("13800000001", PASSWORD).blockingGet();
        assertNull(response.getError());
        assertEquals(0, loginAfter(response).code);
        assertEquals(response.getToken(), SettingsStore.getToken());
        assertEquals(userId, SettingsStore.getUserId());
    }

    @Test
    public void wrongCodeAndWrongPasswordAreRefused() throws Exception {
        Resource<Object> wrongCode = register("13800000002", "000000x");
        assertEquals(1, wrongCode.code);
        assertNotNull(wrongCode.message);
        assertEquals(0, register("13800000002", null).code);
        LoginResponse response = remote.login("13800000002", "wrong-password").blockingGet();
        assertNotNull(response.getError());
        assertEquals(response.getError(), loginAfter(response).message);
    }

    @Test
    public void vipIsRefusedWithTooFewCoinsAndJoinedWithEnough() throws Exception {
        register("13800000003", null);
        JoinVipEntity vip = remote.joinVip().blockingGet();
        assertNotNull(vip.getError());
        assertEquals(0, remote.getUser(SettingsStore.getUserId()).blockingGet().getVipType());

        server.addCoins("13800000003", 9900);
        vip = remote.joinVip().blockingGet();
        assertNull(vip.getError());
        assertEquals(1, vip.getVipType());
        assertEquals(0, (int) vip.getCoin());
    }

    @Test
    public void paymentsAnswerUnpaidUntilTheTestMarksThemPaid() throws Exception {
        register("13800000004", null);
        WechatPayResponse order = remote.wechatPay(600).blockingGet();
        assertNull(order.getError());
        assertNotNull(remote.payResult(1).blockingGet().getError());
        assertNotNull(remote.recharge(600).blockingGet().getError());

        server.markPaid(order.getPrepayid());
        assertEquals(600, remote.payResult(1).blockingGet().getCoin());
        assertEquals(600, (int) remote.getUser(SettingsStore.getUserId()).blockingGet().getCoin());
    }

    @Test
    public void versionCheckAnswersTheLatestBuild() {
        VersionEntity version = remote.checkVersion().blockingGet();
        assertTrue(version.getVersion() > 0);
        assertNotNull(version.getUrl());
    }

    @Test
    public void coursesCategoriesAndCourseDetailAreStored() throws Exception {
        register("13800000005", null);
        CourseTabEntity tab = remote.getCourseTab().blockingGet();
        assertTrue(tab.getImageList().size() > 0 && tab.getCourseTabBeans().size() > 0);
        CategoryEntity categories = remote.getCategory().blockingGet();
        assertTrue(categories.getCategoriesBeans().get(0).getChildren().get(0).getSubItems().size() > 0);

        int courseId = tab.getCourseTabBeans().get(0).getId();
        MutableLiveData<Resource<Object>> ensured = new MutableLiveData<>();
        repository.ensureCourse(courseId, ensured);
        assertEquals(0, await(ensured, r -> r != null && r.code != 2).code);
        Course course = await(repository.getCourse(courseId), c -> c != null && c.getChapters() != null);
        assertEquals(tab.getCourseTabBeans().get(0).getName(), course.getName());
        assertTrue(course.getChapters().get(0).getSections().size() > 0);
    }

    /**
     * Registers a personal account through DataRepository (arguments in the order it hands them
     * to RegisterRequest); a null code takes the one the server made for the mobile.
     */
    private Resource<Object> register(String mobile, String code) throws Exception {
        assertNull(remote.sendSms(mobile).blockingGet().getError());
        String verifyCode = code != null ? code : server.lastCode(mobile);
        return await(repository.register(1, "Tester", null, mobile, verifyCode, PASSWORD, PASSWORD),
                r -> r != null && r.code != 2);
    }

    /**
     * Runs loginAfter on a worker thread, as the Rx callback of the login call does.
     */
    private Resource<Object> loginAfter(LoginResponse response) throws Exception {
        MediatorLiveData<Resource<Object>> data = new MediatorLiveData<>();
        data.observeForever(r -> { });
        background.submit(() -> repository.loginAfter(response, data)).get();
        return await(data, r -> r != null);
    }

    private <T> T onDisk(Callable<T> query) throws Exception {
        return background.submit(query).get();
    }

    private interface Done<T> {
        boolean test(T value);
    }

    /**
     * Observes live and runs the main looper until done accepts its value.
     */
    private static <T> T await(LiveData<T> live, Done<T> done) throws InterruptedException {
        Object[] last = new Object[1];
        live.observeForever(value -> last[0] = value);
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            @SuppressWarnings("unchecked") T value = (T) last[0];
            if (done.test(value)) {
                return value;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("no result in time, last: " + value);
            }
            Thread.sleep(10);
        }
    }
}
