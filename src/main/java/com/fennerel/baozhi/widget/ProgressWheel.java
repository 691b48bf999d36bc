/*
 * Keeps one of two modes: a fixed arc from the top, clockwise, for progress, or a 90 degree arc
 * whose start follows the clock. The spinning mode redraws itself each frame until setProgress
 * turns it off.
 */
package com.fennerel.baozhi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: an arc for a percentage (0 to 100), or a turning arc after spin().
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Shows progress percent of a full turn and stops any spinning: 25 draws a quarter circle.
     */
    public void setProgress(float progress) {
        this.spinning = false;
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // The stroke is centred on the oval's edge, so insetting by its width keeps it inside the
        // view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (spinning) {
            // One turn per second: uptime ending in 250 ms gives 250 * 0.36 = 90 degrees.
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(bounds, start, 90, false, paint);
            postInvalidateOnAnimation();
        } else {
            // -90 starts at twelve o'clock; 50 percent sweeps 180 degrees.
            canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
        }
    }
}
