/*
 * Keeps at most one header in a ListView and hands touch interception to that header. Adding a
 * header removes the one added before it, and while a header is set, each intercept decision is
 * the result of the header's own onTouchEvent.
 */
package com.misatra.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SingleScrollableHeaderListView extends ListView {
    private View mHeaderView;

    public SingleScrollableHeaderListView(Context context) {
        super(context);
    }

    public SingleScrollableHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleScrollableHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the header returns true, the rest of the gesture goes to this list's onTouchEvent;
        // when it returns false, the list's children get it.
        if (mHeaderView != null) {
            return mHeaderView.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        if (mHeaderView != null) {
            removeHeaderView(mHeaderView);
        }
        mHeaderView = v;
        super.addHeaderView(v, data, isSelectable);
    }
}
