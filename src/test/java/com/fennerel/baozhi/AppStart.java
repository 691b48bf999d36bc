/*
 * Drives the Robolectric main looper by hand: idling two seconds of virtual time lets the
 * launcher's delayed work run, and the intent it recorded is built as a fresh activity. The stub
 * server serves as the app's hosts before any activity starts and is stopped in finally even if a
 * step throws.
 */
package com.fennerel.baozhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The README start: launches the manifest's launcher activity under Robolectric with the backend
 * stand-in in process, waits out the splash, follows the activity it starts, prints the texts of
 * that first screen and saves it as BUILD_DIR/start.png. Not a test Surefire picks up by itself:
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        server.useAsAppHosts();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = launch(launch);
            System.out.println("launcher " + splash.getClass().getName() + " shows:");
            printTexts(splash.getWindow().getDecorView());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // getNextStartedActivity is null when the splash started nothing within the two
            // seconds, and the next line then throws.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("after 2 s it started " + next.getComponent().getClassName()
                    + (splash.isFinishing() ? " and finished" : " and did not finish"));

            Activity first = launch(next);
            // Twenty rounds of a real 50 ms sleep then idle give work on background threads time
            // to post back to the main looper and have it run; idle alone does not wait for such
            // threads.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = first.getWindow().getDecorView();
            System.out.println("first screen shows:");
            printTexts(root);
            File png = new File(System.getProperty("buildDir", "target"), "start.png");
            // createBitmap throws on a zero width or height, so this relies on the window having
            // been laid out; NATIVE graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so whichever activity the
        // manifest or the splash names gets built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Visible TextViews in drawing order; an empty input shows its hint in brackets. */
    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
