/*
 * Stand-in for the kankan wheel widget, which no package registry serves: only the members the
 * app calls, written from its callers.
 */
package kankan.wheel.widget;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
