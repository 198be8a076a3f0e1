/*
 * Stand-in for the quick scroll library, whose served jar holds no classes: only the members the
 * app calls, written from its callers.
 */
package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A bar beside a list: touching or dragging it at a height moves the list to the row at that
 * share of its length, and shows that row's indicator text while the finger is down.
 */
public class QuickScroll extends View {
    private ListView listView;
    private Scrollable scrollable;
    private String indicator;
    private float indicatorY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#5f3d1a"));
    }

    /**
     * type and style choose among the original library's looks; this stand-in has one.
     */
    public void init(int type, ListView list, Scrollable scrollable, int style, Context context) {
        this.listView = list;
        this.scrollable = scrollable;
        setBackgroundColor(Color.parseColor("#33000000"));
    }

    /**
     * The bar's least width, in pixels.
     */
    public void setFixedSize(int size) {
        setMinimumWidth(size);
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int headers = listView.getHeaderViewsCount();
                int count = listView.getCount() - headers - listView.getFooterViewsCount();
                if (count > 0) {
                    int position = (int) (Math.max(0, Math.min(event.getY(), getHeight() - 1)) * count / getHeight());
                    indicator = scrollable.getIndicatorForPosition(position, 0);
                    indicatorY = event.getY();
                    listView.setSelection(scrollable.getScrollPosition(position, 0) + headers);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator = null;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicator != null) {
            canvas.drawText(indicator, getWidth() / 2f, indicatorY, paint);
        }
    }
}
