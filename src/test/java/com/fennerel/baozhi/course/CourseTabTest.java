package com.fennerel.baozhi.course;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.modules.course.CourseFragment;
import com.fennerel.baozhi.modules.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The course tab, opened from the main screen's bottom navigation: the stand-in's catalogue, and its cached copy. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Screens.stopServer(server);
    }

    /** The server's catalogue under a two-image banner; kept, it is what the tab shows while the server is out of reach. */
    @Test
    public void courseTabListsTheCatalogueAndKeepsACopy() throws Exception {
        Screens.signIn(server);
        RecyclerView list = openCourseTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        TextView first = row(list, 0).findViewById(R.id.name_text);
        assertEquals("Customer Service Basics", first.getText().toString());
        assertEquals(2, ((ViewPager) ((ViewGroup) list.getRootView().findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());

        Screens.stopServer(server);
        try {
            list = openCourseTab(Robolectric.buildActivity(MainActivity.class).setup().get());
            assertEquals("Customer Service Basics", ((TextView) row(list, 0).findViewById(R.id.name_text)).getText().toString());
        } finally {
            server = Screens.startServer();
        }
    }

    /** On the main screen (with a session): the course tab picked in the bottom navigation; its list once the stand-in answered. */
    static RecyclerView openCourseTab(MainActivity activity) throws Exception {
        Screens.<View>await(() -> activity.findViewById(R.id.tab_course)).performClick();
        CourseFragment tab = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), CourseFragment.class));
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        Screens.await(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    /** The row at that adapter position, once the list is laid out as on a 1080x1920 screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
