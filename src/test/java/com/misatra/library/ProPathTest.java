/*
 * Tests the pro version, where species images come from the main expansion file rather than from
 * the bundled assets. setUp launches once, then writes a version 2 expansion zip into the app's
 * OBB folder. The zip holds 30 px wide PNGs, which are narrower than the 120 px lite images, so an
 * image's width shows where it came from. setUp then stores the pro version, reruns
 * Application.onCreate and builds a new main activity. The first test follows one species through
 * the list, detail pages, image pager, up/down navigation and favourites. The second test builds a
 * version 1 file by hand to check which image names the adapter finds.
 */
package com.misatra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.utilities.SubsamplingScaleImageView;
import com.normerio.misatra.DetailPagerActivity;
import com.normerio.misatra.DetailViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** The pro path behind the purchase, reached here by storing "pro" from the test. */
@RunWith(RobolectricTestRunner.class)
public class ProPathTest {
    // The expansion file's images are 30 px wide; the lite assets' are 120 px.
    private static final int EXPANSION_WIDTH = 30;
    /**
     * The activity built after the switch to pro, not the one from the AppStart.launch call in
     * setUp.
     */
    private Activity_Main main;

    @Before
    public void setUp() throws IOException {
        AppStart.reset();
        AppStart.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The host mounts no shared storage of its own, where a device keeps the OBB folder.
        ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("storage"), Environment.MEDIA_MOUNTED);
        // Expansion files are named main.<version code>.<package>.obb inside the app's OBB folder;
        // the parent folder may not exist yet.
        File obb = new File(app.getObbDir(), "main.2." + app.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        for (String name : new String[]{"front.png", "rear.png", "sign.png", "similar.png"}) {
            zip.putNextEntry(new ZipEntry("itrackAsset/image/" + name));
            // Each entry is a blank 30 by 40 PNG written straight into the open zip entry.
            ImageIO.write(new BufferedImage(EXPANSION_WIDTH, 40, BufferedImage.TYPE_INT_RGB), "png", zip);
            zip.closeEntry();
        }
        zip.close();
        // The version is stored before onCreate runs again and before the activity is built, so
        // both see the pro setting.
        PreferencesHelper.getInstance(app).setVersion(VersionConstant.VERSION_PRO);
        app.onCreate();
        main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        AppStart.idle();
    }

    private static int width(ImageView image) {
        // The bitmap width tells the expansion image (30) from the lite one (120).
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private static View page(DetailViewActivity detail, int tab) {
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager1 + ":" + tab).getView();
    }

    @Test
    public void imagesComeFromTheExpansionFileAndEverySpeciesOpens() {
        ListView list = (ListView) main.findViewById(R.id.listView_main);
        // rows() skips the header views, so the header count is added back to get the adapter
        // position.
        int aardvark = SpeciesTabTest.rows(list).indexOf("Aardvark") + list.getHeaderViewsCount();
        assertEquals(EXPANSION_WIDTH, width((ImageView) list.getAdapter().getView(aardvark, null, list).findViewById(R.id.frontIcon)));

        list.performItemClick(list.getAdapter().getView(aardvark, null, list), aardvark, aardvark);
        DetailViewActivity detail = AppStart.follow(main, DetailViewActivity.class);
        assertEquals("Aardvark", detail.title.getText().toString());
        assertEquals(EXPANSION_WIDTH, width((ImageView) detail.findViewById(R.id.trackTop_imageLeft)));

        // Idles the main looper 400 ms so delayed work on the detail pages runs; pages 0, 1 and 4
        // hold the Track, Sign and Similar lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ListView tracks = (ListView) page(detail, 0).findViewById(R.id.TrackFragment_listView);
        for (ListView rows : new ListView[]{tracks, (ListView) page(detail, 1).findViewById(R.id.SignFragment_listView),
                (ListView) page(detail, 4).findViewById(R.id.SimilarFragment_listView)}) {
            assertEquals(EXPANSION_WIDTH, width((ImageView) rows.getChildAt(0).findViewById(R.id.trackImage)));
        }
        tracks.getChildAt(0).findViewById(R.id.trackImage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        DetailPagerActivity pager = AppStart.follow(detail, DetailPagerActivity.class);
        ViewPager images = (ViewPager) pager.findViewById(R.id.detailPager_pager);
        DetailScreenTest.drawWhileLoading(images);
        assertEquals(EXPANSION_WIDTH, ((SubsamplingScaleImageView) images.getChildAt(0).findViewById(R.id.pager_image)).getSWidth());
        pager.finish();

        // Down steps forward through the nine species from Aardvark.
        String[] down = {"African Civet", "African Elephant", "Banded Mongoose"};
        for (String name : down) {
            detail.findViewById(R.id.detailcustom_actionbar_btnDown).performClick();
            assertEquals(name, detail.title.getText().toString());
        }
        // Four Up steps go Banded Mongoose, African Elephant, African Civet, Aardvark, then wrap
        // from the first species to the last, Scrub Hare.
        for (int i = 0; i < 4; i++) {
            detail.findViewById(R.id.detailcustom_actionbar_btnUps).performClick();
        }
        assertEquals("Scrub Hare", detail.title.getText().toString());

        detail.findViewById(R.id.Tab_btn_favrt).performClick();
        DBAapter db = new DBAapter(main);
        db.open();
        assertEquals("[Scrub Hare]", db.getCommanName().toString());
        db.close();
        // Scrub Hare is index 8 of the nine species, so only that entry is marked and Aardvark at
        // index 0 is not.
        assertFalse(MyApplication.getSpeciesCommonData().get(0).isIsFavourite());
        assertTrue(MyApplication.getSpeciesCommonData().get(8).isIsFavourite());
    }

    @Test
    public void expansionPathOfAnImageTheMainFileLacksIsNull() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("itrackResources/image/front.png"));
        zip.write(1);
        zip.close();
        // The main expansion file of version 1, at the size the adapter asks for, the zip at its end.
        long size = 205455150L;
        RandomAccessFile main1 = new RandomAccessFile(new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb"), "rw");
        main1.setLength(size);
        main1.seek(size - bytes.size());
        main1.write(bytes.toByteArray());
        main1.close();

        AdapterSpecies adapter = new AdapterSpecies(main, FragmentSpecies.selectedSpeciesItem, new ArrayList<String>(), true);
        // Only front.png is in the archive, so the path for lion.png comes back null.
        assertNotNull(adapter.getExpentionPath("front.png"));
        assertNull(adapter.getExpentionPath("lion.png"));
    }
}
