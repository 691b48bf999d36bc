/*
 * Runs the app in Robolectric against one stub server started for the class. The test signs in and
 * uploads one photo as a multipart body to the speech photo endpoint. It then opens the main
 * screen, taps its centre image, checks the speech screen's toolbar title, and expects a refresh
 * to list exactly one page whose first text is the add-question string.
 */
package com.fennerel.baozhi.speech;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.MainBinding;
import com.fennerel.baozhi.binding.SpeechListBinding;
import com.fennerel.baozhi.contacts.Screens;
import com.fennerel.baozhi.modules.main.MainActivity;
import com.fennerel.baozhi.modules.main.MainFragment;
import com.fennerel.baozhi.modules.speech.SpeechFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The content tab: the centre button opens the draft's pages, refreshed from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeechScreenTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Screens.stopServer(server);
    }

    /**
     * Returns the text of the toolbar's first TextView child, or null when it has none, so the
     * title must be its first text child.
     */
    private static String title(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) return ((TextView) toolbar.getChildAt(i)).getText().toString();
        }
        return null;
    }

    @Test
    public void centreButtonOpensDraftPages() throws Exception {
        Screens.signIn(server);
        // One multipart part with boundary xyz, field name 0 and file name 0.jpg, whose body is
        // the five bytes of image; this single upload is the one page counted below.
        byte[] photo = "--xyz\r\nContent-Disposition: form-data; name=\"0\"; filename=\"0.jpg\"\r\n\r\nimage\r\n--xyz--\r\n"
                .getBytes(StandardCharsets.UTF_8);
        Screens.call(server, Screens.token(), "POST", "speeches/photo", null, photo);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment main = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), MainFragment.class));
        ((MainBinding) DataBindingUtil.getBinding(main.getView())).backgroundImage.performClick();
        SpeechFragment speech = Screens.await(() -> Screens.find(activity.getSupportFragmentManager(), SpeechFragment.class));
        assertEquals("创建内容", title(speech.getAwesomeToolbar()));
        // The refresh is started by hand; the row count and first text are awaited because the
        // list fills after the call returns.
        speech.onRefresh();
        RecyclerView pages = speech.getView().findViewById(R.id.recyclerView);
        Screens.await(() -> pages.getAdapter().getItemCount() == 1);
        Screens.await(() -> activity.getString(R.string.add_question).contentEquals(
                ((SpeechListBinding) DataBindingUtil.getBinding(speech.getView())).tvFirst.getText()));
    }
}
