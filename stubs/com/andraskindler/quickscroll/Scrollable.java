/*
 * Stand-in for the quick scroll library, whose served jar holds no classes: only the members the
 * app calls, written from its callers.
 */
package com.andraskindler.quickscroll;

/**
 * What a list offers its quick scroll bar: the text to show for a position, and the position to
 * move the list to.
 */
public interface Scrollable {
    String getIndicatorForPosition(int childposition, int groupposition);

    int getScrollPosition(int childposition, int groupposition);
}
