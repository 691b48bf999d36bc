// Stand-in for StickyHeaderDecoration's NormalDecoration (qdx.stickyheaderdecoration), written from
// the app's callers: a RecyclerView decoration that draws a header (text on a coloured band) above
// each row whose header name differs from the row before, and keeps the current header pinned at
// the top, pushed up by the next one.
package qdx.stickyheaderdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

public abstract class NormalDecoration extends RecyclerView.ItemDecoration {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerPaint = new Paint();
    private int headerHeight = 136;
    private int textPaddingLeft = 50;
    private int textSize = 50;
    private int textColor = 0xFF000000;
    private int headerContentColor = 0xFFEEEEEE;

    public NormalDecoration() {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        headerPaint.setColor(headerContentColor);
    }

    /** The header name of the row at pos; null for none. */
    public abstract String getHeaderName(int pos);

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setHeaderContentColor(int headerContentColor) {
        this.headerContentColor = headerContentColor;
        headerPaint.setColor(headerContentColor);
    }

    private boolean startsGroup(int pos) {
        String name = getHeaderName(pos);
        if (name == null) {
            return false;
        }
        return pos == 0 || !TextUtils.equals(name, getHeaderName(pos - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, pos != RecyclerView.NO_POSITION && startsGroup(pos) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && startsGroup(pos)) {
                drawHeader(c, getHeaderName(pos), left, right, child.getTop() - headerHeight);
            }
        }
        // the pinned header of the first visible row, pushed up by the next group's header
        View first = childCount > 0 ? parent.getChildAt(0) : null;
        int firstPos = first == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(first);
        if (firstPos == RecyclerView.NO_POSITION || getHeaderName(firstPos) == null) {
            return;
        }
        int top = parent.getPaddingTop();
        for (int i = 1; i < childCount; i++) {
            View next = parent.getChildAt(i);
            int nextPos = parent.getChildAdapterPosition(next);
            if (nextPos != RecyclerView.NO_POSITION && startsGroup(nextPos)) {
                top = Math.min(top, next.getTop() - 2 * headerHeight);
                break;
            }
        }
        drawHeader(c, getHeaderName(firstPos), left, right, top);
    }

    private void drawHeader(Canvas c, String name, int left, int right, int top) {
        c.drawRect(left, top, right, top + headerHeight, headerPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = top + (headerHeight - metrics.bottom - metrics.top) / 2;
        c.drawText(name, left + textPaddingLeft, baseline, textPaint);
    }
}
