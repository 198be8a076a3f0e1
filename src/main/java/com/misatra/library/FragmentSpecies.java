/*
 * Shows the species catalogue as a scrolling list split into one-letter sections. A header row
 * holds two buttons that switch between an ordering by common name and one by Latin name. Both
 * full orderings are built once in onCreateView. Search results rebuild a second pair of
 * orderings, either from the full list or from species handed over by the search fragment.
 * settingAdapterAndIndexScrolling is the only place the adapter is swapped, and each swap
 * refreshes selectedSpeciesItem and positionList, which row taps read. In the "lite" version only
 * species named in a resource array open their details; the others prompt a purchase dialog.
 */
package com.misatra.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.Species;
import com.normerio.misatra.DetailViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lint warning suppressed because toLowerCase() is called here without a Locale.
 */
@SuppressLint("DefaultLocale")
public class FragmentSpecies extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView; the QuickScroll is looked up in it and its window token
     * is used to hide the keyboard.
     */
    View v;
    BounceListView lv;
    EditText et;
    ImageView ivClose, ivLatin, ivCommon, ivShowAll;
    TextView tvTrackFound;
    QuickScroll quickscroll;
    /**
     * flagLatin and flagCommon record the active ordering. onClick always sets them as a pair, and
     * the search methods read them to pick which rebuilt list to show.
     */
    boolean flagLatin = false;
    boolean flagCommon = true;
    /**
     * True while a search result, rather than the full catalogue, is in the adapter; onClick uses
     * it to choose between the search lists and the full lists.
     */
    boolean flagSearch = false;
    ArrayList<String> speciesList;
    AdapterSpecies adapter;
    /**
     * Cleared after the first adapter load so that only that load scrolls the header out of view.
     */
    private boolean isFirstLoaded = true;
    RelativeLayout rl;
    /**
     * The list currently bound to the adapter. onItemClick indexes it with the tapped row minus
     * the header row.
     */
    public static ArrayList<Item> selectedSpeciesItem;
    boolean isEditOpen = false;
    /**
     * True when the shown results came from the search fragment. SearchName then filters within
     * those results instead of the whole catalogue.
     */
    boolean isFromSearch = false;
    ArrayList<Item> itemsSpeciesCommon;
    ArrayList<Item> itemsSpeciesCommonSearch;
    /**
     * Species passed in by showSearcFragmentData, kept unfiltered so that later text searches and
     * showAll(true) can start again from the full handed-over set.
     */
    ArrayList<Species> itemsSpeciesCommonSearchFinal;
    ArrayList<Item> itemsSpeciesLatin;
    ArrayList<Item> itemsSpeciesLatinSearch;
    FragmentSearch detailsFragment;
    ArrayList<Species> itemsSpeciesLatinSearchFinal;
    /**
     * Indices in selectedSpeciesItem of the entries whose common name appears in speciesList, in
     * list order. It is rebuilt on every adapter swap.
     */
    public static ArrayList<Integer> positionList;

    /**
     * Triples the platform's default scroll friction so that flings stop sooner.
     */
    private static final float FRICTION_SCALE_FACTOR = 3.0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // No container means the fragment is not placed in a layout, so no view is built.
        if (container == null) {
            return null;
        }
        positionList = new ArrayList<Integer>();
        itemsSpeciesCommon = new ArrayList<Item>();
        itemsSpeciesLatin = new ArrayList<Item>();
        // The header must be inflated before registerWidgets, because the Latin and common buttons
        // are looked up inside it rather than in the fragment layout.
        listHeader = getActivity().getLayoutInflater().inflate(R.layout.header, null);

        String[] array = getActivity().getResources().getStringArray(R.array.specciesList);
        speciesList = new ArrayList<String>();

        for (int i = 0; i < array.length; i++) {
            speciesList.add(array[i]);
        }

        v = inflater.inflate(R.layout.fragment_species, container, false);

        lv = (BounceListView) v.findViewById(R.id.listView_main);
        lv.setOnItemClickListener(this);

        // Scroll friction is the platform value times FRICTION_SCALE_FACTOR.
        lv.setFriction(ViewConfiguration.getScrollFriction() * FRICTION_SCALE_FACTOR);

        // The header becomes list row 0, so every adapter index is the row position minus one.
        lv.addHeaderView(listHeader);
        List<Species> speciesCommon = MyApplication.getSpeciesCommonData();

        List<Species> speciesLatin = MyApplication.getSpeciesLatinData();

        // Widgets are registered before indexSection and the first adapter load, which use lv, et
        // and the shared activity views.
        registerWidgets(v);
        setOnClickListner();
        // Any exception while sectioning, such as a null list or an empty name hitting charAt(0),
        // is only logged. The lists keep whatever was added before the failure.
        try {
            indexSection(speciesCommon, speciesLatin);
        }catch(Exception e){
            Log.e("Splash Restart","null pointer ");
        }
        // The first display always uses the common-name ordering, which matches the initial flag
        // values.
        settingAdapterAndIndexScrolling(itemsSpeciesCommon, true);
        return v;
    }

    View listHeader;

    // Function to Register all widgets
    private void registerWidgets(View v) {
        // Hands this fragment's tag to the activity, which stores it as its tab B fragment.
        String fragmentTag = this.getTag();
        ((Activity_Main) getActivity()).setTabFragmentB(fragmentTag);
        // The ordering buttons sit in the list header, so they scroll away with the list.
        ivLatin = (ImageView) listHeader.findViewById(R.id.btnLatin);
        ivCommon = (ImageView) listHeader.findViewById(R.id.btnCommmon);

        ivCommon.setBackgroundResource(R.drawable.common_select);
        ivLatin.setBackgroundResource(R.drawable.latin);

        rl = (RelativeLayout) v.findViewById(R.id.rlSpeciesBackground);

        // These four views belong to the activity, not to this fragment's layout. The fragment
        // only changes their text, visibility and background.
        tvTrackFound = ((Activity_Main) getActivity()).getTextViewSpecies();
        ivClose = ((Activity_Main) getActivity()).getClose();
        ivShowAll = ((Activity_Main) getActivity()).getShowAll();
        et = ((Activity_Main) getActivity()).getEditext();

    }

    // function to set On Click Litsner
    private void setOnClickListner() {
        ivLatin.setOnClickListener(this);
        ivCommon.setOnClickListener(this);
        rl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Handles the two header buttons, which swap button images and reload the list, and taps
        // on the background, which hide the soft keyboard.
        int id = v.getId();
        if (id == R.id.btnCommmon) {
            ivCommon.setBackgroundResource(R.drawable.common_select);
            ivLatin.setBackgroundResource(R.drawable.latin);
            // While a search is active, the button switches between the search orderings so that
            // the filter stays applied.
            if (flagSearch)
                settingAdapterAndIndexScrolling(itemsSpeciesCommonSearch, true);
            else
                settingAdapterAndIndexScrolling(itemsSpeciesCommon, true);

            flagCommon = true;
            flagLatin = false;
        } else if (id == R.id.btnLatin) {
            ivLatin.setBackgroundResource(R.drawable.latin_select);
            ivCommon.setBackgroundResource(R.drawable.common);
            if (flagSearch)
                settingAdapterAndIndexScrolling(itemsSpeciesLatinSearch, false);
            else
                settingAdapterAndIndexScrolling(itemsSpeciesLatin, false);
            flagLatin = true;
            flagCommon = false;
        } else if (id == R.id.rlSpeciesBackground) {
            // A tap on the background hides the soft keyboard using this fragment's window token.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.v.getWindowToken(), 0);
            Log.i("setListerner", "background click");
        }
    }

    // builds the sectioned lists for common and latin names
    private void indexSection(List<Species> speciesCommon, List<Species> speciesLatin) {
        // A section starts whenever an entry's first character differs from the previous entry's.
        // Common names "Badger", "Bear", "Cat" give [Section B, Badger, Bear, Section C, Cat]. A
        // letter forms a single section only if the input is already grouped by that character.
        String currentSectionName = "";
        for (int i = 0; i < speciesCommon.size(); i++) {
            // The first entry always opens a section, whatever currentSectionName holds.
            if (i == 0) {
                currentSectionName = String.valueOf(speciesCommon.get(i).getCommanName().charAt(0));
                itemsSpeciesCommon.add(new SectionItem(currentSectionName));
                itemsSpeciesCommon.add(new EntryItem(speciesCommon.get(i)));
            } else if (currentSectionName.equals(String.valueOf(speciesCommon.get(i).getCommanName().charAt(0)))) {
                itemsSpeciesCommon.add(new EntryItem(speciesCommon.get(i)));
            } else {
                currentSectionName = String.valueOf(speciesCommon.get(i).getCommanName().charAt(0));
                itemsSpeciesCommon.add(new SectionItem(currentSectionName));
                itemsSpeciesCommon.add(new EntryItem(speciesCommon.get(i)));
            }
        }
        // The Latin list is sectioned the same way, keyed on the Latin name's first character.
        currentSectionName = "";
        for (int i = 0; i < speciesLatin.size(); i++) {
            if (i == 0) {
                currentSectionName = String.valueOf(speciesLatin.get(i).getLatinName().charAt(0));
                itemsSpeciesLatin.add(new SectionItem(currentSectionName));
                itemsSpeciesLatin.add(new EntryItem(speciesLatin.get(i)));
            } else if (currentSectionName.equals(String.valueOf(speciesLatin.get(i).getLatinName().charAt(0)))) {
                itemsSpeciesLatin.add(new EntryItem(speciesLatin.get(i)));
            } else {
                currentSectionName = String.valueOf(speciesLatin.get(i).getLatinName().charAt(0));
                itemsSpeciesLatin.add(new SectionItem(currentSectionName));
                itemsSpeciesLatin.add(new EntryItem(speciesLatin.get(i)));
            }
        }

    }


    private void settingAdapterAndIndexScrolling(ArrayList<Item> selectedSection, boolean flagCommon) {

        Log.i("number of time listview calling", "listview come here...!");
        // selectedSpeciesItem is assigned before the loop and before the adapter swap, so it
        // always matches the list that row taps will index.
        selectedSpeciesItem = selectedSection;
        // positionList is cleared so that indices from the previous list never mix with the new
        // one.
        positionList.clear();
        for (int i = 0; i < selectedSection.size(); i++) {
            try {

                // Section rows fail this cast and are skipped through the catch. For [Section B,
                // Badger, Bear], with only "Bear" in speciesList, positionList ends as [2].
                Species item = ((EntryItem) selectedSpeciesItem.get(i)).species;

                if (speciesList.contains(item.getCommanName())) {
                    positionList.add(i);

                }
            } catch (ClassCastException cce) {
                System.err.println("" + cce);
            }
        }
        Log.v("PostionList", ": " + positionList.size());


        // A new adapter is made for every list. speciesList goes to the adapter, and the flag
        // tells it which ordering it shows.
        adapter = new AdapterSpecies(getActivity(), selectedSection, speciesList, flagCommon);
        lv.setAdapter(adapter);
        indexScolling(v);
        // Selecting row 1 at offset 0 puts the first list item at the top, which hides the header
        // on the first load only.
        if (isFirstLoaded) {
            lv.setSelectionFromTop(1, 0);
            isFirstLoaded = false;
        }

    }

    private void indexScolling(View v) {
        // QuickScroll is re-initialised after every adapter swap because init receives the current
        // adapter. The index letter text is 48 dip.
        quickscroll = (QuickScroll) v.findViewById(R.id.quickscroll);
        quickscroll.init(3, lv, adapter, 1, getActivity());
        quickscroll.setFixedSize(1);
        quickscroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
    }

    public void SearchName(String s) {

        // flagSearch is set before routing, so the ordering buttons switch between search lists
        // from now on.
        flagSearch = true;
        if (isFromSearch == false) {
            searchingMethod(s);
        } else {
            searchingMethodFromSearch(s, true);
        }


    }

    /**
     * this method called after entering search text in the list
     *
     * @param et search text
     */
    @SuppressLint("DefaultLocale")
    private void searchingMethod(String et) {
        // Entries match when the text appears, ignoring case, in either the common or the Latin
        // name. Section rows are skipped. An empty text matches every entry, and the results keep
        // the common-name order of itemsSpeciesCommon.
        List<Species> itemsSpeciesCommonSearchFinal = new ArrayList<Species>();

        for (int i = 0; i < itemsSpeciesCommon.size(); i++) {
            Item item = itemsSpeciesCommon.get(i);
            if (!item.isSection()) {
                Species s = ((EntryItem) item).species;
                if (s.getCommanName().toLowerCase().contains(et.toLowerCase())) {
                    itemsSpeciesCommonSearchFinal.add(s);
                } else if (s.getLatinName().toLowerCase().contains(et.toLowerCase())) {
                    itemsSpeciesCommonSearchFinal.add(s);
                }
            }
        }
        // sorting by latin name

        tvTrackFound.setText(itemsSpeciesCommonSearchFinal.size() + " Tracks Found");

        // The Latin ordering is a copy of the matches sorted by String.compareTo. That comparison
        // is case-sensitive, so with ASCII names "Zebra" sorts before "alpha".
        ArrayList<Species> itemsSpeciesLatinSearchFinal = new ArrayList<Species>(itemsSpeciesCommonSearchFinal);
        Collections.sort(itemsSpeciesLatinSearchFinal, new Comparator<Species>() {
            @Override
            public int compare(Species arg0, Species arg1) {
                return arg0.getLatinName().compareTo(arg1.getLatinName());
            }
        });

        // indexSectionSearch replaces both search lists. With no matches, both become empty and
        // the adapter shows no rows.
        indexSectionSearch(itemsSpeciesCommonSearchFinal, itemsSpeciesLatinSearchFinal);
        if (flagCommon) {
            settingAdapterAndIndexScrolling(itemsSpeciesCommonSearch, true);
        } else if (flagLatin) {
            settingAdapterAndIndexScrolling(itemsSpeciesLatinSearch, false);
        }

    }

    /***
     * This method indexing the searching list
     *
     * @param speciesCommonSearch common species list
     * @param speciesLatinSearch  latine species list
     */
    private void indexSectionSearch(
            List<Species> speciesCommonSearch,
            List<Species> speciesLatinSearch) {
        // New list objects are made on each call instead of clearing the old ones, so a list
        // already handed to the adapter is not changed underneath it.
        itemsSpeciesCommonSearch = new ArrayList<Item>();
        itemsSpeciesLatinSearch = new ArrayList<Item>();
        String currentSectionName = "";
        for (int i = 0; i < speciesCommonSearch.size(); i++) {
            if (i == 0) {
                currentSectionName = String.valueOf(speciesCommonSearch.get(i).getCommanName().charAt(0));
                itemsSpeciesCommonSearch.add(new SectionItem(currentSectionName));
                itemsSpeciesCommonSearch.add(new EntryItem(speciesCommonSearch.get(i)));
            } else if (currentSectionName.equals(String.valueOf(speciesCommonSearch.get(i).getCommanName().charAt(0)))) {
                itemsSpeciesCommonSearch.add(new EntryItem(speciesCommonSearch.get(i)));
            } else {
                currentSectionName = String.valueOf(speciesCommonSearch.get(i).getCommanName().charAt(0));
                itemsSpeciesCommonSearch.add(new SectionItem(currentSectionName));
                itemsSpeciesCommonSearch.add(new EntryItem(speciesCommonSearch.get(i)));
            }
        }
        currentSectionName = "";
        for (int i = 0; i < speciesLatinSearch.size(); i++) {
            if (i == 0) {
                currentSectionName = String.valueOf(speciesLatinSearch.get(i).getLatinName().charAt(0));
                itemsSpeciesLatinSearch.add(new SectionItem(currentSectionName));
                itemsSpeciesLatinSearch.add(new EntryItem(speciesLatinSearch.get(i)));
            } else if (currentSectionName.equals(String.valueOf(speciesLatinSearch.get(i).getLatinName().charAt(0)))) {
                itemsSpeciesLatinSearch.add(new EntryItem(speciesLatinSearch.get(i)));
            } else {
                currentSectionName = String.valueOf(speciesLatinSearch.get(i).getLatinName().charAt(0));
                itemsSpeciesLatinSearch.add(new SectionItem(currentSectionName));
                itemsSpeciesLatinSearch.add(new EntryItem(speciesLatinSearch.get(i)));
            }
        }
    }

    /**
     * this method called after hiting show all button
     *
     * @param reset this param
     *              true==> keep the filtered data from the search fragment if there is any, otherwise reset
     *              false==> clear the search text and show all species
     */

    public void showAll(boolean reset) {
        // reset true with results from the search fragment shows all of those results again, with
        // the text filter dropped.
        if (reset) {
            if (isFromSearch) {
                searchingMethodFromSearch("", false);
            } else {
                flagSearch = false;
                // Looks up the search fragment through the tag the activity stored as tab A, then
                // resets its count text and calls reIntializing(false) on it before the full
                // catalogue is shown.
                String Tag = ((Activity_Main) getActivity()).getTabFragmentA();
                detailsFragment = (FragmentSearch) getActivity().getSupportFragmentManager().findFragmentByTag(Tag);
                ((Activity_Main) getActivity()).tvTrackFoundSearch.setText(R.string.track_found);
                detailsFragment.reIntializing(false);
                if (flagCommon)
                    settingAdapterAndIndexScrolling(itemsSpeciesCommon, true);
                else
                    settingAdapterAndIndexScrolling(itemsSpeciesLatin, false);
            }

        } else {
            // reset false clears the text, restores the small hint, leaves both search modes and
            // shows the full list in the current ordering.
            et.setText("");
            et.setHint(Html.fromHtml("<small>" + getString(R.string.hint) + "</small>"));
            flagSearch = false;
            isFromSearch = false;
            if (flagCommon)
                settingAdapterAndIndexScrolling(itemsSpeciesCommon, true);
            else
                settingAdapterAndIndexScrolling(itemsSpeciesLatin, false);
        }


    }

    /**
     * Shows the species passed from the search fragment, filtered by the given text.
     *
     * @param species the matched species
     * @param et      the search text
     * @param flag    true ==> show the results even when the list is empty
     * @param toReset true ==> keep isFromSearch set afterwards
     */
    public void showSearcFragmentData(ArrayList<Species> species, String et, boolean flag, boolean toReset) {
        // An empty species list with flag false falls back to the full catalogue and restores the
        // idle toolbar: the plain show-all image, the count and close button hidden, and the edit
        // text empty with its hint.
        if (species.size() <= 0 && !flag) {
            try {
                // A NullPointerException raised while showAll resets the views is only logged, and
                // the toolbar reset below still runs.
                showAll(false);
            } catch (NullPointerException e) {
                Log.e("Wheel Exception ", "Catched");
            }
            isFromSearch = false;
            ivShowAll.setBackgroundResource(R.drawable.show_btn);
            tvTrackFound.setVisibility(TextView.GONE);
            ivClose.setVisibility(ImageView.GONE);
            et = "";
            this.et.setVisibility(View.VISIBLE);
            this.et.setText(et);
            this.et.setHint(Html.fromHtml("<small>" + getString(R.string.hint) + "</small>"));
        } else {
            flagSearch = true;
            isFromSearch = true;
            ivShowAll.setBackgroundResource(R.drawable.show_btn_red);
            tvTrackFound.setVisibility(TextView.VISIBLE);
            ivClose.setVisibility(ImageView.INVISIBLE);
            this.et.setText(et);
            this.et.setHint("");
            // The unfiltered species list is stored before the text filter, so a later search
            // starts again from every handed-over species.
            this.itemsSpeciesCommonSearchFinal = species;
            // Non-empty text narrows the handed-over species by the same common-or-Latin substring
            // rule as searchingMethod. Empty text shows all of them.
            if (et.length() != 0) {
                ArrayList<Species> tempSpecies = new ArrayList<Species>();
                for (int i = 0; i < species.size(); i++) {
                    if (species.get(i).getCommanName().toLowerCase().contains(et.toLowerCase())) {
                        tempSpecies.add(species.get(i));
                    } else if (species.get(i).getLatinName().toLowerCase().contains(et.toLowerCase())) {
                        tempSpecies.add(species.get(i));
                    }
                }
                // The count, sectioning and adapter below all use the filtered list.
                species = tempSpecies;
            }
            ArrayList<Species> itemsSpeciesLatinSearchFinal = new ArrayList<Species>(species);
            tvTrackFound.setText(species.size() + " Tracks Found");
            Collections.sort(itemsSpeciesLatinSearchFinal, new Comparator<Species>() {
                @Override
                public int compare(Species arg0, Species arg1) {
                    return arg0.getLatinName().compareTo(arg1.getLatinName());
                }
            });
            indexSectionSearch(species, itemsSpeciesLatinSearchFinal);
            if (flagCommon) {
                settingAdapterAndIndexScrolling(itemsSpeciesCommonSearch, true);
            } else if (flagLatin) {
                settingAdapterAndIndexScrolling(itemsSpeciesLatinSearch, false);
            }
            // keep isFromSearch only when toReset is true
            if (!toReset) {
                isFromSearch = false;
            }
        }
    }

    /**
     * this method filters the results passed from the search fragment
     */
    @SuppressLint("DefaultLocale")
    private void searchingMethodFromSearch(String et, boolean fromET) {
        try {
            if (fromET) {
                // fromET true filters the stored handed-over species by the typed text and shows
                // the count both here and in the activity's search count view.
                List<Species> itemsSpeciesCommonSearchFinal = new ArrayList<Species>();
                for (int i = 0; i < this.itemsSpeciesCommonSearchFinal.size(); i++) {

                    if (this.itemsSpeciesCommonSearchFinal.get(i).getCommanName().toLowerCase().contains(et.toLowerCase())) {
                        itemsSpeciesCommonSearchFinal.add(this.itemsSpeciesCommonSearchFinal.get(i));
                    } else if (this.itemsSpeciesCommonSearchFinal.get(i).getLatinName().toLowerCase().contains(et.toLowerCase())) {
                        itemsSpeciesCommonSearchFinal.add(this.itemsSpeciesCommonSearchFinal.get(i));
                    }
                }
                // sorting by latin name
                tvTrackFound.setText(itemsSpeciesCommonSearchFinal.size() + " Tracks Found");
                ((Activity_Main)getActivity()).tvTrackFoundSearch.setText(String.valueOf(itemsSpeciesCommonSearchFinal.size()) + " Tracks Found");
                ArrayList<Species> itemsSpeciesLatinSearchFinal = new ArrayList<Species>(itemsSpeciesCommonSearchFinal);
                Collections.sort(itemsSpeciesLatinSearchFinal, new Comparator<Species>() {
                    @Override
                    public int compare(Species arg0, Species arg1) {
                        return arg0.getLatinName().compareTo(arg1.getLatinName());
                    }
                });
                indexSectionSearch(itemsSpeciesCommonSearchFinal, itemsSpeciesLatinSearchFinal);
                if (flagCommon) {
                    settingAdapterAndIndexScrolling(itemsSpeciesCommonSearch, true);
                } else if (flagLatin) {
                    settingAdapterAndIndexScrolling(itemsSpeciesLatinSearch, false);
                }
            } else {
                // fromET false shows every stored species. If tvTrackFound is null it is fetched
                // from the activity first. Any exception in either branch, including one from a
                // stored list that was never set, is only logged.
                ivShowAll.setBackgroundResource(R.drawable.show_btn_red);
                if (tvTrackFound != null) {
                    tvTrackFound.setText(this.itemsSpeciesCommonSearchFinal.size() + " Tracks Found");
                } else {
                    tvTrackFound = ((Activity_Main) getActivity()).getTextViewSpecies();
                    tvTrackFound.setText(this.itemsSpeciesCommonSearchFinal.size() + " Tracks Found");
                }

                tvTrackFound.setVisibility(TextView.VISIBLE);
                ivClose.setVisibility(ImageView.INVISIBLE);
                this.et.setHint("");
                // sorting by latin name
                List<Species> species = new ArrayList<Species>(this.itemsSpeciesCommonSearchFinal);
                // The count is written to this fragment's view and to the activity's search count
                // view, so both show the same number.
                tvTrackFound.setText(species.size() + " Tracks Found");
                ((Activity_Main)getActivity()).tvTrackFoundSearch.setText(String.valueOf(species.size()) + " Tracks Found");
                ArrayList<Species> itemsSpeciesLatinSearchFinal = new ArrayList<Species>(species);
                Collections.sort(itemsSpeciesLatinSearchFinal, new Comparator<Species>() {
                    @Override
                    public int compare(Species arg0, Species arg1) {
                        return arg0.getLatinName().compareTo(arg1.getLatinName());
                    }
                });
                indexSectionSearch(species, itemsSpeciesLatinSearchFinal);
                if (flagCommon) {
                    settingAdapterAndIndexScrolling(itemsSpeciesCommonSearch, true);
                } else if (flagLatin) {
                    settingAdapterAndIndexScrolling(itemsSpeciesLatinSearch, false);
                }
            }

        } catch (Exception e) {
            Log.e("itrack", " catch : " + e);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

        // In the "lite" version, only species named in speciesList open details. Their index in
        // positionList, where the detail screen's up and down buttons step, is passed as well as
        // the row index.
        if (PreferencesHelper.getInstance(getActivity()).getVersion().equalsIgnoreCase("lite")) {
            try {

                // position minus one skips the header row. A section row fails the cast, and the
                // header gives index -1, which fails in get(). Both are caught below, so neither
                // opens details.
                Species item = ((EntryItem) selectedSpeciesItem.get(position - 1)).species;
                Log.v("FragmentSpecies Onlick", ": " + (position - 1));
                if (speciesList.contains(item.getCommanName())) {
                    // position2 is the item's index within the free species. With positionList [2,
                    // 5, 9], tapping row 6 gives index 5 and position2 = 1.
                    int position2 = positionList.indexOf(position - 1);
                    Log.v("favourite_TAG", "position of free list : " + position2);

                    Intent intent = new Intent(getActivity(), DetailViewActivity.class);
                    intent.putExtra("item_position2", position2);
                    intent.putExtra("item_postion", position - 1);
                    // "type" tells the detail screen which ordering the index refers to: true for
                    // Latin, false for common.
                    intent.putExtra("type", flagLatin);
                    intent.putExtra("favourite", false);
                    Log.v("SamFlag", ":" + flagCommon);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // Species outside speciesList open the purchase dialog instead of their
                    // details.
                    showCustomDialog("", getActivity().getResources().getString(R.string.full_version_message));
                }
            } catch (ClassCastException cce) {
                Log.d("SamITrack", ":" + cce);
            } catch (Exception e) {

                Log.d("SamITrack", ":" + e);

            }
        } else {

            try {

                // The species is read only so that section rows fail the cast and stop before an
                // Intent is built. In this branch every entry opens.
                Species item = ((EntryItem) selectedSpeciesItem.get(position - 1)).species;
                Log.v("FragmentSpecies Onlick", ": " + (position - 1));

                Intent intent = new Intent(getActivity(), DetailViewActivity.class);
                intent.putExtra("item_postion", position - 1);
                intent.putExtra("type", flagLatin);
                intent.putExtra("favourite", false);
                Log.v("SamFlag", ":" + flagCommon);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } catch (ClassCastException cce) {

                Log.d("SamITrack", ":" + cce);

            } catch (Exception e) {
                Log.d("SamITrack", ":" + e);
            }

        }
    }

    public void showCustomDialog(String title, String message) {

        // Builds a dialog with no title bar and a transparent window background, so only the
        // custom layout is visible.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dailog_custom_clear);
        Button btnYes = (Button) dialog.findViewById(R.id.dailog_clear_btn_yes);
        btnYes.setText("Purchase");
        Button btnNo = (Button) dialog.findViewById(R.id.dailog_clear_btn_no);
        btnNo.setText("Cancel");
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dailog_clear_txt_title);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.dailog_clear_txt_text);

        tvTitle.setText("");
        tvMessage.setText("This species is only available in full iTrack Wildlife app. Purchase now to get full access.");

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Purchase opens the store listing through an ACTION_VIEW Intent and then
                // dismisses the dialog. Cancel only cancels it.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.fullversion"));
                startActivity(marketIntent);
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * A list row holding a section letter. isSection returns true, which makes search and tap
     * handling skip it.
     */
    public class SectionItem implements Item {
        private final String title;
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public SectionItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSection() {
            return true;
        }

    }

    /**
     * A list row wrapping one Species. The field is read directly throughout this class.
     */
    public class EntryItem implements Item {
        public final Species species;

        public EntryItem(Species species) {
            this.species = species;
        }

        public Species getEntryItem() {
            return species;
        }

        public boolean isSection() {
            return false;
        }

    }

    /**
     * Lets one list mix section and species rows. Callers check isSection or rely on a failed cast
     * to tell them apart.
     */
    public interface Item {
        public boolean isSection();
    }
}
