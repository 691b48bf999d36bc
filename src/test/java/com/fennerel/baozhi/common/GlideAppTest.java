/*
 * Checks that an image named by a relative path, handed to the app's image binding, is fetched
 * from the stub server and ends up on an ImageView. The stub server starts before each test, is
 * set as the app's hosts, and stops after it.
 */
package com.fennerel.baozhi.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennerel.baozhi.common.glide.GlideApp;
import com.fennerel.baozhi.common.glide.GlideRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Images named by a relative path load from the files host through GlideApp.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideAppTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        server.useAsAppHosts();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadImageFetchesFromFilesHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(GlideApp.with(activity) instanceof GlideRequestManager);
        ImageView imageView = new ImageView(activity);
        // Gives the view a fixed size of 160 by 90 pixels, because Glide waits for a target size
        // before it starts a load.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(160, 90));
        ViewBindings.loadImage(imageView, "banner/1.png");
        Drawable drawable = null;
        // Waits at most 100 rounds of 50 ms, about five seconds. Each round sleeps so background
        // loading can move on, then runs the main looper's queued work so a finished load can be
        // set on the view.
        for (int i = 0; i < 100 && drawable == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawable = imageView.getDrawable();
        }
        assertNotNull(drawable);
    }
}
