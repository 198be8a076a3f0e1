/*
 * A ScrollView whose scrolling can be switched off while it stays on screen. When enableScrolling
 * is false, it neither takes touches away from its children nor accepts the ACTION_DOWN that
 * begins a gesture, so no scroll starts. The flag is read on every event, so toggling it takes
 * effect on the next touch.
 */
package com.misatra.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    /**
     * Starts as true, so the view behaves as a plain ScrollView until setEnableScrolling(false) is
     * called.
     */
    private boolean enableScrolling = true;
    private Context context;

    public CustomScrollView(Context context) {
        super(context);
        // Only this constructor stores the context; the XML constructors leave it null.
        this.context = context;
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isEnableScrolling() {
        return this.enableScrolling;
    }

    public void setEnableScrolling(boolean allowed) {
        this.enableScrolling = allowed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is gated. Returning false there tells the framework this view does not
        // want the gesture, so its later events are not delivered here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.isEnableScrolling()) {
                    return super.onTouchEvent(ev);
                } else {
                    return this.isEnableScrolling();
                }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep receiving the whole gesture instead of it being
        // taken over for scrolling.
        if (this.isEnableScrolling()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
}
