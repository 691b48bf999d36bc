package com.fennerel.baozhi.contacts;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.modules.contacts.EditContactsAdapter;
import com.fennerel.baozhi.modules.contacts.list.ContactListFragment;
import com.fennerel.baozhi.modules.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The contacts tab (J51): sync, first letters from pinyin, search by name or number. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Screens.stopServer(server);
    }

    /** Two contacts on the stand-in, the main screen, its contacts tab, then a pull refresh. */
    private ContactListFragment openContactsTab() throws Exception {
        Screens.signIn(server);
        Screens.call(server, Screens.token(), "POST", "contacts", "{\"mobile\":\"13800000001\",\"name\":\"张三\"}", null);
        Screens.call(server, Screens.token(), "POST", "contacts", "{\"mobile\":\"13900000002\",\"name\":\"李四\"}", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);
        tabs.setSelectedItemId(R.id.tab_contacts);
        ContactListFragment list = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), ContactListFragment.class));
        list.onRefresh();
        return list;
    }

    /** Waits until the list shows exactly these names, in this order, and answers its rows. */
    private static List<Contact> shown(ContactListFragment list, String... names) throws Exception {
        EditContactsAdapter adapter = (EditContactsAdapter) ((RecyclerView) list.getView().findViewById(R.id.recyclerView)).getAdapter();
        return Screens.await(() -> {
            List<String> shown = new ArrayList<>();
            for (Contact c : adapter.getData()) shown.add(c.getName());
            return shown.equals(Arrays.asList(names)) ? adapter.getData() : null;
        });
    }

    @Test
    public void contactsTabShowsSyncedContactsByPinyinLetter() throws Exception {
        List<Contact> contacts = shown(openContactsTab(), "李四", "张三");
        assertEquals("L", contacts.get(0).getFirstLetter());
        assertEquals("Z", contacts.get(1).getFirstLetter());
    }

    @Test
    public void searchMatchesNameOrNumber() throws Exception {
        ContactListFragment list = openContactsTab();
        shown(list, "李四", "张三");
        EditText search = list.getView().findViewById(R.id.et_search);
        search.setText("1390");
        shown(list, "李四");
        search.setText("张");
        shown(list, "张三");
    }
}
