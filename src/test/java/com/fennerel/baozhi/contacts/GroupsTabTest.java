/*
 * Runs the groups tab, reached from the contacts tab of ContactsTabTest, against its own stub
 * server shared by all tests in the class. openGroupsTab reuses ContactsTabTest.openContactsTab to
 * create 张三 and 李四 plus groups that each hold 张三, then switches to the groups view. groups waits
 * for the list to show exactly the given "name(size)" rows, detail opens the single group, and
 * serverGroup reads the first group back from the server to check what a screen saved. The last
 * test opens the trainee picker of the publish screen and its search.
 */
package com.fennerel.baozhi.contacts;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.course.CourseRulesTest;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.modules.contacts.ContactsFragment;
import com.fennerel.baozhi.modules.contacts.edit.EditContactsFragment;
import com.fennerel.baozhi.modules.contacts.group.GroupListFragment;
import com.fennerel.baozhi.modules.contacts.group.GroupsAdapter;
import com.fennerel.baozhi.modules.contacts.group.add.GroupNameFragment;
import com.fennerel.baozhi.modules.contacts.group.detail.GroupDetailFragment;
import com.fennerel.baozhi.modules.contacts.group.select.GroupSelectFragment;
import com.fennerel.baozhi.modules.custom.SearchFragment;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.dialog.TipsDialog;
import com.fennerel.baozhi.modules.speech.release.SelectTraineeFragment;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.fennerel.baozhi.contacts.ContactsTabTest.rows;
import static org.robolectric.Shadows.shadowOf;
import static com.fennerel.baozhi.contacts.ContactsTabTest.shown;
import static com.fennerel.baozhi.contacts.ContactsTabTest.top;
import static com.fennerel.baozhi.contacts.ContactsTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The groups tab and the contact/group picker search. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Screens.stopServer(server);
    }

    /** The contacts tab with these groups of 张三 on the stand-in, switched to its groups tab. */
    private static GroupListFragment openGroupsTab(String... groups) throws Exception {
        // The activity it builds is stored in ContactsTabTest.activity, which top and the later
        // steps read.
        ContactsTabTest.openContactsTab(server, groups);
        // rb_groups switches the contacts screen from the contact list to the group list.
        top(ContactsFragment.class).getView().findViewById(R.id.rb_groups).performClick();
        return top(GroupListFragment.class);
    }

    /** Waits until the group list shows exactly these rows, e.g. "销售(1)", and answers its groups. */
    private static List<Group> groups(Fragment list, String... rows) throws Exception {
        GroupsAdapter adapter = (GroupsAdapter) rows(list).getAdapter();
        return Screens.await(() -> {
            List<String> shown = new ArrayList<>();
            // For example, a group named 销售 holding only 张三 reads "销售(1)".
            for (Group g : adapter.getData()) shown.add(g.getName() + "(" + g.getContactIds().size() + ")");
            return shown.equals(Arrays.asList(rows)) ? adapter.getData() : null;
        });
    }

    /** Taps the one group 销售 (of 张三), and its detail shows its title and members. */
    private static GroupDetailFragment detail(GroupListFragment list, String title, String... members) throws Exception {
        // Requires the list to hold exactly one group, 销售, so row 0 is that group.
        groups(list, "销售(1)");
        Screens.tapRow(rows(list), 0);
        GroupDetailFragment detail = top(GroupDetailFragment.class);
        shown(detail, members);
        // The title is the group name followed by its member count, with no separator, as in
        // "销售1".
        Screens.await(() -> Screens.withText(detail.getAwesomeToolbar(), title));
        return detail;
    }

    /** Confirms the delete dialog of a selection of one. */
    private static void confirmOne(Fragment screen) throws Exception {
        ConfirmDialog confirm = Screens.await(() -> Screens.find(screen.getChildFragmentManager(), ConfirmDialog.class));
        assertEquals("1", confirm.message);
        Screens.tap(confirm.getView(), "确定");
    }

    private static JsonObject serverGroup() throws Exception {
        // version=0 returns all groups. Index 0 is the first group the server lists.
        return Screens.call(server, Screens.token(), "GET", "contacts/all?version=0", null, null)
                .getAsJsonArray("groups").get(0).getAsJsonObject();
    }

    @Test
    public void groupListShowsSizesAndSearchesByName() throws Exception {
        GroupListFragment list = openGroupsTab("销售", "客服");
        groups(list, "销售(1)", "客服(1)");
        // Only 客服 contains 客.
        type(list, R.id.et_search, "客");
        groups(list, "客服(1)");
    }

    @Test
    public void newGroupWantsAnUnusedNameThenPicksMembers() throws Exception {
        GroupListFragment list = openGroupsTab("销售");
        groups(list, "销售(1)");
        top(ContactsFragment.class).getView().findViewById(R.id.search_button).performClick();
        GroupNameFragment name = top(GroupNameFragment.class);
        // Empty name: the toast is shown and the screen stays.
        Screens.tap(name.getAwesomeToolbar(), "下一步");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // Whitespace only still counts as empty, shown by exactly one more toast.
        type(name, R.id.group_name, "  ");
        Screens.tap(name.getAwesomeToolbar(), "下一步");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The surrounding spaces are trimmed, so this clashes with the existing 销售 and a dialog is
        // shown instead of a toast.
        type(name, R.id.group_name, " 销售 ");
        Screens.tap(name.getAwesomeToolbar(), "下一步");
        TipsDialog tips = Screens.await(() -> Screens.find(name.getChildFragmentManager(), TipsDialog.class));
        assertEquals("群组名称已存在", tips.message);
        Screens.tap(tips.getView(), "确定");
        type(name, R.id.group_name, "客服");
        Screens.tap(name.getAwesomeToolbar(), "下一步");
        EditContactsFragment first = top(EditContactsFragment.class);
        shown(first, "李四", "张三");
        // a contact synced meanwhile, back on the name the picker opens only when asked again
        Screens.call(server, Screens.token(), "POST", "contacts", "{\"mobile\":\"13600000009\",\"name\":\"王五\"}", null);
        // The sync happens while the picker is open, so this picker still lists only the old
        // contacts.
        Screens.syncContacts();
        // Going back closes the picker and returns to the name screen.
        ContactsTabTest.activity.onBackPressed();
        Screens.await(() -> !first.isAdded());
        // Lets queued main-thread work run, so a picker that reopened by itself would be caught by
        // the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(Screens.find(ContactsTabTest.activity.getSupportFragmentManager(), EditContactsFragment.class));
        // Asking again opens a new picker, which now includes 王五.
        Screens.tap(name.getAwesomeToolbar(), "下一步");
        EditContactsFragment pick = top(EditContactsFragment.class);
        shown(pick, "李四", "王五", "张三");
        // Rows 0 and 1 are 李四 and 王五, so 客服 ends with two members.
        Screens.tapRow(rows(pick), 0);
        Screens.tapRow(rows(pick), 1);
        Screens.tap(pick.getAwesomeToolbar(), "完成");
        groups(list, "销售(1)", "客服(2)");
        // Saving closes both the picker and the name screen.
        Screens.await(() -> !pick.isAdded() && !name.isAdded());
    }

    @Test
    public void groupDetailShowsNameCountAndMembers() throws Exception {
        GroupListFragment list = openGroupsTab("销售");
        GroupDetailFragment detail = detail(list, "销售1", "张三");
        // 李四 is not a member, so the detail list empties.
        type(detail, R.id.et_search, "李");
        shown(detail);
    }

    @Test
    public void addMembersFromTheDetail() throws Exception {
        GroupDetailFragment detail = detail(openGroupsTab("销售"), "销售1", "张三");
        ((MenuItemImpl) detail.getAwesomeToolbar().getMenu().getItem(1)).invoke();
        // Menu item 1 of the detail toolbar opens a picker listing every contact, not only the
        // members.
        EditContactsFragment pick = top(EditContactsFragment.class);
        shown(pick, "李四", "张三");
        Screens.tapRow(rows(pick), 0);
        Screens.tap(pick.getAwesomeToolbar(), "完成");
        shown(detail, "李四", "张三");
        Screens.await(() -> !pick.isAdded());
        // Two member ids on the server show that the addition was saved.
        assertEquals(2, serverGroup().getAsJsonArray("contactIds").size());
    }

    /** 张三 is in both groups; removed from 销售, he stays in 客服. */
    @Test
    public void removeMembersWantsASelectionThenAConfirmation() throws Exception {
        GroupListFragment list = openGroupsTab("销售", "客服");
        groups(list, "销售(1)", "客服(1)");
        Screens.tapRow(rows(list), 0);
        GroupDetailFragment detail = top(GroupDetailFragment.class);
        shown(detail, "张三");
        ((MenuItemImpl) detail.getAwesomeToolbar().getMenu().getItem(0)).invoke();
        // Menu item 0 opens a picker listing only this group's members.
        EditContactsFragment pick = top(EditContactsFragment.class);
        shown(pick, "张三");
        // With nothing selected, delete shows the toast.
        pick.getView().findViewById(R.id.clear_button).performClick();
        assertEquals("选择不能为空", ShadowToast.getTextOfLatestToast());
        Screens.tapRow(rows(pick), 0);
        pick.getView().findViewById(R.id.clear_button).performClick();
        confirmOne(pick);
        // Once removed, 张三 is gone from the member picker too.
        shown(pick);
        // The first server group here is 销售, now with no members.
        assertEquals(0, serverGroup().getAsJsonArray("contactIds").size());
        groups(list, "销售(0)", "客服(1)");
    }

    @Test
    public void deleteGroupsWantsASelectionThenAConfirmation() throws Exception {
        GroupListFragment list = openGroupsTab("销售", "客服");
        groups(list, "销售(1)", "客服(1)");
        // On the groups view, back_button opens the group selection screen.
        top(ContactsFragment.class).getView().findViewById(R.id.back_button).performClick();
        GroupSelectFragment select = top(GroupSelectFragment.class);
        groups(select, "销售(1)", "客服(1)");
        // On the selection screen, the delete action also has the id back_button.
        View delete = select.getView().findViewById(R.id.back_button);
        int[] at = new int[2];
        delete.getLocationInWindow(at);
        // Checks that the button is shown, has width, and lies fully within the window width, so
        // it is visible on screen.
        assertTrue(delete.isShown() && delete.getWidth() > 0 && at[0] >= 0 && at[0] + delete.getWidth() <= delete.getRootView().getWidth());
        delete.performClick();
        assertEquals("选择不能为空", ShadowToast.getTextOfLatestToast());
        // Row 0 is 销售.
        Screens.tapRow(rows(select), 0);
        delete.performClick();
        confirmOne(select);
        // Only 客服 remains, both on screen and as the first group on the server.
        groups(list, "客服(1)");
        assertEquals("客服", serverGroup().get("name").getAsString());
    }

    /** The trainee picker of the publish screen, opened on its receiver row, searches groups by name and contacts by name or number. */
    @Test
    public void pickerSearchFindsGroupsAndContacts() throws Exception {
        groups(openGroupsTab("销售"), "销售(1)");
        // openPublish opens the publish screen on the shared activity. Tapping its "学员" row opens
        // the trainee picker.
        Screens.tap(CourseRulesTest.openPublish(ContactsTabTest.activity).getView(), "学员");
        SelectTraineeFragment trainees = top(SelectTraineeFragment.class);
        Screens.await(() -> Screens.withText(rows(trainees), "李四"));
        // a contact synced while the picker is open joins the list, and the others stay listed once
        Screens.call(server, Screens.token(), "POST", "contacts", "{\"mobile\":\"13600000009\",\"name\":\"王五\"}", null);
        Screens.syncContacts();
        Screens.await(() -> Screens.withText(rows(trainees), "王五"));
        // Four entries after the sync show that the entries already listed were not added a second
        // time.
        assertEquals(4, ((BaseQuickAdapter<?, ?>) rows(trainees).getAdapter()).getData().size());
        // confirm_text opens the search screen, SearchFragment.
        trainees.getView().findViewById(R.id.confirm_text).performClick();
        SearchFragment search = top(SearchFragment.class);
        // 销 matches only the group 销售.
        type(search, R.id.et_search, "销");
        found(search, "销售");
        // A number search: "1390" matches 李四's 13900000002.
        type(search, R.id.et_search, "1390");
        found(search, "李四");
        // Picking the result closes the search and selects 李四.
        Screens.tapRow(rows(search), 0);
        Screens.await(() -> !search.isAdded());
        // The toolbar counts 0 groups and 1 contact selected.
        Screens.await(() -> Screens.withText(trainees.getAwesomeToolbar(), "已选0个群组，1位联系人"));
    }

    private static void found(SearchFragment search, String... names) throws Exception {
        // The adapter is read once, and each check reads its current data.
        RecyclerView.Adapter<?> adapter = rows(search).getAdapter();
        Screens.await(() -> {
            List<String> shown = new ArrayList<>();
            for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter).getData()) {
                // Search results mix groups and contacts. Any entry that is not a Group is read as
                // a Contact.
                shown.add(item instanceof Group ? ((Group) item).getName() : ((Contact) item).getName());
            }
            // Waits until the names match the expected list exactly and in order.
            return shown.equals(Arrays.asList(names));
        });
    }
}
