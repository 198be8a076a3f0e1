/*
 * Tests what a launch sets up. It checks the lite version, the five tabs, the letter sections, the
 * marking of favourites stored before the start, first-use hints that return only after a reset,
 * and the current tab surviving a recreation. Each test starts from AppStart.reset. hintTitle
 * reads the newest dialog and is also used by OtherTabsTest.
 */
package com.misatra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.Species;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppStart.reset();
    }

    @Test
    public void launcherOpensMainScreenWithLetterSectionsInLiteVersion() {
        Activity_Main main = AppStart.launch();

        assertEquals("lite", PreferencesHelper.getInstance(main).getVersion());
        assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        assertEquals(0, main.mTabHost.getCurrentTab());
        List<String> rows = new ArrayList<String>();
        // Reads the static item list behind the Species tab directly, with section titles and
        // common names in list order.
        for (FragmentSpecies.Item item : FragmentSpecies.selectedSpeciesItem) {
            rows.add(item.isSection() ? ((FragmentSpecies.SectionItem) item).getTitle()
                    : ((FragmentSpecies.EntryItem) item).species.getCommanName());
        }
        assertEquals("[A, Aardvark, African Civet, African Elephant, B, Banded Mongoose, Black-backed Jackal, "
                + "C, Cape Porcupine, L, Leopard, Lion, S, Scrub Hare]", rows.toString());
    }

    @Test
    public void favouriteStoredBeforeTheStartIsMarked() {
        DBAapter db = new DBAapter(RuntimeEnvironment.getApplication());
        db.open();
        db.addCommanName("Leopard");

        AppStart.launch();

        for (Species species : MyApplication.getSpeciesCommonData()) {
            // The species name is the failure message; each species must be marked exactly when it
            // is Leopard.
            assertEquals(species.getCommanName(), species.getCommanName().equals("Leopard"), species.isIsFavourite());
        }
    }

    @Test
    public void firstUseHintsComeBackOnlyAfterReset() {
        Activity_Main main = AppStart.launch();
        main.mTabHost.setCurrentTab(2);
        assertEquals("Favorites", hintTitle());

        main = AppStart.launch();
        // Clearing the recorded dialogs means null below proves that the second launch showed no
        // hint.
        ShadowDialog.reset();
        main.mTabHost.setCurrentTab(2);
        assertNull("the hint shows once", ShadowDialog.getLatestDialog());

        // The next launch shows the hints again and sets the reset flag back to false.
        PreferencesHelper.getInstance(main).setResetView(true);
        main = AppStart.launch();
        assertFalse(PreferencesHelper.getInstance(main).getResetView());
        main.mTabHost.setCurrentTab(2);
        assertEquals("Favorites", hintTitle());
    }

    @Test
    public void tabShownBeforeARecreationIsShownAgain() {
        Activity_Main main = AppStart.launch();
        main.mTabHost.setCurrentTab(2);
        Bundle state = new Bundle();
        // Saving the state and building a new activity with setup(state) acts as a recreation; the
        // Favorites layout must be showing again.
        main.onSaveInstanceState(state);

        main = Robolectric.buildActivity(Activity_Main.class, main.getIntent()).setup(state).get();
        assertEquals(2, main.mTabHost.getCurrentTab());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlFav).getVisibility());
    }

    static String hintTitle() {
        // Fails with a NullPointerException if no dialog has been shown since the last reset.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dialog_txt_title)).getText().toString();
    }
}
