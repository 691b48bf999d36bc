/*
 * Exercises the Room AppDatabase and its DAOs. Each test gets a fresh in-memory database, and
 * ArchTaskExecutor runs disk and main-thread work inline, so any LiveData query has its value by
 * the time observeForever returns. The helpers work together: json parses fixtures with the app's
 * Gson, value() reads the latest LiveData emission, and ids() gives sorted ids to compare.
 * seedContacts builds the shared contact fixture. The first test instead clears the delegate and
 * uses the app's own singleton database from a worker thread.
 */
package com.fennerel.baozhi.data;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Room;

import com.fennerel.baozhi.api.gson.GsonContext;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.local.AppDatabase_Impl;
import com.fennerel.baozhi.data.local.dao.CoinLogDao;
import com.fennerel.baozhi.data.local.dao.ContactsDao;
import com.fennerel.baozhi.data.local.dao.CourseDao;
import com.fennerel.baozhi.data.local.dao.SpeechDao;
import com.fennerel.baozhi.data.local.dao.TasksDao;
import com.fennerel.baozhi.data.local.dao.TrainsDao;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.CoinLog;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.ContactGroup;
import com.fennerel.baozhi.model.ContactsEntity;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.model.Speech;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.model.User;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * AppDatabase_Impl and its DAOs as the jobs use them: in memory, with LiveData computed on the
 * calling thread (the first test uses the app's own file database).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * Built anew in setUp for each test and closed in tearDown, so no rows leak between tests.
     */
    AppDatabase db;

    @Before
    public void setUp() {
        // Running everything inline and claiming the main thread makes LiveData compute and
        // deliver synchronously. That is what lets value() read a result right after observing.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable r) { r.run(); }
            public void postToMainThread(Runnable r) { r.run(); }
            public boolean isMainThread() { return true; }
        });
        // allowMainThreadQueries is needed because the tests call DAOs directly on the test
        // thread.
        db = Room.inMemoryDatabaseBuilder(App.getAppContext(), AppDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
        // Clears the delegate so that ArchTaskExecutor goes back to its default executors after
        // the test.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    static <T> T json(String json, Type type) {
        // Fixtures use unquoted keys and single quotes; Gson's fromJson(String) reads leniently,
        // so they parse.
        return GsonContext.getGson().fromJson(json, type);
    }

    /**
     * Observes forever and returns the last value delivered during that call. If nothing was
     * delivered, seen.get(-1) throws IndexOutOfBoundsException.
     */
    static <T> T value(LiveData<T> live) {
        List<T> seen = new ArrayList<>();
        live.observeForever(seen::add);
        return seen.get(seen.size() - 1);
    }

    static List<Integer> ids(List<? extends com.fennerel.baozhi.model.BaseItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (com.fennerel.baozhi.model.BaseItem item : items) ids.add(item.getId());
        // Sorting makes the assertions independent of the order the query returns rows in.
        Collections.sort(ids);
        return ids;
    }

    void seedContacts() {
        ContactsDao dao = db.contactsDao();
        // The last constructor argument is the owning user: contacts 1 and 2 belong to user 7, and
        // contact 3 to user 8.
        dao.insertContactsBeans(Arrays.asList(new Contact(1, "Li Lei", "13800000001", 7),
                new Contact(2, "Han Mei", "13900000002", 7), new Contact(3, "Li Ming", "13800000003", 8)));
        dao.insertGroupsBean(json("{id:10,name:'Sales',userId:7}", Group.class));
        // Each ContactGroup pairs a contact id with a group id, here putting contacts 1 and 2 in
        // group 10.
        dao.insertGroupChildIds(Arrays.asList(new ContactGroup(1, 10), new ContactGroup(2, 10)));
    }

    @Test
    public void appBuildsOneFileDatabaseThatStoresUsers() throws Exception {
        // This test uses the app's real database, so the inline delegate from setUp is removed
        // first.
        ArchTaskExecutor.getInstance().setDelegate(null);
        AppDatabase database = App.getDatabase();
        assertTrue(database instanceof AppDatabase_Impl);
        assertSame(database, App.getDatabase());
        // DAO work runs on a separate thread, and get() waits for it, rethrowing any failure
        // wrapped in an ExecutionException.
        User user = Executors.newSingleThreadExecutor().submit(() -> {
            database.loginDao().insert(json("{id:7,username:'13800000001',name:'Li',coin:0}", User.class));
            database.loginDao().updateCoin(500, 7);
            database.loginDao().updateContactsVip(300, 2, 99L, 7);
            return database.loginDao().loadUserData(7);
        }).get();
        // updateCoin set 500, then updateContactsVip's first argument overwrote it with 300; its
        // remaining arguments give vip type 2 and expiry 99.
        assertEquals(300, (int) user.getCoin());
        assertEquals(2, user.getVipType());
        assertEquals(99L, user.getVipExpiredAt());
    }

    @Test
    public void contactsAndGroupsAreScopedToTheUserAndSearchedWithLike() {
        seedContacts();
        ContactsDao dao = db.contactsDao();
        assertEquals(Arrays.asList(1, 2), ids(dao.loadContacts(7)));
        assertEquals(Arrays.asList(1, 2), ids(value(dao.loadContactsBeans(7))));
        // The caller supplies the LIKE wildcards. "%Li%" under user 7 finds only contact 1,
        // because contact 3 belongs to user 8.
        assertEquals(Arrays.asList(1), ids(dao.loadContactsBySearch(7, "%Li%")));
        // Mobiles are searched too: "%0002%" matches only contact 2's number.
        assertEquals(Arrays.asList(2), ids(dao.loadContactsBySearch(7, "%0002%")));
        // This overload scopes by the given contact ids instead of the user: of 2 and 3, only 3
        // matches "%Li%".
        assertEquals(Arrays.asList(3), ids(dao.loadContactsBySearch(Arrays.asList(2, 3), "%Li%")));
        assertEquals(Arrays.asList(10), ids(dao.loadGroupsBySearch(7, "%ale%")));
        assertTrue(dao.loadGroups(8).isEmpty());
        assertEquals("Han Mei", db.contactGroupDao().loadContactNameByMobile(7, "13900000002"));
        // The lookup is scoped to the user, so user 8 gets null for user 7's number.
        assertNull(db.contactGroupDao().loadContactNameByMobile(8, "13900000002"));
        assertEquals(Arrays.asList("13800000001", "13800000003"), value(db.contactGroupDao().loadMobiles(Arrays.asList(1, 3))));
        assertEquals(1, (int) value(db.contactGroupDao().groupCountByName("Sales", 7)));
        assertEquals(0, (int) value(db.contactGroupDao().groupCountByName("Sales", 8)));
    }

    @Test
    public void membershipsGoWithTheirContactOrGroup() {
        seedContacts();
        ContactsDao dao = db.contactsDao();
        // The LiveData is taken once, before any change; each value() call below reads its latest
        // recomputation.
        LiveData<com.fennerel.baozhi.data.local.merge.GroupAndContactId> group = dao.loadGroupAndContactIdData(10);
        // Re-inserting contact 1 with a new mobile updates its row, and its membership in group 10
        // survives.
        dao.insertContactsBean(new Contact(1, "Li Lei", "13700000001", 7));
        assertEquals(Arrays.asList(1, 2), value(group).groupChildIds);
        assertEquals("13700000001", value(dao.loadContactsBean(1)).getMobile());
        // Deleting by entity needs only the key, so null name and mobile still delete contact 1,
        // and its membership goes with it.
        dao.deleteContactsBeans(Collections.singletonList(new Contact(1, null, null, 7)));
        assertEquals(Arrays.asList(2), value(group).groupChildIds);
        dao.deleteGroupChildIds(Collections.singletonList(2));
        // After group 10's last membership is removed, the group still loads, with an empty id
        // list.
        assertEquals(Collections.emptyList(), dao.loadGroupAndContactId(10).groupChildIds);
        dao.insertGroupChildIds(Collections.singletonList(new ContactGroup(2, 10)));
        dao.deleteGroupsBeans(dao.loadGroups(7));
        // Deleting the group emits null to the observed LiveData and removes the membership
        // re-added above.
        assertNull(value(group));
        assertTrue(db.contactGroupDao().loadContactIds(10).isEmpty());
    }

    @Test
    public void contactsSyncReplacesTheUsersRowsInOneTransaction() {
        seedContacts();
        SettingsStore.saveSession(7, "token");
        // Contacts 1 and 2 are replaced by 4 and 5, group 10 by group 11, and version 5 is stored;
        // user 8's contact 3 is left alone.
        db.contactGroupDao().updateContactGroups(json("{version:5,contacts:[{id:4,name:'Wang',mobile:'137',userId:7},"
                + "{id:5,name:'Zhao',mobile:'136',userId:7}],groups:[{id:11,name:'New',userId:7,contactIds:[5]}]}", ContactsEntity.class));
        assertEquals(Arrays.asList(4, 5), ids(value(db.contactGroupDao().loadContacts(7))));
        assertEquals(Arrays.asList(3), ids(db.contactsDao().loadContacts(8)));
        assertEquals(Arrays.asList(11), ids(value(db.contactGroupDao().loadGroups(7))));
        assertEquals(Arrays.asList(5), db.contactGroupDao().loadContactIds(11));
        assertEquals(5, SettingsStore.getContactVersion());
        try {
            // Group 12 names contact 99, which doesn't exist. The whole sync is rolled back: the
            // empty contact list didn't clear 4 and 5, and the version stays 5.
            db.contactGroupDao().updateContactGroups(json("{version:6,contacts:[],groups:[{id:12,userId:7,contactIds:[99]}]}", ContactsEntity.class));
            fail("a membership of an unknown contact must fail");
        } catch (RuntimeException expected) {
            assertEquals(Arrays.asList(4, 5), ids(db.contactsDao().loadContacts(7)));
            assertEquals(5, SettingsStore.getContactVersion());
        }
    }

    @Test
    public void coinLogsPageOnCreatedAtPerUser() {
        CoinLogDao dao = db.coinLogDao();
        // With no rows for the user, the maximum timestamp comes back as 0.
        assertEquals(0, dao.loadMaxTimestamp(7));
        dao.insertContactsBeans(json("[{id:1,userId:7,coin:100,createdAt:1000},{id:2,userId:7,coin:-50,createdAt:3000},"
                + "{id:3,userId:8,createdAt:9000}]", new TypeToken<List<CoinLog>>() {}.getType()));
        assertEquals(3000, dao.loadMaxTimestamp(7));
        assertEquals(1000, dao.loadMinTimestamp(7));
        List<CoinLog> logs = value(dao.loadCoinLogs(7));
        // Logs come newest first: the 3000 entry with coin -50 precedes the 1000 one.
        assertEquals(-50, (int) logs.get(0).getCoin());
        assertEquals(2, logs.size());
        // User 8's log had no coin in the JSON, so its coin reads back as null.
        assertNull(value(dao.loadCoinLogs(8)).get(0).getCoin());
        dao.deleteAll(7);
        assertTrue(value(dao.loadCoinLogs(7)).isEmpty());
        // deleteAll(7) leaves user 8's log, so its minimum timestamp is still 9000.
        assertEquals(9000, dao.loadMinTimestamp(8));
    }

    @Test
    public void trainsKeepTheirTraineesAndEndedOnesAreDeleted() {
        TrainsDao dao = db.trainsDao();
        dao.insertTrainsBeans(json("[{id:1,userId:7,name:'Sales talk',updatedAt:100,trainee:['137','136']},"
                + "{id:2,userId:7,name:'Other',updatedAt:200,deletedAt:150},{id:3,userId:8,updatedAt:999}]", new TypeToken<List<Train>>() {}.getType()));
        // The trainee list is stored and read back with its order kept.
        assertEquals(Arrays.asList("137", "136"), dao.loadTrain(1).getTrainee());
        // Train 2 has a deletedAt, yet its updatedAt of 200 still sets the maximum.
        assertEquals(200, dao.loadMaxTimestamp(7));
        assertEquals(100, dao.loadMinTimestamp(7));
        assertEquals(1, dao.loadTrains(7, "%talk%").size());
        dao.delete(2);
        assertEquals(1, value(dao.loadTrains(7)).size());
        dao.deleteAll(7);
        // After deleteAll(7) train 1 is gone, while user 8's train still gives 999.
        assertNull(dao.loadTrain(1));
        assertEquals(999, dao.loadMaxTimestamp(8));
    }

    @Test
    public void tasksKeepTheirExtraAndAreScopedToTheMobile() {
        TasksDao dao = db.tasksDao();
        // Task 1's nested extra, with its chapters and sections, is stored and read back; task 2
        // has none and reads back null.
        dao.insertTasksBeans(json("[{id:1,mobile:'137',name:'Course A',updatedAt:100,extra:{chapters:[{id:3,usedTimes:2,rightCount:4}],"
                + "sections:[{id:5,progress:5000}]}},{id:2,mobile:'137',name:'Speech B',updatedAt:300},{id:3,mobile:'136',updatedAt:50}]",
                new TypeToken<List<Task>>() {}.getType()));
        Task task = dao.loadTask(1);
        assertEquals(4, (int) task.getExtra().getChapters().get(0).getRightCount());
        assertEquals(5000, (int) task.getExtra().getSections().get(0).getProgress());
        assertNull(dao.loadTask(2).getExtra());
        // Scoped by mobile: "136"'s task at 50 is left out, so the maximum for "137" is 300.
        assertEquals(300, dao.loadMaxTimestamp("137"));
        assertEquals(1, dao.loadTasks("137", "%Course%").size());
        // The call (1, 2) leaves task 2 with readFlag 1.
        dao.updateTasksBeanRead(1, 2);
        assertEquals(1, value(dao.loadLiveTask(2)).getReadFlag());
    }

    @Test
    public void saveSpeechReplacesItsPagesAndQuestions() {
        SpeechDao dao = db.speechDao();
        dao.saveSpeech(json("{id:1,pages:[{id:1,speechId:1,num:1,duration:20,path:'a.jpg'},{id:2,speechId:1,num:2,duration:30}],"
                + "questions:[{id:1,testableId:1,testableType:1,title:'Q'}]}", Speech.class));
        // Duration is the sum over pages: 20 + 30 = 50.
        assertEquals(50, dao.loadSpeechDuration(1));
        assertEquals("a.jpg", dao.loadSpeechPath(1));
        assertEquals(1, dao.loadQuestions(1, 1).size());
        // Saving the same id again replaces its pages (1 and 2 give way to 3) and clears its
        // questions.
        dao.saveSpeech(json("{id:1,pages:[{id:3,speechId:1,num:1}],questions:[]}", Speech.class));
        assertEquals(3, dao.loadPages(1).get(0).getId());
        assertEquals(1, dao.loadPages(1).size());
        assertTrue(dao.loadQuestions(1, 1).isEmpty());
    }

    @Test
    public void saveCourseWritesTheWholeTree() {
        CourseDao dao = db.courseDao();
        // Chapter 1's sections total 120 + 300 = 420 s. Its question, with testableType 3, is
        // readable through speechDao.
        dao.saveCourse(json("{id:1,name:'C',chapters:[{id:1,courseId:1,sections:[{id:1,chapterId:1,duration:120},{id:2,chapterId:1,duration:300}],"
                + "questions:[{id:1,testableId:1,testableType:3}]},{id:2,courseId:1,sections:[],questions:[]}]}", Course.class));
        assertEquals(1, dao.loadCourseDetailsCount(1));
        assertEquals("C", value(dao.loadLiveCourse(1)).getName());
        assertEquals(2, dao.loadChapters(1).size());
        assertEquals(420, dao.loadCourseAllTime(1));
        assertEquals(1, db.speechDao().loadQuestions(3, 1).size());
        // The resave drops chapter 2, sections 1 and 2, and chapter 1's question, so the whole
        // tree is replaced.
        dao.saveCourse(json("{id:1,chapters:[{id:1,courseId:1,sections:[{id:3,chapterId:1,duration:60}],questions:[]}]}", Course.class));
        assertEquals(1, dao.loadChapters(1).size());
        assertEquals(3, dao.loadSections(1).get(0).getId());
        assertEquals(1, dao.loadSections(1).size());
        assertTrue(db.speechDao().loadQuestions(3, 1).isEmpty());
    }
}
