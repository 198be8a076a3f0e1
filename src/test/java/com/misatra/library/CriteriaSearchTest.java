/*
 * Robolectric tests of the Search tab. Each test launches the app afresh, switches the main tab
 * host to tab 1 and finds the search fragment by its pager tag. The tests then drive it as a user
 * would: clicking option rows, setting the length and width seek bars, dragging the location wheel
 * and pressing option buttons. After each step they read the "N Tracks Found" count from the main
 * screen's heading. The counts come from the species data that the launcher loads, so changing
 * that data changes the expected numbers.
 */
package com.misatra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kankan.wheel.widget.WheelView;

/** The Search tab. */
@RunWith(RobolectricTestRunner.class)
public class CriteriaSearchTest {
    // Rows of the option list, as FragmentSearch.makeData builds it.
    static final int FOUR_TOES = 4, FIVE_TOES = 5, CLAWS_DONT_REGISTER = 11, CATS = 22;
    // Places of the location wheel.
    static final int SOUTHERN_MOZAMBIQUE = 5, ZIMBABWE = 7;

    /**
     * Set by openSearchTab and replaced whenever it runs again, which one test does in the middle
     * of its steps.
     */
    private Activity_Main main;
    private FragmentSearch search;
    private TextView heading;

    @Before
    public void setUp() {
        // Must run before launch, so the preferences singleton from an earlier test is not reused
        // and image decoding runs inline.
        AppStart.reset();
        openSearchTab();
    }

