/*
 * Supplies the rows for the tracking-info topic list. Each row is inflated from
 * inflate_tracking_info, labelled with its string in a bold font loaded once, and given an icon
 * chosen by position. Every position from 8 upward falls through to the subscribe icon.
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

import java.util.List;

public class AdapterTrackingInfo extends BaseAdapter {
    Context context;
    private LayoutInflater vi;
    List<String> list;
    String fontPath = "fonts/HelveticaNeueLTStd-Bd_0.otf";
    Typeface typefaceHeading;

    /**
     * The font is created once per adapter, and the caller's list object is kept rather than
     * copied.
     */
    AdapterTrackingInfo(Context context, List<String> list) {
        typefaceHeading = Typeface.createFromAsset(context.getAssets(), fontPath);
        this.list = list;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is ignored.
        View view = vi.inflate(R.layout.inflate_tracking_info, null);
        TextView tv = (TextView) view
                .findViewById(R.id.list_item_tracking_info);
        ImageView image = (ImageView) view.findViewById(R.id.image_list_item_tracking_info);
        tv.setText(list.get(position));
        tv.setTypeface(typefaceHeading);
        // Icons follow position, not text, so reordering the strings needs a matching change here.
        // Positions 5 and 6 share the classes icon.
        if (position == 0) {
            image.setBackgroundResource(R.drawable.book_icon);

        } else if (position == 1) {
            image.setBackgroundResource(R.drawable.question_mark);
        } else if (position == 2) {
            image.setBackgroundResource(R.drawable.track_anatomy);

        } else if (position == 3) {
            image.setBackgroundResource(R.drawable.measuring_tracks);

        } else if (position == 4) {
            image.setBackgroundResource(R.drawable.tools_icon);

        } else if (position == 5) {
            image.setBackgroundResource(R.drawable.classes);

        } else if (position == 6) {
            image.setBackgroundResource(R.drawable.classes);

        } else if (position == 7) {
            image.setBackgroundResource(R.drawable.track);

        } else {
            image.setBackgroundResource(R.drawable.subscribe);

        }
        return view;
    }

}
