/*
 * Renders a mixed search-screen list of FragmentSearch.ItemSeach objects. Section items choose one
 * of three special layouts by their title: a heading banner, the search box or the slider. Other
 * items are treated as entries and shown as a species row with a leading icon and an optional
 * trailing icon. Every call inflates a new view for recognised items.
 */
package com.misatra.library;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatra.library.classes.SearchView;

import java.util.List;

public class AdapterSearch extends BaseAdapter {
    Context context;
    private LayoutInflater vi;

    List<FragmentSearch.ItemSeach> list;
    Typeface typefaceHeading;
    Typeface typefaceDescrption;
    Typeface typefaceLatinHeading;
    Typeface typefaceLatinDes;

    /**
     * Keeps the caller's list and an inflater; no fonts are loaded here.
     */
    AdapterSearch(Context context, List<FragmentSearch.ItemSeach> list) {
        this.list = list;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId give no per-item data, so code that needs the clicked object must
        // index the list itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Starts from convertView, so a null item, or a section whose title matches none of the
        // three cases, returns the recycled view (or null) unchanged.
        View view = convertView;

        final FragmentSearch.ItemSeach itemSeach = list.get(position);

        if (itemSeach != null) {
            if (itemSeach.isSection()) {
                FragmentSearch.SectionItem sectionItem = (FragmentSearch.SectionItem) itemSeach;
                // A title containing "heading" is split on commas, and the second part is shown.
                // For example, "heading,Mammals" shows "Mammals". A title with no comma makes
                // strings[1] throw.
                if (sectionItem.getTitle().contains("heading")) {
                    view = vi.inflate(R.layout.inflate_search_view_top_heading, null);
                    String[] strings = sectionItem.getTitle().split(",");
                    TextView tvSearchHeading = (TextView) view.findViewById(R.id.tvSearchHeading);
                    tvSearchHeading.setText(strings[1]);

                } else if (sectionItem.getTitle().equals("search")) {
                    view = vi.inflate(R.layout.inflate_search_view_first, null);

                } else if (sectionItem.getTitle().equals("slider")) {
                    view = vi.inflate(R.layout.inflate_search_view_second, null);
                }

            } else {
                view = vi.inflate(R.layout.inflate_search_view, null);
                TextView species_name = (TextView) view.findViewById(R.id.species_name);
                ImageView firstIcon = (ImageView) view.findViewById(R.id.firstIcon);
                ImageView lastIcon = (ImageView) view.findViewById(R.id.lastIcon);
                // Any item that is not a section is cast to EntryItem, so another subtype would
                // throw here.
                SearchView entryItem = ((FragmentSearch.EntryItem) itemSeach).getEntryItem();
                species_name.setText(entryItem.getText());
                firstIcon.setBackgroundResource(entryItem.getFirstImage());
                // GONE also removes the trailing icon's space from the row, whereas a status of
                // true makes it visible.
                if (entryItem.getStatus()) {
                    lastIcon.setVisibility(View.VISIBLE);

                } else {
                    lastIcon.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }
}
