// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), written from the app's
// callers: the support BottomNavigationView with selection by index, switches for its label
// animation and shifting, and the icon size and top margin of one item.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Selects the item at index; the selected listener hears it even when it is selected already. */
    public BottomNavigationViewEx setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
        return this;
    }

    /** false: the selected label keeps the size of the others, so nothing grows or moves. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        if (!enable) {
            int appearance = getItemTextAppearanceInactive() != 0 ? getItemTextAppearanceInactive()
                    : android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Caption;
            setItemTextAppearanceInactive(appearance);
            setItemTextAppearanceActive(appearance);
        }
        return this;
    }

    /** false: every item always shows its label. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** false: the selected item does not move the others aside. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** Width and height in dp of the icon at position. */
    public BottomNavigationViewEx setIconSizeAt(int position, float width, float height) {
        View icon = getIconAt(position);
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        lp.width = dp2px(getContext(), width);
        lp.height = dp2px(getContext(), height);
        icon.setLayoutParams(lp);
        return this;
    }

    /** Top margin in px of the icon at position; kept when the selection changes. */
    public BottomNavigationViewEx setIconMarginTop(int position, int marginTop) {
        BottomNavigationItemView item = getItemView(position);
        try {
            // the item view puts its icon at this margin again on every selection change
            Field defaultMargin = BottomNavigationItemView.class.getDeclaredField("defaultMargin");
            defaultMargin.setAccessible(true);
            defaultMargin.setInt(item, marginTop);
        } catch (ReflectiveOperationException ignored) {
            // then only until the next selection change
        }
        View icon = getIconAt(position);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        lp.topMargin = marginTop;
        icon.setLayoutParams(lp);
        return this;
    }

    private BottomNavigationItemView getItemView(int position) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
        return (BottomNavigationItemView) menuView.getChildAt(position);
    }

    private View getIconAt(int position) {
        return getItemView(position).findViewById(android.support.design.R.id.icon);
    }
}
