// Stand-in for AndroidNavigation's AwesomeToolbar (me.listenzz.navigation), written from the app's
// callers: a support Toolbar with its own title view (colour, size, start or centre gravity) and
// text or icon buttons added at its start or end.
package me.listenzz.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AwesomeToolbar extends Toolbar {
    private TextView titleView;
    private int buttonTintColor = 0xDE000000;
    private int buttonTextSize = 15;
    private int leftButtonCount;
    private View rightButton;

    public AwesomeToolbar(Context context) {
        super(context);
        init();
    }

    public AwesomeToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AwesomeToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titleView = new TextView(getContext());
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(0xDE000000);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setAwesomeTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
        titleView.setTextColor(color);
    }

    /** In sp. */
    public void setTitleTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleGravity(int gravity) {
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) titleView.getLayoutParams();
        lp.gravity = gravity | Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(lp);
    }

    /** Tint of buttons added without a colour of their own. */
    public void setButtonTintColor(int color) {
        buttonTintColor = color;
    }

    /** In sp. */
    public void setButtonTextSize(int size) {
        buttonTextSize = size;
    }

    /** A button after the navigation icon and before the title: an icon when title is empty. */
    public void addLeftButton(Drawable icon, String title, int tintColor, boolean enabled, View.OnClickListener onClickListener) {
        View button = createButton(icon, title, tintColor, enabled, onClickListener);
        addView(button, leftButtonCount++, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** A button at the end of the toolbar: an icon when title is empty. */
    public void addRightButton(Drawable icon, String title, int tintColor, boolean enabled, View.OnClickListener onClickListener) {
        addRight(createButton(icon, title, tintColor, enabled, onClickListener));
    }

    private View addRight(View button) {
        addView(button, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        return button;
    }

    /** Shows item as the one right bar button, replacing the previous one; null removes it. */
    void setRightButton(@Nullable ToolbarButtonItem item) {
        if (rightButton != null) {
            removeView(rightButton);
            rightButton = null;
        }
        if (item == null) {
            return;
        }
        Drawable icon = null;
        if (item.iconRes != 0) {
            icon = getContext().getResources().getDrawable(item.iconRes);
        } else if (item.iconUri != null) {
            icon = Drawable.createFromPath(android.net.Uri.parse(item.iconUri).getPath());
        }
        rightButton = addRight(createButton(icon, icon != null ? null : item.title, item.tintColor,
                item.isEnabled(), item.onClickListener));
        item.attach(rightButton);
    }

    private View createButton(Drawable icon, String title, int tintColor, boolean enabled, View.OnClickListener onClickListener) {
        int tint = tintColor != 0 ? tintColor : buttonTintColor;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        View button;
        if (icon != null && TextUtils.isEmpty(title)) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(tint(icon, tint));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            button = imageView;
        } else {
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setTextColor(tint);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
            textView.setGravity(Gravity.CENTER);
            if (icon != null) {
                Drawable drawable = tint(icon, tint);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            }
            button = textView;
        }
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(onClickListener);
        showEnabled(button, enabled);
        return button;
    }

    static Drawable tint(Drawable icon, int color) {
        Drawable.ConstantState state = icon.getConstantState();
        Drawable copy = DrawableCompat.wrap((state != null ? state.newDrawable() : icon).mutate());
        DrawableCompat.setTint(copy, color);
        return copy;
    }

    static void showEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.4f);
    }
}