    private void openSearchTab() {
        main = AppStart.launch();
        // Idling after the tab change lets the pager attach the fragment before it is looked up by
        // tag.
        main.mTabHost.setCurrentTab(1);
        AppStart.idle();
        // Page 1 of viewpager2, tagged by the pager adapter's scheme of pager id and position.
        search = (FragmentSearch) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":1");
        // The heading belongs to the main activity, not to the fragment, so the count is read
        // there.
        heading = main.getTextView();
    }

    private void select(int row) {
        ListView rows = search.searchList;
        // The row view is built fresh from the adapter with no recycled view, and position and id
        // are both given as the row index.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    private boolean selected(int row) {
        // Reads the selection flag of the row's option item from the fragment's own row list
        // rather than from any drawn view.
        return ((FragmentSearch.EntryItem) search.optionRows.get(row)).getEntryItem().getStatus();
    }

    /**
     * Opens the wheel from the state label, then drags it with a single down-move-up gesture. The
     * wheel is treated as five rows tall, so the finger moves one fifth of its height for each
     * row. For example, with height 500, current item 0 and place 7: y is 250, row is 100 and to
     * is 250 - 7 * 100 = -450. Dragging upward moves the selection forward.
     */
    private void turnWheelTo(int place) {
        search.view.findViewById(R.id.tvStates).performClick();
        AppStart.idle();
        WheelView wheel = (WheelView) search.view.findViewById(R.id.hour);
        float y = wheel.getHeight() / 2f;
        float row = (float) wheel.getHeight() / 5;
        float to = y - (place - wheel.getCurrentItem()) * row;
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp, so the drag carries no speed and the wheel should
        // settle on the target row instead of flinging past it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, to, 0));
        AppStart.idle();
    }

    private String heading() {
        return heading.getText().toString();
    }

    /**
     * Each filter narrows the previous result: four toes gives 6, claws that don't register gives
     * 2, cats keeps 2, length 5.0" gives 1, and Zimbabwe keeps 1. View Results jumps to tab 0 and
     * shows the single match under its letter section. Choosing another place replaces the
     * location and leaves 0, and Reset clears every filter and label.
     */
    @Test
    public void filtersNarrowTogetherAndViewResultsShowsTheMatches() {
        assertEquals("Select criteria that describe your track.", StartTest.hintTitle());

        select(FOUR_TOES);
        assertEquals("6 Tracks Found", heading());
        select(CLAWS_DONT_REGISTER);
        assertEquals("2 Tracks Found", heading());
        select(CATS);
        assertEquals("2 Tracks Found", heading());
        ((SeekBar) search.view.findViewById(R.id.seekBar1)).setProgress(50);
        assertEquals("5.0\"", ((TextView) search.view.findViewById(R.id.species_length_value)).getText().toString());
        assertEquals("1 Tracks Found", heading());
        turnWheelTo(ZIMBABWE);
        assertEquals("Zimbabwe", ((TextView) search.view.findViewById(R.id.tvStates)).getText().toString());
        assertEquals("1 Tracks Found", heading());

        search.view.findViewById(R.id.ivViewResult).performClick();
        AppStart.idle();
        assertEquals(0, main.mTabHost.getCurrentTab());
        // The first row is the letter header of the section, then the one species.
        assertEquals("[L, Lion]", SpeciesTabTest.rows((ListView) main.findViewById(R.id.listView_main)).toString());

        main.mTabHost.setCurrentTab(1);
        turnWheelTo(SOUTHERN_MOZAMBIQUE);
        assertEquals("0 Tracks Found", heading());

        main.findViewById(R.id.btnReset).performClick();
        assertEquals("9 Tracks Found", heading());
        assertFalse(selected(FOUR_TOES) || selected(CLAWS_DONT_REGISTER) || selected(CATS));
        assertEquals(getString(R.string.slide), ((TextView) search.view.findViewById(R.id.species_length_value)).getText().toString());
        assertEquals(getString(R.string.state), ((TextView) search.view.findViewById(R.id.tvStates)).getText().toString());
    }

    @Test
    public void widthSliderAndWheelEachNarrowOnTheirOwn() {
        ((SeekBar) search.view.findViewById(R.id.seekBar2)).setProgress(20);
        assertEquals("2 Tracks Found", heading());
        search.reIntializing(true);
        turnWheelTo(SOUTHERN_MOZAMBIQUE);
        assertEquals("3 Tracks Found", heading());
    }

    @Test
    public void touchingASliderWithoutMovingItKeepsItsFilter() {
        for (int id : new int[]{R.id.seekBar1, R.id.seekBar2}) {
            SeekBar bar = (SeekBar) search.view.findViewById(id);
            bar.setProgress(20);
            String found = heading();
            SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
            touch.onStartTrackingTouch(bar);
            touch.onStopTrackingTouch(bar);
            assertEquals(found, heading());
            search.reIntializing(true);
        }
    }

    @Test
    public void singleChoiceReplacesTheRowAndTappingItAgainClearsTheGroup() {
        select(FOUR_TOES);
        select(FIVE_TOES);
        assertFalse(selected(FOUR_TOES));
        assertTrue(selected(FIVE_TOES));
        assertEquals("3 Tracks Found", heading());
        select(FIVE_TOES);
        assertFalse(selected(FIVE_TOES));
        assertEquals("9 Tracks Found", heading());
    }

    @Test
    public void optionsConvertUnitsAllowMultipleChoiceAndRememberTheLocation() {
        main.findViewById(R.id.btnOptions).performClick();
        assertEquals(View.VISIBLE, search.view.findViewById(R.id.rlOptionss).getVisibility());

        TextView length = (TextView) search.view.findViewById(R.id.species_length_value);
        ((SeekBar) search.view.findViewById(R.id.seekBar1)).setProgress(50);
        assertEquals("1 Tracks Found", heading());
        search.view.findViewById(R.id.ivUnitCenti).performClick();
        assertEquals("12.7 cm", length.getText().toString());
        assertEquals("1 Tracks Found", heading());
        search.view.findViewById(R.id.ivUnitInches).performClick();
        assertEquals("5.0\"", length.getText().toString());
        assertEquals("1 Tracks Found", heading());
        search.reIntializing(true);

        search.view.findViewById(R.id.ivMultipleScreenYes).performClick();
        select(FOUR_TOES);
        select(FIVE_TOES);
        assertTrue(selected(FOUR_TOES) && selected(FIVE_TOES));
        search.view.findViewById(R.id.ivMultipleScreenNo).performClick();
        assertFalse(selected(FOUR_TOES) || selected(FIVE_TOES));
        assertEquals("9 Tracks Found", heading());

        search.view.findViewById(R.id.ivRememberLocationOn).performClick();
        turnWheelTo(ZIMBABWE);
        // Relaunches without AppStart.reset, so the remembered place has to survive into a new
        // main activity.
        openSearchTab();
        assertEquals("Zimbabwe", ((TextView) search.view.findViewById(R.id.tvStates)).getText().toString());
        assertEquals("5 Tracks Found", heading());

        main.findViewById(R.id.btnOptions).performClick();
        search.view.findViewById(R.id.ivRememberLocationOff).performClick();
        openSearchTab();
        assertEquals(getString(R.string.state), ((TextView) search.view.findViewById(R.id.tvStates)).getText().toString());
    }

    /**
     * Strings are resolved through the main activity, so they match the texts the fragment sets.
     */
    private String getString(int id) {
        return main.getString(id);
    }
}
