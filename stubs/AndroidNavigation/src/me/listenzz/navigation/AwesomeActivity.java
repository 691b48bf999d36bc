// Stand-in for AndroidNavigation's AwesomeActivity (me.listenzz.navigation), written from the app's
// callers: holds the Style the fragments copy, shows the root fragment (a NavigationFragment) over
// the whole content and sends back presses to it first.
package me.listenzz.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class AwesomeActivity extends AppCompatActivity {
    private Style style;
    private AwesomeFragment rootFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (restored instanceof AwesomeFragment) {
            rootFragment = (AwesomeFragment) restored;
        }
    }

    /** Shows root full-screen, replacing any root shown before. */
    public void setActivityRootFragment(@NonNull AwesomeFragment root) {
        rootFragment = root;
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, root)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (rootFragment != null && rootFragment.isAdded() && rootFragment.dispatchBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    Style getStyle() {
        if (style == null) {
            style = new Style(this);
        }
        return style;
    }

    boolean isStatusBarTranslucent() {
        return false;
    }
}
