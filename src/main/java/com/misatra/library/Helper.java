/*
 * Sets a ListView's layout height to the summed measured height of every row plus the dividers
 * between rows, so all rows are laid out at once.
 */
package com.misatra.library;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Helper {

    /**
     * Builds each row from the adapter with no recycled view, measures it and adds up the heights,
     * so the cost grows with the adapter count. A null adapter leaves the list unchanged.
     */
    public static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        } else {

            int totalHeight = 0;

            for (int size = 0; size < myListAdapter.getCount(); size++) {
                View listItem = myListAdapter.getView(size, null, myListView);
                if (listItem instanceof ViewGroup) {
                    // Rows that are ViewGroups are given WRAP_CONTENT AbsListView params before
                    // they are measured.
                    listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }

                // A spec of 0 is an UNSPECIFIED measure spec of size 0, so each row reports its
                // natural height and is not limited by the list's width.
                listItem.measure(0, 0);

                totalHeight += listItem.getMeasuredHeight();

            }

            ViewGroup.LayoutParams params = myListView.getLayoutParams();

            // Dividers sit only between rows. For example, 3 rows of 100 px with 2 px dividers
            // give 300 + 2 × 2 = 304 px, and no rows give 0.
            params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
            // Setting the params again makes the list lay itself out with the new fixed height.
            myListView.setLayoutParams(params);

            Log.i("height of listItem:", String.valueOf(totalHeight));

        }

    }
}
