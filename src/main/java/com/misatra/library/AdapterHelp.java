/*
 * Supplies the rows for a list of help entries. Each row is inflated from inflate_tracking_info
 * and labelled with the string at its position in a bold font, which the constructor loads once.
 * Each row also gets an icon chosen by its position from 0 to 8. Rows past position 8 keep
 * whatever background the layout gives the ImageView.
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

public class AdapterHelp extends BaseAdapter {
    Context context;
    private LayoutInflater vi;
    List<String> list;
    String fontPath = "fonts/HelveticaNeueLTStd-Bd_0.otf";
    Typeface typefaceHeading;

    /**
     * The font is created from assets once per adapter instead of once per row. The caller's list
     * object is kept rather than copied, so later changes to it show up once the list view
     * refreshes.
     */
    AdapterHelp(Context context, List<String> list) {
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
        // Each call inflates a new row and ignores convertView, so recycled rows are not reused.
        View view = vi.inflate(R.layout.inflate_tracking_info, null);
        TextView tv = (TextView) view
                .findViewById(R.id.list_item_tracking_info);
        ImageView image = (ImageView) view.findViewById(R.id.image_list_item_tracking_info);
        tv.setText(list.get(position));
        tv.setTypeface(typefaceHeading);
        // Icons are fixed by position rather than by text, so reordering the list means updating
        // this table too. Positions 3 and 7 both use the mail icon.
        if (position == 0) {
            image.setBackgroundResource(R.drawable.arrowright);

        } else if (position == 1) {
            image.setBackgroundResource(R.drawable.search);

        } else if (position == 2) {
            image.setBackgroundResource(R.drawable.ruler);

        } else if (position == 3) {
            image.setBackgroundResource(R.drawable.mail);

        } else if (position == 4) {
            image.setBackgroundResource(R.drawable.info_icon);

        } else if (position == 5) {
            image.setBackgroundResource(R.drawable.reset_help);

        } else if (position == 6) {
            image.setBackgroundResource(R.drawable.star_icon);

        } else if (position == 7) {
            image.setBackgroundResource(R.drawable.mail);

        } else if (position == 8) {
            image.setBackgroundResource(R.drawable.dollar_sign);

        }
        return view;
    }

}
