/*
 * Runs the contacts tab of MainActivity against a stub server shared by every test in the class.
 * openContactsTab signs in and creates two contacts on the server, and can add groups that hold
 * 张三. It then opens the tab and forces a refresh. Helpers wait for screens and exact list
 * contents: top finds the newest fragment of a type, shown waits for an ordered list of names,
 * fromMenu opens an entry of the add menu, and summary confirms an import's result dialog. The
 * static activity and contact ids are set by openContactsTab, and GroupsTabTest reuses them.
 */
package com.fennerel.baozhi.contacts;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.modules.contacts.ContactsFragment;
import com.fennerel.baozhi.modules.contacts.EditContactsAdapter;
import com.fennerel.baozhi.modules.contacts.add.AddContactFragment;
import com.fennerel.baozhi.modules.contacts.edit.EditContactsFragment;
import com.fennerel.baozhi.modules.contacts.list.ContactListFragment;
import com.fennerel.baozhi.modules.contacts.phone.PhoneContactsFragment;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.dialog.TipsDialog;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.speech.ImportFileFragment;
import com.fennerel.baozhi.widget.IndexBar;
import com.fennerel.baozhi.widget.IndexLayout;
import com.google.gson.JsonObject;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab: sync, first letters from pinyin, search, add, edit, delete, imports. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    /**
     * One server for the whole class. Each test signs in again and adds its contacts on top of it.
     */
    private static StubServer server;
    /**
     * Set by each openContactsTab call. top and the picker test read it, and so does
     * GroupsTabTest.
     */
    static MainActivity activity;
    /** Ids of 张三 and 李四 on the stand-in. */
    static int zhang, li;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Screens.stopServer(server);
    }

    private ContactListFragment openContactsTab() throws Exception {
        return openContactsTab(server);
    }

    /**
     * Two contacts (and groups of 张三 with these names) on the stand-in, the main screen, its contacts
     * tab, then a pull refresh.
     */
    static ContactListFragment openContactsTab(StubServer server, String... groups) throws Exception {
        // Sign-in comes first because every later call passes Screens.token().
        Screens.signIn(server);
        // The id is read from the reply's "obj" member. Groups are later built from it.
        zhang = Screens.call(server, Screens.token(), "POST", "contacts", "{\"mobile\":\"13800000001\",\"name\":\"张三\"}", null)
                .getAsJsonObject("obj").get("id").getAsInt();
        li = Screens.call(server, Screens.token(), "POST", "contacts", "{\"mobile\":\"13900000002\",\"name\":\"李四\"}", null)
                .getAsJsonObject("obj").get("id").getAsInt();
        // Each group name is put straight into the JSON body, and each group holds only 张三's id.
        for (String group : groups) {
            Screens.call(server, Screens.token(), "POST", "groups", "{\"name\":\"" + group + "\",\"ids\":[" + zhang + "]}", null);
        }
        // The activity is built only after the server data exists, so the first load already sees
        // it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);
        tabs.setSelectedItemId(R.id.tab_contacts);
        ContactListFragment list = top(ContactListFragment.class);
        // Calling onRefresh directly forces a sync, so the test does not rely on whatever the tab
        // loaded on its own.
        list.onRefresh();
        return list;
    }

    static <T extends Fragment> T top(Class<T> type) throws Exception {
        // The lambda answers null until a fragment of the type is in the activity's manager. The
        // fragment found is what gets returned.
        return Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), type));
    }

    static RecyclerView rows(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Waits until the list shows exactly these names, in this order, and answers its rows. */
    static List<Contact> shown(Fragment list, String... names) throws Exception {
        // The adapter is read once. Each check rebuilds the list of names from its current data.
        EditContactsAdapter adapter = (EditContactsAdapter) rows(list).getAdapter();
        return Screens.await(() -> {
            List<String> shown = new ArrayList<>();
            for (Contact c : adapter.getData()) shown.add(c.getName());
            // A null answer means "not yet". Calling shown with no names waits for an empty list.
            return shown.equals(Arrays.asList(names)) ? adapter.getData() : null;
        });
    }

    /**
     * Replaces the text of the EditText with this id in the fragment's view. Any text watchers on
     * it fire, and that is how the search tests filter.
     */
    static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    /** The contacts tab's add button, then one entry of its menu. */
    private static <T extends Fragment> T fromMenu(int entry, Class<T> type) throws Exception {
        // The button with id search_button opens a popup menu. The latest popup window is then
        // taken from the application shadow.
        top(ContactsFragment.class).getView().findViewById(R.id.search_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return top(type);
    }

    /** The summary an import shows, confirmed; the import screen closes. */
    private static void summary(Fragment screen, String text) throws Exception {
        // The dialog is looked up in the import screen's child fragment manager, not the
        // activity's.
        TipsDialog tips = Screens.await(() -> Screens.find(screen.getChildFragmentManager(), TipsDialog.class));
        assertEquals(text, tips.message);
        Screens.tap(tips.getView(), "确定");
        // Returns only once the import screen has been removed.
        Screens.await(() -> !screen.isAdded());
    }

    @Test
    public void contactsTabShowsSyncedContactsByPinyinLetter() throws Exception {
        // Pinyin puts 李 (L) before 张 (Z), so 李四 is listed first even though it was created second.
        List<Contact> contacts = shown(openContactsTab(), "李四", "张三");
        assertEquals("L", contacts.get(0).getFirstLetter());
        assertEquals("Z", contacts.get(1).getFirstLetter());
    }

    @Test
    public void searchMatchesNameOrNumber() throws Exception {
        ContactListFragment list = openContactsTab();
        shown(list, "李四", "张三");
        EditText search = list.getView().findViewById(R.id.et_search);
        // "1390" matches only 李四's number 13900000002.
        search.setText("1390");
        shown(list, "李四");
        // A name match: only 张三 contains 张.
        search.setText("张");
        shown(list, "张三");
    }

    /** Ten 阿 (A) before 李四 and ten 周 (Z): touching L on the A-Z index brings 李四 to the top. */
    @Test
    public void indexLetterScrollsToItsFirstContact() throws Exception {
        ContactListFragment list = openContactsTab();
        shown(list, "李四", "张三");
        StringBuilder rows = new StringBuilder();
        // i runs from 10 to 29, giving 20 contacts. Numbers "135000000" + i have 11 digits.
        // 阿10–阿19 sort under A, and 周20–周29 sort under Z after 张三.
        for (int i = 10; i < 30; i++) {
            rows.append(i == 10 ? "" : ",").append("{\"mobile\":\"135000000").append(i).append("\",\"name\":\"").append(i < 20 ? "阿" : "周").append(i).append("\"}");
        }
        // All 20 contacts are sent in a single import call.
        Screens.call(server, Screens.token(), "POST", "contacts/import", "{\"dataList\":[" + rows + "]}", null);
        list.onRefresh();
        // 22 rows are the 20 imported contacts plus 李四 and 张三.
        Screens.await(() -> rows(list).getAdapter().getItemCount() == 22);
        IndexBar bar = ((IndexLayout) list.getView().findViewById(R.id.index_layout)).getIndexBar();
        long t = SystemClock.uptimeMillis();
        // The bar has 26 slots, A to Z, and L is slot 11. A y of height × 11.5 / 26 lands in the
        // middle of it: with a height of 260 that gives 115, inside 110–120. The x of 1 only needs
        // to be on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 11.5f / 26, 0));
        LinearLayoutManager layout = (LinearLayoutManager) rows(list).getLayoutManager();
        // Ten A contacts come before 李四, so the jump should put position 10 first on screen.
        Screens.await(() -> layout.findFirstVisibleItemPosition() == 10);
        assertEquals("李四", ((EditContactsAdapter) rows(list).getAdapter()).getItem(10).getName());
    }

    /** AddSingleBinding: phone_edit (the first field) holds the name, name_edit the number. */
    @Test
    public void addOneContactRefusesAnEmptyField() throws Exception {
        ContactListFragment list = openContactsTab();
        shown(list, "李四", "张三");
        AddContactFragment add = fromMenu(R.id.tv_add_phone_number, AddContactFragment.class);
        // Only the number is filled in, so the name field is still empty.
        type(add, R.id.name_edit, "13700009999");
        Screens.tap(add.getAwesomeToolbar(), "完成");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // 王五 sorts under W, between 李四 and 张三, so it is row 1 of the list below.
        type(add, R.id.phone_edit, "王五");
        Screens.tap(add.getAwesomeToolbar(), "完成");
        assertEquals("13700009999", shown(list, "李四", "王五", "张三").get(1).getMobile());
        Screens.await(() -> !add.isAdded());
    }

    /** The stand-in's contacts version: one more for each change it saved. */
    private static int contactVersion() throws Exception {
        return Screens.call(server, Screens.token(), "GET", "contacts/all?version=-1", null, null).get("version").getAsInt();
    }

    /** Opens 张三 (the second row): his edit screen once it shows his number, locked. */
    private static AddContactFragment editZhang(ContactListFragment list) throws Exception {
        Screens.tapRow(rows(list), 1);
        AddContactFragment edit = top(AddContactFragment.class);
        // name_edit holds the number on this screen.
        EditText number = edit.getView().findViewById(R.id.name_edit);
        Screens.await(() -> "13800000001".contentEquals(number.getText()));
        // The number can't be edited here, so a save can only rename.
        assertFalse(number.isEnabled());
        return edit;
    }

    /** Confirmed unchanged, the screen closes and sends nothing, so the rename after it still goes through. */
    @Test
    public void tappingAContactRenamesItWithTheNumberLocked() throws Exception {
        ContactListFragment list = openContactsTab();
        shown(list, "李四", "张三");
        // The version is read before any edit, so the check at the end counts only what this test
        // saved.
        int version = contactVersion();
        AddContactFragment same = editZhang(list);
        // Nothing was typed, so this confirm carries no change.
        Screens.tap(same.getAwesomeToolbar(), "完成");
        Screens.await(() -> !same.isAdded());
        AddContactFragment edit = editZhang(list);
        type(edit, R.id.phone_edit, "张三丰");
        Screens.tap(edit.getAwesomeToolbar(), "完成");
        shown(list, "李四", "张三丰");
        Screens.await(() -> !edit.isAdded());
        // Exactly one step up proves that the unchanged confirm sent nothing and that the rename
        // was saved once.
        assertEquals(version + 1, contactVersion());
    }

    @Test
    public void batchDeleteWantsASelectionThenAConfirmation() throws Exception {
        ContactListFragment list = openContactsTab();
        shown(list, "李四", "张三");
        // Here back_button opens the batch edit screen with EditContactsFragment.
        top(ContactsFragment.class).getView().findViewById(R.id.back_button).performClick();
        EditContactsFragment edit = top(EditContactsFragment.class);
        shown(edit, "李四", "张三");
        // With nothing selected, the delete button only shows a toast and no dialog.
        edit.getView().findViewById(R.id.clear_button).performClick();
        assertEquals("选择不能为空", ShadowToast.getTextOfLatestToast());
        Screens.tapRow(rows(edit), 0);
        edit.getView().findViewById(R.id.clear_button).performClick();
        ConfirmDialog confirm = Screens.await(() -> Screens.find(edit.getChildFragmentManager(), ConfirmDialog.class));
        // The dialog's message is the number of contacts selected; row 0, 李四, is the only one.
        assertEquals("1", confirm.message);
        Screens.tap(confirm.getView(), "确定");
        shown(list, "张三");
        // version=0 returns the full list, so one contact left means the delete reached the
        // server.
        JsonObject all = Screens.call(server, Screens.token(), "GET", "contacts/all?version=0", null, null);
        assertEquals(1, all.getAsJsonArray("contacts").size());
    }

    /** What the test puts in the phone's address book: a name and a number per row. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static, so each test sets the rows before the provider is queried. Each inner array is
         * one name and one number.
         */
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query ignores its uri, projection, selection and order, and answers these two
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // An empty rows array gives an empty cursor.
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneAddressBookImportSkipsInvalidNumbersAndCounts() throws Exception {
        // 王五's number has dashes and 李四's has spaces. 张三 repeats an existing number, and 坏号's five
        // digits are not a valid mobile.
        PhoneBook.rows = new String[][]{{"王五", "138-0000-0003"}, {"张三", "13800000001"}, {"李四", "136 0000 0004"}, {"坏号", "12345"}};
        // Registered under the contacts authority, so the app's address-book queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ContactListFragment list = openContactsTab();
        shown(list, "李四", "张三");
        PhoneContactsFragment phone = fromMenu(R.id.tv_add_phone_contacts, PhoneContactsFragment.class);
        // 坏号 is left out of the offered list, and the other three are sorted by pinyin.
        List<Contact> offered = shown(phone, "李四", "王五", "张三");
        // The spaces are stripped from 李四's number.
        assertEquals("13600000004", offered.get(0).getMobile());
        type(phone, R.id.et_search, "王");
        shown(phone, "王五");
        type(phone, R.id.et_search, "");
        shown(phone, "李四", "王五", "张三");
        // Selects all three offered rows.
        for (int i = 0; i < 3; i++) Screens.tapRow(rows(phone), i);
        Screens.tap(phone.getAwesomeToolbar(), "完成");
        // The summary says three imported, one overwrote a contact with the same mobile (张三), and
        // one renamed a contact with the same name (李四, whose number differs).
        summary(phone, "3个有效联系人被成功导入\n1个手机相同的联系人被覆盖\n1个姓名相同的联系人被改名");
        // Four rows: the two original contacts plus 王五 and a second 李四 entry.
        Screens.await(() -> rows(list).getAdapter().getItemCount() == 4);
    }

    @Test
    public void spreadsheetImportGoesThroughTheFilePicker() throws Exception {
        // The sheet is written to external storage so that the file picker lists it.
        File sheetFile = new File(Environment.getExternalStorageDirectory(), "contacts.xlsx");
        sheetFile.getParentFile().mkdirs();
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheetFile)) {
            Sheet sheet = book.createSheet();
            // 张三 repeats an existing number, 赵六 is new, and "123" is not a valid mobile.
            String[][] cells = {{"张三", "13800000001"}, {"赵六", "13500000005"}, {"坏号", "123"}};
            for (int i = 0; i < cells.length; i++) {
                Row row = sheet.createRow(i);
                row.createCell(0).setCellValue(cells[i][0]);
                row.createCell(1).setCellValue(cells[i][1]);
            }
            book.write(out);
        }
        ContactListFragment list = openContactsTab();
        shown(list, "李四", "张三");
        ImportFileFragment importer = fromMenu(R.id.tv_batch_import, ImportFileFragment.class);
        importer.getView().findViewById(R.id.tv_import).performClick();
        // The importer starts the picker for a result. The test builds that activity itself from
        // the captured intent.
        ShadowActivity.IntentForResult picking = shadowOf(activity).getNextStartedActivityForResult();
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, picking.intent).setup().get();
        // The picker's root layout, with its file ListView at child index 1.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) content.getChildAt(1);
        for (int i = 0; i < files.getCount(); i++) {
            // Clicks only the row whose item equals the sheet file.
            if (sheetFile.equals(files.getItemAtPosition(i))) shadowOf(files).performItemClick(i);
        }
        Screens.tap(content, "选中(1)");
        assertTrue(picker.isFinishing());
        // Robolectric does not pass the result back between activities, so the picker's result
        // intent is handed to the main activity here.
        shadowOf(activity).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two valid rows are imported. 张三 counts as overwritten by the same mobile, and no name
        // clashes with a different number.
        summary(importer, "2个有效联系人被成功导入\n1个手机相同的联系人被覆盖\n0个姓名相同的联系人被改名");
        shown(list, "李四", "张三", "赵六");
    }
}
