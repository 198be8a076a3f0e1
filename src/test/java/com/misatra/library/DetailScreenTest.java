/*
 * Robolectric tests of the species detail screen. Each one opens the screen by tapping a row of
 * the species list on the main screen, then builds the activity from the intent that the tap
 * started. The pages of the detail pager are found by their tags and read through their lists, the
 * web view's shadow and the action-bar title. The tests cover stepping between species,
 * favourites, the zoom pager and image binding. Some tests first edit the species objects held in
 * MyApplication to add rows or break image paths. Every launch runs the launcher again, which
 * parses the species data anew and replaces those lists, so such edits do not carry over to the
 * next test.
 */
package com.misatra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misatra.library.application.MyApplication;
import com.misatra.library.classes.SignSection;
import com.misatra.library.classes.SimilarSpecies;
import com.misatra.library.classes.Species;
import com.normerio.misatra.DetailPagerActivity;
import com.normerio.misatra.DetailViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The species detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    /**
     * main comes from setUp, or from a relaunch inside a test; detail is set by each test when it
     * opens a species.
     */
    private Activity_Main main;
    private DetailViewActivity detail;

    @Before
    public void setUp() {
        AppStart.reset();
        main = AppStart.launch();
    }

    /**
     * The row's position in the adapter is its index among the visible texts plus the number of
     * header views. For example, the third heading (index 2) with one header view is clicked at
     * position 3. The started detail activity is then built from the intent.
     */
    private DetailViewActivity open(String heading) {
        ListView list = (ListView) main.findViewById(R.id.listView_main);
        int position = SpeciesTabTest.rows(list).indexOf(heading) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppStart.follow(main, DetailViewActivity.class);
    }

    private String title() {
        // The title sits in the action bar's custom view, which is also where the favourite
        // messages briefly appear.
        return ((TextView) detail.mActionBar.getCustomView().findViewById(R.id.detailcustom_actionbar_title)).getText().toString();
    }

    /**
     * Pages by position: 0 tracks, 1 signs, 2 notes, 3 the wiki web view, 4 similar species.
     */
    private View page(int tab) {
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager1 + ":" + tab).getView();
    }

    private static void wait(int millis) {
        // Advances the main looper's clock, running delayed posts and animations due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks a button of the action bar's custom view, then runs whatever that click posted.
     */
    private void press(int id) {
        detail.mActionBar.getCustomView().findViewById(id).performClick();
        AppStart.idle();
    }

    /** The header of each row of a list of track, sign or similar sections. */
    private static String headers(ListView list) {
        // Each row is built fresh from the adapter, so rows that are not laid out are read as
        // well.
        List<String> headers = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            headers.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.trackHeading)).getText().toString());
        }
        return headers.toString();
    }

    private String footer(int tab) {
        // Tabs 2 and 4 both use the similar-list id, but page() looks them up in different
        // fragments, so they are different lists.
        ListView list = (ListView) page(tab).findViewById(tab == 0 ? R.id.TrackFragment_listView
                : tab == 1 ? R.id.SignFragment_listView : R.id.SimilarFragment_listView);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.trackItems)).getText().toString();
    }

    private String wikiUrl() {
        // The URL is the last one loaded into the web view, as recorded by its shadow.
        return shadowOf((WebView) page(3).findViewById(R.id.WikiFragment_webView)).getLastLoadedUrl();
    }

    @Test
    public void opensOnTheTappedSpeciesWithItsTrackImagesAndSections() {
        detail = open("African Civet");
        assertEquals("African Civet", title());
        View hand = detail.findViewById(R.id.trackTop_Layout);
        wait(400);
        assertEquals(View.GONE, hand.getVisibility());
        press(R.id.detailcustom_actionButton);
        wait(400);
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertTrue(hand.getHeight() > 0);
        assertNotNull(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.trackTop_imageLeft)).getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.trackTop_ImageRight)).getDrawable()).getBitmap());
        press(R.id.detailcustom_actionButton);
        wait(400);
        assertEquals(View.GONE, hand.getVisibility());

        ListView tracks = (ListView) page(0).findViewById(R.id.TrackFragment_listView);
        assertEquals("[Front Foot, Hind Foot]", headers(tracks));
        assertEquals("Front foot of the African Civet.", footer(0));

        detail.finish();
        main.findViewById(R.id.btnLatin).performClick();
        detail = open("Civettictis civetta");
        assertEquals("Civettictis civetta", title());
    }

    @Test
    public void signNotesWikiAndSimilarTabsShowTheSpecies() {
        detail = open("Leopard");
        assertEquals("[Kill in a Tree]", headers((ListView) page(1).findViewById(R.id.SignFragment_listView)));

        ListView notes = (ListView) page(2).findViewById(R.id.SimilarFragment_listView);
        View description = notes.getAdapter().getView(0, null, notes);
        assertEquals("Description", ((TextView) description.findViewById(R.id.notesHeading)).getText().toString());
        assertEquals("\u2022  The Leopard (Panthera pardus) is found in southern Africa. \n\n"
                + "\u2022  Look for its kill in a tree near the tracks.\n\n",
                ((TextView) description.findViewById(R.id.notesItems)).getText().toString());
        View similar = notes.getAdapter().getView(1, null, notes);
        assertEquals(" Cheetah \n\n Compare the size of the tracks.\n\n",
                ((TextView) similar.findViewById(R.id.notesItems)).getText().toString());

        WebView web = (WebView) page(3).findViewById(R.id.WikiFragment_webView);
        View back = page(3).findViewById(R.id.WikiFragment_back);
        assertEquals("https://en.wikipedia.org/wiki/Panthera_pardus", wikiUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, wikiUrl());
        assertTrue(back.getVisibility() != View.VISIBLE);
        // Calling the client directly stands in for tapping a link, since the shadow does not run
        // page scripts.
        client.shouldOverrideUrlLoading(web, "https://en.wikipedia.org/wiki/Felidae");
        client.onPageFinished(web, "https://en.wikipedia.org/wiki/Felidae");
        assertEquals(View.VISIBLE, back.getVisibility());

        assertEquals("[Cheetah]", headers((ListView) page(4).findViewById(R.id.SimilarFragment_listView)));
    }

    @Test
    public void upAndDownStepThroughTheFreeSpeciesAndWrapAround() {
        detail = open("African Civet");
        press(R.id.detailcustom_actionbar_btnDown);
        assertEquals("Black-backed Jackal", title());
        assertEquals("Front foot of the Black-backed Jackal.", footer(0));
        assertEquals("Scat of the Black-backed Jackal.", footer(1));
        assertEquals("https://en.wikipedia.org/wiki/Canis_mesomelas", wikiUrl());
        press(R.id.detailcustom_actionbar_btnUps);
        press(R.id.detailcustom_actionbar_btnUps);
        assertEquals("Scrub Hare", title());
        assertEquals("Form of the Scrub Hare.", footer(1));
        press(R.id.detailcustom_actionbar_btnDown);
        assertEquals("African Civet", title());

        detail.finish();
        main.findViewById(R.id.btnLatin).performClick();
        detail = open("Civettictis civetta");
        press(R.id.detailcustom_actionbar_btnDown);
        assertEquals("Lepus saxatilis", title());
    }

    @Test
    public void starTogglesTheShownSpeciesAndTheFavouritesFollow() {
        detail = open("African Civet");
        ImageView star = (ImageView) detail.findViewById(R.id.Tab_btn_favrt);
        star.performClick();
        assertEquals("Added To Favorites", title());
        assertEquals(R.drawable.favourite_btn_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
        wait(1000);
        assertEquals("African Civet", title());

        press(R.id.detailcustom_actionbar_btnDown);
        star.performClick();
        assertEquals("Added To Favorites", title());
        press(R.id.detailcustom_actionbar_btnUps);
        star.performClick();
        assertEquals("Removed From Favorites", title());
        assertEquals(R.drawable.favourite_btn_normal, shadowOf(star.getDrawable()).getCreatedFromResId());

        DBAapter db = new DBAapter(main);
        db.open();
        assertEquals("[Black-backed Jackal]", db.getCommanName().toString());
        db.close();
        detail.finish();
        main.mTabHost.setCurrentTab(2);
        AppStart.idle();
        assertEquals("1 Favorites", main.getTextView().getText().toString());
    }

    @Test
    public void upAndDownInFavouritesModeStepThroughTheFavourites() {
        DBAapter db = new DBAapter(main);
        db.open();
        db.addCommanName("Leopard");
        db.open();
        db.addCommanName("Scrub Hare");
        main = AppStart.launch();
        main.mTabHost.setCurrentTab(2);
        AppStart.idle();
        ListView favourites = (ListView) main.findViewById(R.id.listView_favrouiteFragment);
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, 0);
        detail = AppStart.follow(main, DetailViewActivity.class);
        assertEquals("Leopard", title());
        press(R.id.detailcustom_actionbar_btnDown);
        assertEquals("Scrub Hare", title());
        assertEquals("Form of the Scrub Hare.", footer(1));
        press(R.id.detailcustom_actionbar_btnDown);
        assertEquals("Leopard", title());
        press(R.id.detailcustom_actionbar_btnUps);
        assertEquals("Scrub Hare", title());
    }

    private DetailPagerActivity openZoomPager(ListView list) {
        // Taps the image in the first laid-out row. The wait lets that click's delayed work start
        // the pager before it is followed.
        list.getChildAt(0).findViewById(R.id.trackImage).performClick();
        wait(400);
        return AppStart.follow(detail, DetailPagerActivity.class);
    }

    /** The zoom view decodes only while it is drawn. */
    static void drawWhileLoading(View view) {
        // Twenty draws with 50 ms steps give the view about one second of drawing while its decode
        // finishes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            view.draw(canvas);
            wait(50);
        }
    }

    private static void tap(View view) {
        // Down and up at one point, 50 ms apart, form a single tap. The wait lets its delayed
        // handling run before any visibility is read.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        wait(500);
    }

    @Test
    public void trackImageOpensTheZoomPagerAndDoneScrollsTheListToTheLastImage() {
        detail = open("African Civet");
        ListView tracks = (ListView) page(0).findViewById(R.id.TrackFragment_listView);
        wait(400);
        DetailPagerActivity pager = openZoomPager(tracks);
        assertEquals("Zoom View", StartTest.hintTitle());
        TextView footer = (TextView) pager.findViewById(R.id.pager_footer_txt);
        View footerBar = pager.findViewById(R.id.pager_footer1);
        View done = pager.findViewById(R.id.pager_header_btn);
        assertEquals("Front foot of the African Civet.", footer.getText().toString());
        ViewPager images = (ViewPager) pager.findViewById(R.id.detailPager_pager);
        drawWhileLoading(images);

        assertEquals(0, tracks.getFirstVisiblePosition());
        images.setCurrentItem(1);
        AppStart.idle();
        assertEquals("Hind foot of the African Civet.", footer.getText().toString());
        View image = images.getChildAt(0).findViewById(R.id.pager_image);
        tap(image);
        assertEquals(View.INVISIBLE, footerBar.getVisibility());
        assertEquals(View.INVISIBLE, done.getVisibility());
        tap(image);
        assertEquals(View.VISIBLE, footerBar.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());

        done.performClick();
        wait(1000);
        assertTrue(pager.isFinishing());
        assertEquals(1, tracks.getFirstVisiblePosition());

        // Clearing the recorded dialogs means the check below sees only what the second opening
        // shows.
        ShadowDialog.reset();
        openZoomPager(tracks);
        assertNull("the hint shows once", ShadowDialog.getLatestDialog());
    }

    @Test
    public void signAndSimilarImagesOpenTheZoomPagerOnTheirOwnFooterWithAllTheirPages() {
        // Four signs and four similar species, where the species has two tracks.
        Species civet = species("African Civet");
        for (int i = 0; i < 3; i++) {
            civet.signSection.add(civet.signSection.get(0));
            civet.similarSpecies.add(civet.similarSpecies.get(0));
        }
        detail = open("African Civet");
        wait(400);
        DetailPagerActivity pager = openZoomPager((ListView) page(1).findViewById(R.id.SignFragment_listView));
        assertEquals("Midden of the African Civet.", ((TextView) pager.findViewById(R.id.pager_footer_txt)).getText().toString());
        assertEquals(4, ((ViewPager) pager.findViewById(R.id.detailPager_pager)).getChildCount());
        pager.finish();
        pager = openZoomPager((ListView) page(4).findViewById(R.id.SimilarFragment_listView));
        assertEquals("Large-spotted Genet leaves a track much like the African Civet.",
                ((TextView) pager.findViewById(R.id.pager_footer_txt)).getText().toString());
        assertEquals(4, ((ViewPager) pager.findViewById(R.id.detailPager_pager)).getChildCount());
    }

    private static Species species(String name) {
        // Works on the very objects the screens use, so edits made through it show when the detail
        // screen opens. Fails the test, naming the species, if none matches.
        for (Species species : MyApplication.getSpeciesCommonData()) {
            if (species.getCommanName().equals(name)) {
                return species;
            }
        }
        throw new AssertionError(name);
    }

    /** The track, sign and similar lists of the detail screen. */
    private ListView[] imageLists() {
        return new ListView[]{(ListView) page(0).findViewById(R.id.TrackFragment_listView),
                (ListView) page(1).findViewById(R.id.SignFragment_listView),
                (ListView) page(4).findViewById(R.id.SimilarFragment_listView)};
    }

    @Test
    public void aRowBoundAgainShowsItsNewImageWhicheverDecodeEndsLast() {
        Species civet = species("African Civet");
        SignSection sign = new SignSection();
        sign.setMainTrackImage("front.png");
        civet.signSection.add(sign);
        SimilarSpecies similar = new SimilarSpecies();
        similar.setMainTrackImage("front.png");
        civet.similarSpecies.add(similar);
        detail = open("African Civet");
        wait(400);

        String[] secondImages = {"image/rear.png", "image/front.png", "image/front.png"};
        ListView[] lists = imageLists();
        for (int i = 0; i < lists.length; i++) {
            // Clearing the cache forces both bindings to decode instead of reusing a cached
            // bitmap.
            detail.mMemoryCache.evictAll();
            List<Runnable> decodes = new ArrayList<Runnable>();
            // Queues each decode task without running it, so the test chooses the order in which
            // they finish.
            ShadowPausedAsyncTask.overrideExecutor(decodes::add);
            View row = lists[i].getAdapter().getView(0, null, lists[i]);
            lists[i].getAdapter().getView(1, row, lists[i]);
            decodes.get(1).run();
            decodes.get(0).run();
            AppStart.idle();
            Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.trackImage)).getDrawable()).getBitmap();
            assertSame(secondImages[i], detail.mMemoryCache.get(secondImages[i]), shown);
        }
    }

    @Test
    public void aMissingImageFileLeavesItsRowWithoutAnImage() {
        Species leopard = species("Leopard");
        leopard.trackSection.get(0).setMainTrackImage("missing.png");
        leopard.signSection.get(0).setMainTrackImage("missing.png");
        leopard.similarSpecies.get(0).setMainTrackImage("missing.png");
        detail = open("Leopard");
        wait(400);
        for (ListView list : imageLists()) {
            assertFalse(((ImageView) list.getChildAt(0).findViewById(R.id.trackImage)).getDrawable() instanceof BitmapDrawable);
        }
        assertEquals("Front foot of the Leopard.", footer(0));
    }
}
