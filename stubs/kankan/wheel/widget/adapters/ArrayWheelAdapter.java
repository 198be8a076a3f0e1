/*
 * Stand-in for the kankan wheel widget, which no package registry serves: only the members the
 * app calls, written from its callers.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of a wheel, shown by their text.
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
