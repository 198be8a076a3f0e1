/*
 * A ListView with no behaviour of its own: each constructor passes its arguments unchanged to the
 * matching ListView constructor, so it can be created from code or inflated from a layout.
 */
package com.misatra.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of the species, favourites, tracking-info and help screens.
 */
public class BounceListView extends ListView {

    public BounceListView(Context context) {
        super(context);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
