/*
 * Robolectric tests for the Favorites, Tracking Info and Help tabs, which sit at tab indexes 2, 3
 * and 4 of the main activity's tab host. Each test starts from AppStart.reset in setUp. Some tests
 * first seed favourite names into the database with store, then launch with AppStart.launch. The
 * helpers openTab, stored and title all read the shared main field, so a test must assign it
 * before calling them. Clicks go through click, which idles afterwards so started intents,
 * dialogs, toasts and web view loads are in place before the asserts.
 */
package com.misatra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misatra.library.application.PreferencesHelper;
import com.normerio.misatra.DetailViewActivity;
import com.normerio.misatra.RulerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The Favorites, Tracking Info and Help tabs. */
@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest {
    /**
     * Stays null until a test assigns it, usually from AppStart.launch; only the Tracking Info
     * details and RulerView tests leave it unset.
     */
    private Activity_Main main;

    @Before
    public void setUp() {
        AppStart.reset();
    }

    /**
     * Uses the application context rather than main so names can be stored before the activity
     * exists, which lets the Favorites tab find them at its first load.
     */
    private void store(String... names) {
        DBAapter db = new DBAapter(RuntimeEnvironment.getApplication());
        for (String name : names) {
            db.open();
            db.addCommanName(name);
        }
    }

    /**
     * Reads the stored names back as the list's text, such as "[Leopard, Lion]" or "[]" when
     * nothing is stored; needs main to be set.
     */
    private String stored() {
        DBAapter db = new DBAapter(main);
        db.open();
        String names = db.getCommanName().toString();
        db.close();
        return names;
    }

    /**
     * Idling after the switch lets the tab's fragment create its views, so the findViewById call
     * finds the list.
     */
    private ListView openTab(int tab, int list) {
        main.mTabHost.setCurrentTab(tab);
        AppStart.idle();
        return (ListView) main.findViewById(list);
    }

    private static void click(ListView list, int position) {
        // Builds a fresh row view for the position and passes the position as the item id too; the
        // idle lets any posted work such as activity starts or dialogs run before the caller
        // asserts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppStart.idle();
    }

    private String title() {
        return main.getTextView().getText().toString();
    }

    /** The page a web view loaded, checked to be a bundled asset. */
    private String bundledPage(WebView web) throws IOException {
        String url = shadowOf(web).getLastLoadedUrl();
        // Every page is expected under this prefix; the part after it is a path inside the app's
        // assets.
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        // AssetManager.open throws when the asset does not exist, so this line fails the test for
        // a page that is not bundled.
        main.getAssets().open(url.substring(prefix.length())).close();
        return url.substring(prefix.length());
    }

    @Test
    public void favouritesListTheStarredSpeciesOpenThemAndClearAsks() {
        // Stored before launch in this order, so list position 0 is Leopard and position 1 is
        // Lion.
        store("Leopard", "Lion");
        main = AppStart.launch();
        ListView favourites = openTab(2, R.id.listView_favrouiteFragment);
        // The first visit to the Favorites tab after a reset shows a hint dialog titled after the
        // tab.
        assertEquals("Favorites", StartTest.hintTitle());
        // The header puts the favourite count in front of the tab name while the list is not
        // empty.
        assertEquals("2 Favorites", title());
        assertEquals(2, favourites.getAdapter().getCount());

        click(favourites, 1);
        // peekNextStartedActivity reads the intent without removing it from the queue.
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertTrue(open.getBooleanExtra("favourite", false));
        DetailViewActivity detail = AppStart.follow(main, DetailViewActivity.class);
        assertEquals("Lion", detail.title.getText().toString());
        detail.finish();

        // The first request is answered No, so both the list and the database keep their two
        // names.
        main.findViewById(R.id.btnFavClear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Clear Favorites?", ((TextView) dialog.findViewById(R.id.dailog_clear_txt_title)).getText().toString());
        dialog.findViewById(R.id.dailog_clear_btn_no).performClick();
        assertEquals(2, favourites.getAdapter().getCount());
        assertEquals("[Leopard, Lion]", stored());

        // The second request is answered Yes, which empties the list and the database and drops
        // the count from the header.
        main.findViewById(R.id.btnFavClear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_clear_btn_yes).performClick();
        assertEquals(0, favourites.getAdapter().getCount());
        assertEquals("[]", stored());
        assertEquals("Favorites", title());
    }

    @Test
    public void trackingInfoTopicsShowTheirBundledPagesAndBackReturns() throws IOException {
        main = AppStart.launch();
        ListView topics = openTab(3, R.id.listView_track_info);
        assertEquals("Tracking Info", title());
        assertEquals(6, topics.getAdapter().getCount());
        // The tag follows the FragmentPagerAdapter naming scheme "android:switcher:<pager
        // id>:<position>", so ":3" is the Tracking Info page.
        FragmentTrackingInfo info = (FragmentTrackingInfo) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":3");
        // Ordered to match topic rows 0 to 5, so pages[i] is the web view that row i is expected
        // to show.
        WebView[] pages = {info.webViewIdentifying, info.webViewTrack, info.webViewMeasure, info.webViewPait,
                info.webViewTrackTools, info.webViewClass};
        // For every topic, the row text becomes the header, the matching page's container shows,
        // and back hides it again and shows the topic list.
        for (int i = 0; i < pages.length; i++) {
            click(topics, i);
            assertEquals(topics.getAdapter().getItem(i), title());
            bundledPage(pages[i]);
            assertEquals(View.VISIBLE, ((View) pages[i].getParent()).getVisibility());
            main.onBackPressed();
            assertEquals("Tracking Info", title());
            assertEquals(View.VISIBLE, main.findViewById(R.id.rlListFavorite).getVisibility());
            assertEquals(View.GONE, ((View) pages[i].getParent()).getVisibility());
        }
        // Row 1 is expected to load tracking_info/TrackAnatomy.html.
        assertEquals("TrackAnatomy.html", bundledPage(info.webViewTrack).substring("tracking_info/".length()));
        // With the topic list already showing, back finishes the activity instead of closing a
        // page.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void trackingInfoDetailsLoadsTheTopicOfItsPosition() throws IOException {
        // Positions 0 to 6 each load tracking_info/<heading>.html, and the asset must exist;
        // position 7 loads nothing and leaves the heading empty.
        for (int i = 0; i <= 7; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Tracking_Info_Details.class);
            intent.putExtra("item_postion", i);
            Activity_Tracking_Info_Details details = Robolectric.buildActivity(Activity_Tracking_Info_Details.class, intent).setup().get();
            WebView web = (WebView) details.findViewById(R.id.tracking_info_webView_);
            String heading = details.tvHeading.getText().toString();
            if (i < 7) {
                String url = shadowOf(web).getLastLoadedUrl();
                details.getAssets().open(url.substring("file:///android_asset/".length())).close();
                assertEquals("tracking_info/" + heading + ".html", url.substring("file:///android_asset/".length()));
            } else {
                assertNull(shadowOf(web).getLastLoadedUrl());
                assertEquals("", heading);
            }
        }
    }

    @Test
    public void helpTopicsShowTheirBundledPagesAndBackReturns() throws IOException {
        main = AppStart.launch();
        ListView topics = openTab(4, R.id.listView_help);
        assertEquals("Help", title());
        // Row 8 is the purchase entry; rows 6 to 8 are tested in the last test.
        assertEquals("Purchase Full Version", topics.getAdapter().getItem(8));
        // Only these rows open a page inside main: row 2 opens the ruler and row 5 asks to reset,
        // both tested below; positions[i] pairs with pages[i].
        int[] positions = {0, 1, 3, 4};
        int[] pages = {R.id.help_webView, R.id.help_webView_SearchTool, R.id.help_webView_ProvideFeedBack, R.id.help_webView_about};
        for (int i = 0; i < positions.length; i++) {
            click(topics, positions[i]);
            assertEquals(topics.getAdapter().getItem(positions[i]), title());
            WebView web = (WebView) main.findViewById(pages[i]);
            bundledPage(web);
            assertEquals(View.VISIBLE, ((View) web.getParent()).getVisibility());
            main.onBackPressed();
            assertEquals("Help", title());
            assertEquals(View.VISIBLE, main.findViewById(R.id.rlListHelp).getVisibility());
        }
    }

    @Test
    public void rulerIsTenInchesTallAtTheScreensDpi() {
        main = AppStart.launch();
        // Help row 2 starts RulerActivity.
        click(openTab(4, R.id.listView_help), 2);
        RulerActivity ruler = AppStart.follow(main, RulerActivity.class);
        // The ruler stores its pixels per inch under "pxIch" in the "Ruler" preferences; 0 here
        // means nothing was stored.
        float pxPerInch = main.getSharedPreferences("Ruler", Context.MODE_PRIVATE).getFloat("pxIch", 0);
        assertEquals(main.getResources().getDisplayMetrics().ydpi, pxPerInch, 0.01);
        View rulerView = ((ViewGroup) ruler.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(rulerView instanceof ScrollView);
        // The ScrollView's child is ten inches tall, for example 1600 px at 160 px per inch; the
        // int cast truncates the same way as the measured size.
        assertEquals((int) (pxPerInch * 10), ((ScrollView) rulerView).getChildAt(0).getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void rulerDrawsTicksAndLabelsAtAnyDensityAndFromALayout() {
        Context context = RuntimeEnvironment.getApplication();
        // The two-argument constructor is the one layout inflation uses; at hdpi its text size is
        // 15, its long line is 60 and its offset is 30.
        RulerView fromLayout = new RulerView(context, null);
        assertEquals(15, fromLayout.textSize);
        assertEquals(60, fromLayout.largeLine);
        assertEquals(30, fromLayout.offSetNormal);
        for (String density : new String[]{"ldpi", "420dpi"}) {
            // The other densities only check that every size stays above zero, so no tick or label
            // collapses to nothing.
            RuntimeEnvironment.setQualifiers(density);
            RulerView ruler = new RulerView(context);
            assertTrue(density, ruler.largeLine > 0 && ruler.offSetNormal > 0 && ruler.textSize > 0);
        }
    }

    @Test
    public void resetAsksClearsFavouritesAndTheNextStartShowsTheHintsAgain() {
        store("Leopard");
        main = AppStart.launch();
        // Visiting Favorites first creates that tab's list, which the reset below must empty.
        openTab(2, R.id.listView_favrouiteFragment);
        ListView topics = openTab(4, R.id.listView_help);

        // Help row 5 asks to reset; answering No keeps the favourite and leaves the reset flag
        // false.
        click(topics, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_clear_btn_no).performClick();
        assertEquals("[Leopard]", stored());
        assertFalse(PreferencesHelper.getInstance(main).getResetView());

        click(topics, 5);
        // Yes clears the database and the visible Favorites list, and sets the reset flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_clear_btn_yes).performClick();
        assertEquals("[]", stored());
        assertEquals(0, ((ListView) main.findViewById(R.id.listView_favrouiteFragment)).getAdapter().getCount());
        assertTrue(PreferencesHelper.getInstance(main).getResetView());

        main = AppStart.launch();
        // Clearing earlier dialogs means the hint checked below comes from the new launch.
        ShadowDialog.reset();
        openTab(2, R.id.listView_favrouiteFragment);
        assertEquals("Favorites", StartTest.hintTitle());
    }

    @Test
    public void rateTellAFriendAndPurchaseStartTheirIntents() {
        main = AppStart.launch();
        ListView topics = openTab(4, R.id.listView_help);

        click(topics, 6);
        assertEquals(Uri.parse("market://details?id=com.misatra.library"), shadowOf(main).getNextStartedActivity().getData());
        // With checkActivities on, starting an intent that nothing can handle throws, so the
        // second Rate click reaches the toast fallback; the check is turned off again before the
        // next clicks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(topics, 6);
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Row 7 wraps an email-type intent in a chooser; its text carries the Play Store link and
        // its stream points to the icon image in external storage, which must decode.
        click(topics, 7);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
                .contains("play.google.com/store/apps/details?id=com.misatra.library"));
        File icon = new File(Environment.getExternalStorageDirectory(), "iTrack.PNG");
        assertEquals(Uri.fromFile(icon), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(BitmapFactory.decodeFile(icon.getPath()).getWidth() > 0);

        // Row 8 opens the Play Store page in a browser view.
        click(topics, 8);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }
}
