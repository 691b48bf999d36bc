// Stand-in for AndroidNavigation's ToolbarButtonItem (me.listenzz.navigation), written from the
// app's callers: a toolbar button (icon or title, tint, enabled flag, click listener) that stays
// tied to the button it is shown as, so setEnabled changes the live button.
package me.listenzz.navigation;

import android.support.annotation.DrawableRes;
import android.view.View;

public class ToolbarButtonItem {
    public final String iconUri;
    public final int iconRes;
    public final String title;
    public final int tintColor;
    public final View.OnClickListener onClickListener;
    private boolean enabled;
    private View view;

    public ToolbarButtonItem(String iconUri, @DrawableRes int iconRes, String title, int tintColor,
                             boolean enabled, View.OnClickListener onClickListener) {
        this.iconUri = iconUri;
        this.iconRes = iconRes;
        this.title = title;
        this.tintColor = tintColor;
        this.enabled = enabled;
        this.onClickListener = onClickListener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (view != null) {
            AwesomeToolbar.showEnabled(view, enabled);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    void attach(View view) {
        this.view = view;
    }
}
