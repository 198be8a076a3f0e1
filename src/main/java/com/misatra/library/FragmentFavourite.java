/*
 * Builds the favourites list. When the view is created, it copies every species whose favourite
 * flag is set from the application's shared species data, keeping their order. It shows the count
 * in the host activity's title text and binds the list to a bouncing list view through the inner
 * adapter. A tap opens the detail screen with the row position and the species' index in the
 * resource name array. setClearAll unsets every flag, calls deleteAll on a freshly opened DBAapter
 * and empties the shown list.
 */
package com.misatra.library;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.Species;
import com.normerio.misatra.DetailViewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Favourites tab. The species lists are static, so each onCreateView replaces what every other
 * holder of them sees.
 */
public class FragmentFavourite extends Fragment {
    String fontPath = "fonts/HelveticaNeueLTStd-Bd_0.otf";
    String fontPathDes = "fonts/HelveticaNeueLTStd-CnO.otf";
    Typeface typefaceHeading;
    Typeface typefaceDescrption;
    View view;
    TextView tv;
    public FavouriteAdapter mAdapter;
    /**
     * Backing list of the adapter: it is the same object, so changes to it show on the next
     * notifyDataSetChanged.
     */
    public static List<Species> filterList;
    /**
     * Filled with the same entries as filterList, but setClearAll leaves it as it is.
     */
    public static List<Species> otherList;
    /**
     * Common names in resource array order, used only to turn a tapped species into its index in
     * that array.
     */
    public static ArrayList<String> speciesList;
    BounceListView mListView;
    LayoutInflater inflater;

    public FragmentFavourite() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        view = inflater.inflate(R.layout.fragment_favourite, container, false);
        IntializeXML();
        // IntializeXML runs before this list exists, which works because the click listener reads
        // speciesList only when a row is tapped.
        String[] speciesList_arrary = getActivity().getResources().getStringArray(R.array.specciesList);
        speciesList = new ArrayList<String>();
        for (int i = 0; i < speciesList_arrary.length; i++) {
            speciesList.add(speciesList_arrary[i]);
        }
        return view;
    }

    public void IntializeXML() {
        // Kept in a field so the adapter's getView can inflate rows without reaching back to the
        // activity.
        inflater = LayoutInflater.from(getActivity());
        typefaceHeading = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        typefaceDescrption = Typeface.createFromAsset(getActivity().getAssets(), fontPathDes);
        mListView = (BounceListView) view.findViewById(R.id.listView_favrouiteFragment);

        filterList = new ArrayList<Species>();
        otherList = new ArrayList<Species>();
        // Borrows the title view of the host, so the host must be an Activity_Main or this cast
        // throws.
        tv = ((Activity_Main) getActivity()).getTextView();
        List<Species> speciesCommonDataFavourite = MyApplication.getSpeciesCommonData();

        for (int i = 0; i < speciesCommonDataFavourite.size(); i++) {

            if (speciesCommonDataFavourite.get(i).isIsFavourite()) {
                filterList.add(speciesCommonDataFavourite.get(i));
                otherList.add(speciesCommonDataFavourite.get(i));
            }
        }

        // For example, three flagged species give "3 Favorites", while none gives just
        // "Favorites".
        if (filterList.size() > 0) {
            tv.setText(String.valueOf(filterList.size()) + " Favorites");
        } else {
            tv.setText("Favorites");
        }
        // Passing filterList itself means setClearAll's clear() empties the adapter too, without a
        // call to setItemAgain.
        mAdapter = new FavouriteAdapter(filterList);

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Matches by common name. A name found at array index 12 sends 12 as
                // item_position2, next to the row position such as 0; a name absent from the array
                // gives -1.
                int speciesIndex = speciesList.indexOf(filterList.get(position).getCommanName());
                Intent in = new Intent(getActivity(), DetailViewActivity.class);
                // The receiving activity reads these keys as spelled here, so renaming one on
                // either side loses the value.
                in.putExtra("item_postion", position);
                in.putExtra("type", false);
                in.putExtra("favourite", true);
                in.putExtra("item_position2", speciesIndex);
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
    }

    /**
     * Needs IntializeXML to have run, since it uses tv, filterList and mAdapter. Clearing the
     * flags on the shared Species objects makes every other list built from that data see them as
     * unfavoured.
     */
    public void setClearAll(String title) {
        List<Species> speciesCommonDataFavourite = MyApplication.getSpeciesCommonData();
        for (int i = 0; i < speciesCommonDataFavourite.size(); i++) {
            speciesCommonDataFavourite.get(i).setIsFavourite(false);
        }

        tv.setText(title);

        DBAapter dba = new DBAapter(getActivity());
        dba.open();
        dba.deleteAll();
        // Only filterList is emptied; otherList still holds the former favourites.
        filterList.clear();
        mAdapter.notifyDataSetChanged();
    }

    public class FavouriteAdapter extends BaseAdapter {
        List<Species> mList;

        public FavouriteAdapter(List<Species> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Species; callers that need the species
            // must index mList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder mHoder;
            // A new row is inflated only when no recycled view is offered. Its child views are
            // cached in a ViewHolder tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                mHoder = new ViewHolder();
                view = inflater.inflate(R.layout.list_item_entry, parent, false);
                mHoder.comman = (TextView) view.findViewById(R.id.list_item_entry_title);
                mHoder.latin = (TextView) view.findViewById(R.id.list_item_entry_summary);
                mHoder.imageLeft = (ImageView) view.findViewById(R.id.frontIcon);
                mHoder.imageRight = (ImageView) view.findViewById(R.id.rearIcon);
                view.setTag(mHoder);
            } else {
                view = convertView;
                mHoder = (ViewHolder) view.getTag();
            }
            mHoder.comman.setText(mList.get(position).getCommanName());
            mHoder.comman.setTypeface(typefaceHeading);
            mHoder.latin.setText(mList.get(position).getLatinName());
            // The Latin name line always gets this fixed brown colour, whatever the layout sets.
            mHoder.latin.setTextColor(Color.parseColor("#9a5218"));
            mHoder.latin.setTypeface(typefaceDescrption);

            // The version preference picks the image source. "lite", in any case, reads bundled
            // assets under image/. Any other value reads the expansion zip under
            // itrackAsset/image/. A failed open is only logged; the row's images are cleared first,
            // so a recycled row does not keep the previous species' bitmaps.
            mHoder.imageLeft.setImageBitmap(null);
            mHoder.imageRight.setImageBitmap(null);
            try {
                if (PreferencesHelper.getInstance(getActivity()).getVersion().equalsIgnoreCase("lite")) {
                    mHoder.imageLeft.setImageBitmap(BitmapFactory.decodeStream(getActivity().getAssets().open("image/" + mList.get(position).getFrontTrackImage())));
                    mHoder.imageRight.setImageBitmap(BitmapFactory.decodeStream(getActivity().getAssets().open("image/" + mList.get(position).getRearTrackImage())));
                } else {
                    mHoder.imageLeft.setImageBitmap(BitmapFactory.decodeStream(MyApplication.expansionZipFile.getInputStream("itrackAsset/image/" + mList.get(position).getFrontTrackImage())));
                    mHoder.imageRight.setImageBitmap(BitmapFactory.decodeStream(MyApplication.expansionZipFile.getInputStream("itrackAsset/image/" + mList.get(position).getRearTrackImage())));

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Swaps in a different backing list and redraws. After this, clearing filterList no longer
         * changes what the adapter shows.
         */
        public void setItemAgain(List<Species> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView comman;
            TextView latin;
            ImageView imageLeft;
            ImageView imageRight;
        }
    }
}
