/*
 * Tests the Species tab on a lite launch. It covers section headers and species rows, the switch
 * between common and Latin name order, the name search and its result count, the QuickScroll index
 * bar, and the lite gate that opens some species and offers the purchase for others. rows turns
 * the adapter's rows into text and is shared with ProPathTest. rowOf and click turn that text back
 * into adapter positions.
 */
package com.misatra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.normerio.misatra.DetailViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Species tab. */
@RunWith(RobolectricTestRunner.class)
public class SpeciesTabTest {
    private Activity_Main main;
    private ListView list;

    @Before
    public void setUp() {
        AppStart.reset();
        main = AppStart.launch();
        list = (ListView) main.findViewById(R.id.listView_main);
    }

    /** The rows below the header, a section by its title and a species by its heading. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView section = (TextView) row.findViewById(R.id.tvHeading);
            rows.add(section != null ? section.getText().toString()
                    : ((TextView) row.findViewById(R.id.list_item_entry_title)).getText().toString());
        }
        return rows;
    }

    private int rowOf(String heading) {
        // Adds the header count back to get an adapter position; an unknown heading gives the
        // header count minus one.
        return rows(list).indexOf(heading) + list.getHeaderViewsCount();
    }

    private void click(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppStart.idle();
    }

    @Test
    public void listShowsSectionsWithTrackImagesAndSwitchesNameOrder() {
        // Nine species under five letter sections make 14 rows.
        assertEquals("[A, Aardvark, African Civet, African Elephant, B, Banded Mongoose, Black-backed Jackal, "
                + "C, Cape Porcupine, L, Leopard, Lion, S, Scrub Hare]", rows(list).toString());
        View row = list.getAdapter().getView(rowOf("Leopard"), null, list);
        assertEquals("Panthera pardus", ((TextView) row.findViewById(R.id.list_item_entry_summary)).getText().toString());
        for (int id : new int[]{R.id.frontIcon, R.id.rearIcon}) {
            assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap());
        }

        // In Latin order the species are grouped by the first letter of their Latin names.
        main.findViewById(R.id.btnLatin).performClick();
        assertEquals("[C, Canis mesomelas, Civettictis civetta, H, Hystrix africaeaustralis, L, Lepus saxatilis, "
                + "Loxodonta africana, M, Mungos mungo, O, Orycteropus afer, P, Panthera leo, Panthera pardus]",
                rows(list).toString());

        main.findViewById(R.id.btnCommmon).performClick();
        assertEquals("Aardvark", rows(list).get(1));
    }

    @Test
    public void nameSearchFiltersAndCloseOrShowAllRestoresTheList() {
        EditText search = (EditText) main.findViewById(R.id.etSearch);
        TextView found = (TextView) main.findViewById(R.id.tvResult);
        // Switching tabs away and back must not add another text watcher, or one change would run
        // the search twice.
        int watchers = shadowOf(search).getWatchers().size();
        main.mTabHost.setCurrentTab(2);
        main.mTabHost.setCurrentTab(0);
        assertEquals("the name search runs once a change", watchers, shadowOf(search).getWatchers().size());

        // The match ignores case and also checks Latin names, so "PANTHERA" finds Leopard and
        // Lion; the count covers species, not section rows.
        search.setText("PANTHERA");
        assertEquals("2 Tracks Found", found.getText().toString());
        assertEquals("[L, Leopard, Lion]", rows(list).toString());

        search.setText("civet");
        assertEquals("[A, African Civet]", rows(list).toString());
        // Closing the result restores all 14 rows and hides the count.
        main.findViewById(R.id.ivResult).performClick();
        assertEquals(14, rows(list).size());
        assertEquals(View.GONE, found.getVisibility());

        search.setText("zebra");
        assertEquals("0 Tracks Found", found.getText().toString());
        assertEquals(0, rows(list).size());
        main.findViewById(R.id.btnShowAllSpecies).performClick();
        assertEquals(14, rows(list).size());
        assertEquals("", search.getText().toString());
    }

    @Test
    public void draggingTheIndexBarMovesTheListToThatLetter() {
        QuickScroll bar = (QuickScroll) main.findViewById(R.id.quickscroll);
        int count = rows(list).size();
        int b = rows(list).indexOf("B");

        // Aims at the middle of B's slice, assuming the bar is split evenly per row: with 14 rows,
        // B at index 4 and a 700 px bar, y is 700 × 4.5 / 14 = 225.
        float y = bar.getHeight() * (b + 0.5f) / count;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        AppStart.idle();

        assertEquals(b + list.getHeaderViewsCount(), list.getFirstVisiblePosition());
    }

    @Test
    public void liteOpensFreeSpeciesAndAsksToPurchaseTheOthers() {
        // A section row starts nothing and shows no dialog.
        click(rowOf("A"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        click(rowOf("Black-backed Jackal"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
        // The position passed to the detail screen is the adapter position minus one.
        assertEquals(rowOf("Black-backed Jackal") - 1, detail.getIntExtra("item_postion", -1));
        assertEquals(1, detail.getIntExtra("item_position2", -1));
        assertFalse(detail.getBooleanExtra("type", true));
        assertFalse(detail.getBooleanExtra("favourite", true));

        // Aardvark is locked in lite, so a purchase dialog appears instead; No closes it and
        // starts nothing.
        click(rowOf("Aardvark"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button purchase = (Button) dialog.findViewById(R.id.dailog_clear_btn_yes);
        assertEquals("Purchase", purchase.getText().toString());
        dialog.findViewById(R.id.dailog_clear_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Yes in the purchase dialog opens the Play Store page.
        click(rowOf("Lion"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_clear_btn_yes).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }
}
