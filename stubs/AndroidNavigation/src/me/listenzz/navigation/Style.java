// Stand-in for AndroidNavigation's Style (me.listenzz.navigation), written from the app's callers:
// the toolbar look (tint, title colour/size/gravity, button text size, back icon, background,
// height). The activity holds one; each fragment gets a copy to change in onCustomStyle.
package me.listenzz.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * Each getter returns what the constructor or a setter stored. The Context constructor reads
 * colorPrimary (white when unset) and actionBarSize (56dp when unset) from the theme. The copy
 * constructor shares the back icon Drawable rather than copying it.
 */
public class Style {
    private int toolbarBackgroundColor;
    private int toolbarTintColor = 0xDE000000;
    private int titleTextColor = 0xDE000000;
    private int titleTextSize = 17;
    private int toolbarButtonTextSize = 15;
    private int titleGravity = Gravity.START;
    private int toolbarHeight;
    private Drawable backIcon;

    Style(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{
                android.support.v7.appcompat.R.attr.colorPrimary,
                android.support.v7.appcompat.R.attr.actionBarSize});
        toolbarBackgroundColor = a.getColor(0, 0xFFFFFFFF);
        toolbarHeight = a.getDimensionPixelSize(1, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics()));
        a.recycle();
        backIcon = ContextCompat.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
    }

    Style(Style other) {
        toolbarBackgroundColor = other.toolbarBackgroundColor;
        toolbarTintColor = other.toolbarTintColor;
        titleTextColor = other.titleTextColor;
        titleTextSize = other.titleTextSize;
        toolbarButtonTextSize = other.toolbarButtonTextSize;
        titleGravity = other.titleGravity;
        toolbarHeight = other.toolbarHeight;
        backIcon = other.backIcon;
    }

    public void setToolbarTintColor(int color) {
        toolbarTintColor = color;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /** In sp. */
    public void setTitleTextSize(int size) {
        titleTextSize = size;
    }

    /** In sp. */
    public void setToolbarButtonTextSize(int size) {
        toolbarButtonTextSize = size;
    }

    /** Gravity.START or Gravity.CENTER. */
    public void setTitleGravity(int gravity) {
        titleGravity = gravity;
    }

    public void setBackIcon(@NonNull Drawable icon) {
        backIcon = icon;
    }

    int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    int getToolbarTintColor() {
        return toolbarTintColor;
    }

    int getTitleTextColor() {
        return titleTextColor;
    }

    int getTitleTextSize() {
        return titleTextSize;
    }

    int getToolbarButtonTextSize() {
        return toolbarButtonTextSize;
    }

    int getTitleGravity() {
        return titleGravity;
    }

    int getToolbarHeight() {
        return toolbarHeight;
    }

    Drawable getBackIcon() {
        return backIcon;
    }
}
