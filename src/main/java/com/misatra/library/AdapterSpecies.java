/*
 * Feeds a sectioned species list that also serves a quick-scroll indicator. Section items become
 * header rows, and entry items become species rows with two name lines plus front and rear track
 * images. flag decides whether the common or the Latin name leads, both in getView and in the
 * letter that getIndicatorForPosition returns. In the lite version, images come from APK assets
 * and species missing from speciesList get a different background; otherwise images are read from
 * MyApplication.expansionZipFile. getExpentionPath and mainXpFile separately look up the main
 * expansion file by name and size.
 */
package com.misatra.library;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andraskindler.quickscroll.Scrollable;
import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Helpers;
import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.Species;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdapterSpecies extends BaseAdapter implements Scrollable {
    Context context;
    private LayoutInflater vi;

    /**
     * true puts the common name on top in the heading font with the Latin name below in brown;
     * false reverses this and uses the Latin fonts.
     */
    boolean flag;
    List<FragmentSpecies.Item> list;
    Typeface typefaceHeading;
    Typeface typefaceDescrption;
    Typeface typefaceLatinHeading;
    Typeface typefaceLatinDes;
    String fontPath = "fonts/HelveticaNeueLTStd-Bd_0.otf";
    String fontPathDes = "fonts/HelveticaNeueLTStd-CnO.otf";
    String fontPathLatin = "fonts/HELVETICANEUELTSTD-MDCNO.OTF";
    String fontPathLatinDes = "fonts/HELVETICANEUELTSTD-CN-1.OTF";
    /**
     * The indicator last returned, given back again when a lookup throws.
     */
    String lastString;
    /**
     * Common names that get the normal selector background in the lite version.
     */
    ArrayList<String> speciesList;


    /**
     * The commonName argument becomes speciesList. All four fonts are created here once, so
     * getView only assigns them.
     */
    AdapterSpecies(Context context, List<FragmentSpecies.Item> list, ArrayList<String> commonName, boolean flag) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.speciesList = commonName;


        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typefaceHeading = Typeface.createFromAsset(context.getAssets(), fontPath);
        typefaceDescrption = Typeface.createFromAsset(context.getAssets(), fontPathDes);
        typefaceLatinHeading = Typeface.createFromAsset(context.getAssets(), fontPathLatin);
        typefaceLatinDes = Typeface.createFromAsset(context.getAssets(), fontPathLatinDes);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts from convertView, so an entry whose species is null returns the recycled view (or
        // null) as it was.
        View view = convertView;

        final FragmentSpecies.Item item = list.get(position);

        if (item != null) {
            if (item.isSection()) {
                FragmentSpecies.SectionItem sectionItem = (FragmentSpecies.SectionItem) item;
                // Header rows are inflated fresh and show the section title as is.
                view = vi.inflate(R.layout.list_item_header, null);
                TextView tvHeading = (TextView) view.findViewById(R.id.tvHeading);

                tvHeading.setText(sectionItem.getTitle());

            } else {

                final Species species = ((FragmentSpecies.EntryItem) item).species;

                if (species != null) {
                    view = vi.inflate(R.layout.list_item_entry, null);

                    TextView heading = (TextView) view.findViewById(R.id.list_item_entry_title);
                    TextView des = (TextView) view.findViewById(R.id.list_item_entry_summary);
                    ImageView imageViewfront = (ImageView) view.findViewById(R.id.frontIcon);
                    ImageView imageViewRear = (ImageView) view.findViewById(R.id.rearIcon);

                    // The version string is read from preferences for every entry row, so a change
                    // takes effect on the next redraw.
                    String version = PreferencesHelper.getInstance(context).getVersion();

                    // in the lite version, species outside the free list get the full-version background
                    if (version.equalsIgnoreCase("lite")) {
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.list_item_bg);
                        // The test is an exact string match on the common name. For example, if
                        // "Bobcat" is in speciesList, that row gets the selector, and every other
                        // species gets the full-version colour.
                        if (speciesList.contains(species.getCommanName())) {
                            linearLayout.setBackgroundResource(R.drawable.listview_selecter);
                        } else {
                            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.fullversion_color));
                        }
                    }
                    if (flag) {
                        if (heading != null) {
                            heading.setText(species.getCommanName());
                            heading.setTypeface(typefaceHeading);
                        }

                        if (des != null) {
                            des.setText(species.getLatinName());
                            des.setTextColor(Color.parseColor("#9a5218"));
                            des.setTypeface(typefaceDescrption);
                        }

                    } else {
                        if (heading != null) {
                            heading.setText(species.getLatinName());
                        }
                        heading.setTextColor(Color.parseColor("#9a5218"));
                        heading.setTypeface(typefaceLatinHeading);
                        if (des != null) {
                            des.setText(species.getCommanName());
                            des.setTypeface(typefaceLatinDes);
                        }

                    }

                    if (imageViewfront != null) {
                        try {
                            if (PreferencesHelper.getInstance(context).getVersion().equalsIgnoreCase("lite")) {
                                imageViewfront.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("image/" + species.getFrontTrackImage())));

                            } else {
                                imageViewfront.setImageBitmap(BitmapFactory.decodeStream(MyApplication
                                        .expansionZipFile.getInputStream("itrackAsset/image/"
                                                + species.getFrontTrackImage())));

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    if (imageViewRear != null) {
                        try {
                            if (PreferencesHelper.getInstance(context).getVersion().equalsIgnoreCase("lite")) {
                                imageViewRear.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("image/" + species.getRearTrackImage())));

                            } else {
                                imageViewRear.setImageBitmap(BitmapFactory.decodeStream(MyApplication
                                        .expansionZipFile.getInputStream("itrackAsset/image/"
                                                + species.getRearTrackImage())));

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        }
        // Builds a fade from transparent to opaque over 800 ms combined with a slide that starts
        // one view-height below (fromY 1.0 relative to self) and ends in place over 600 ms.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(800);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(600);
        set.addAnimation(animation);

        return view;

    }

    /**
     * For an entry, returns the first character of the leading name chosen by flag (for example
     * "Bobcat" gives "B"); for a section, it returns the whole title. An out-of-range position, or
     * an empty name (StringIndexOutOfBoundsException is an IndexOutOfBoundsException), falls back
     * to the previous indicator, which is null before any success.
     */
    @Override
    public String getIndicatorForPosition(int position, int groupPosition) {

        try {
            if (!list.get(position).isSection()) {
                FragmentSpecies.EntryItem entryItem = (FragmentSpecies.EntryItem) list.get(position);
                if (flag) {
                    lastString = Character.toString(entryItem.species.getCommanName().charAt(0));
                    return Character.toString(entryItem.species.getCommanName().charAt(0));
                } else {
                    lastString = Character.toString(entryItem.species.getLatinName().charAt(0));
                    return Character.toString(entryItem.species.getLatinName().charAt(0));
                }
            } else {
                FragmentSpecies.SectionItem sectionItem = (FragmentSpecies.SectionItem) list.get(position);
                lastString = sectionItem.getTitle();
                return sectionItem.getTitle();
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e("IndexOut of Bound", " : " + e);
            return lastString;
        }
    }

    /**
     * The scroll target is the list position itself; groupPosition is ignored.
     */
    @Override
    public int getScrollPosition(int position, int groupPosition) {
        return position;
    }

    /**
     * Opens main expansion file version 1 with patch version 0 and reads the entry
     * "itrackResources/image/" + fileName. Returns null when the main file is missing (after a
     * toast), when it holds no such entry, or on IOException.
     */
    public InputStream getExpentionPath(String fileName) {
        InputStream inputStream = null;
        try {
            if (mainXpFile()) {
                ZipResourceFile zipFile = APKExpansionSupport.getAPKExpansionZipFile(context, 1, 0);
                if (zipFile != null) {
                    // Every entry name in the zip is written to the verbose log before the search.
                    ZipResourceFile.ZipEntryRO[] entries = zipFile.getAllEntries();
                    Log.v("Akeel", " " + entries.length);
                    for (int i = 0; i < entries.length; i++) {
                        Log.v("Akeel", entries[i].mFileName);
                    }

                    String temp = "itrackResources/image/" + fileName;
                    Log.v("Babar", "temp" + temp);
                    int j = -1;
                    // The search is a linear, case-insensitive comparison of full entry paths and
                    // stops at the first match; j stays -1 when nothing matches.
                    for (int i = 0; i < entries.length; i++) {
                        if (temp.equalsIgnoreCase(entries[i].mFileName)) {
                            Log.v("Babar", "tempss" + i);
                            j = i;
                            break;
                        }
                    }
                    if (j == -1) {
                        return null;
                    }
                    inputStream = zipFile.getInputStream(temp);

                    // The descriptor for the matched entry is opened and closed straight away. The
                    // stream returned below stays open, and the caller has to close it.
                    AssetFileDescriptor descriptor = zipFile.getAssetFileDescriptor(entries[j].mFileName);
                    if (descriptor != null) {
                        descriptor.close();
                    }

                    return inputStream;
                }
            } else {

                Toast.makeText(context, "File does not Exist", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Builds the expected file name of the version-1 main expansion file and asks the downloader
     * helpers whether it exists with exactly 205455150 bytes. A file of any other size counts as
     * missing.
     */
    boolean mainXpFile() {
        String mainFileName = Helpers.getExpansionAPKFileName(context, true, 1);

        if (!Helpers.doesFileExist(context, mainFileName, 205455150L, false)) {
            return false;
        } else {
            return true;

        }
    }
}
