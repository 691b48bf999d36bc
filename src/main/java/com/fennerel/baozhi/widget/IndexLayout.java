/*
 * Builds its IndexBar in code, 24 dp wide, and before each measure sets the bar's height from the
 * height offered times indexBarHeightRatio, so the bar follows size changes.
 */
package com.fennerel.baozhi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Holds an IndexBar at its right edge, vertically centred, as tall as a share of this layout.
 */
public class IndexLayout extends FrameLayout {

    private final IndexBar indexBar;
    /**
     * 1 makes the bar as tall as the height this layout is offered.
     */
    private float indexBarHeightRatio = 1f;

    public IndexLayout(Context context) {
        this(context, null);
    }

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexBar = new IndexBar(context);
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        addView(indexBar, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }

    /**
     * 0.9 makes the bar 90% of this layout's height.
     */
    public void setIndexBarHeightRatio(float ratio) {
        this.indexBarHeightRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must come before super.onMeasure, which measures the bar from these layout params.
        indexBar.getLayoutParams().height = (int) (MeasureSpec.getSize(heightMeasureSpec) * indexBarHeightRatio);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
