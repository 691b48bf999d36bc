/*
 * Draws indexList in equal slices of its height and maps a touch's y to the slice under it.
 * touchedIndex holds the last reported slice, so the listener hears only changes, and any action
 * other than down or move clears it so that the next touch reports again, even on the same letter.
 */
package com.fennerel.baozhi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical strip of index letters. Touching or dragging over it reports the letter under the
 * finger, once per change of letter.
 */
public class IndexBar extends View {

    /**
     * Default letters, replaced whole by setIndexList; an empty array draws nothing and ignores
     * touches.
     */
    private String[] indexList = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchedIndex = -1;
    private IndexChangeListener indexChangeListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexList(String[] indexList) {
        this.indexList = indexList;
        invalidate();
    }

    public void setIndexChangeListener(IndexChangeListener indexChangeListener) {
        this.indexChangeListener = indexChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexList.length == 0) return;
        float cellHeight = (float) getHeight() / indexList.length;
        for (int i = 0; i < indexList.length; i++) {
            // The baseline is the slice centre minus half of ascent plus descent; ascent is
            // negative, so the glyph's middle lands on the slice centre.
            canvas.drawText(indexList[i], getWidth() / 2f, cellHeight * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (indexList.length == 0 || getHeight() == 0) return true;
                // Height 270 with 27 letters: y 135 gives 135 / 270 * 27 = 13.5, cut to 13, the
                // letter N; the clamp keeps drags above or below the bar on the first or last
                // letter.
                int index = (int) (event.getY() / getHeight() * indexList.length);
                index = Math.max(0, Math.min(indexList.length - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (indexChangeListener != null) {
                        indexChangeListener.onIndexChanged(indexList[index]);
                    }
                }
                return true;
            default:
                touchedIndex = -1;
                return true;
        }
    }

    public interface IndexChangeListener {
        void onIndexChanged(String letter);
    }
}
