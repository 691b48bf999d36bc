// Stand-in for EasyPopup's EasyPopup (com.zyyoona7.popup), written from the app's callers: a
// PopupWindow built from a layout, placed against an anchor view by vertical and horizontal
// gravity plus offsets, optionally dimming the activity behind it while shown.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class EasyPopup {
    private Context context;
    private int layoutId;
    private int animationStyle;
    private boolean focusAndOutsideEnable;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    private PopupWindow popupWindow;
    private View contentView;
    private ColorDrawable dim;
    private ViewGroup dimmedView;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setAnimationStyle(@StyleRes int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** true: the popup takes focus, and a tap outside it or Back dismisses it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    /** true: the activity behind is dimmed while the popup shows. */
    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return this;
    }

    /** 0 (no dim) to 1 (black). */
    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    /** Builds the popup from what was set. */
    public EasyPopup apply() {
        contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::clearDim);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int viewId) {
        return contentView == null ? null : (T) contentView.findViewById(viewId);
    }

    /**
     * Shows the popup against anchor: vertGravity is a YGravity, horizGravity an XGravity; x and y
     * move it further.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            apply();
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        // showAsDropDown puts the popup's top-left at the anchor's bottom-left
        int yOff;
        switch (vertGravity) {
            case YGravity.ABOVE: yOff = -(anchorHeight + height); break;
            case YGravity.BELOW: yOff = 0; break;
            case YGravity.ALIGN_TOP: yOff = -anchorHeight; break;
            case YGravity.ALIGN_BOTTOM: yOff = -height; break;
            default: yOff = -(anchorHeight + height) / 2; break;
        }
        int xOff;
        switch (horizGravity) {
            case XGravity.LEFT: xOff = -width; break;
            case XGravity.RIGHT: xOff = anchorWidth; break;
            case XGravity.ALIGN_LEFT: xOff = 0; break;
            case XGravity.ALIGN_RIGHT: xOff = anchorWidth - width; break;
            default: xOff = (anchorWidth - width) / 2; break;
        }
        popupWindow.showAsDropDown(anchor, xOff + x, yOff + y);
        applyDim();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void applyDim() {
        if (!backgroundDimEnable || dim != null || !(context instanceof Activity)) {
            return;
        }
        dimmedView = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, dimmedView.getWidth(), dimmedView.getHeight());
        dim.setAlpha((int) (255 * dimValue));
        dimmedView.getOverlay().add(dim);
    }

    private void clearDim() {
        if (dim != null) {
            dimmedView.getOverlay().remove(dim);
            dim = null;
            dimmedView = null;
        }
    }
}
