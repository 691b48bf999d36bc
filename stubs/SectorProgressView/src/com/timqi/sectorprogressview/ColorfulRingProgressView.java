// Stand-in for SectorProgressView's ColorfulRingProgressView (com.timqi.sectorprogressview), written
// from the app's callers: a ring whose arc covers percent/100 of the circle (from the top, clockwise)
// over a grey background ring.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private final int bgColor = 0xFFE1E1E1;
    private final int fgColor = 0xFFFF674B;
    private final float strokeWidth;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes in attrs are ignored, so colours, stroke width and percent set in a
     * layout have no effect; the library reads them and draws a gradient foreground ring.
     */
    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    /** 0 to 100. */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(fgColor);
        canvas.drawArc(oval, -90, 360 * Math.max(0, Math.min(percent, 100)) / 100, false, paint);
    }
}
