/*
 * Shows a full-screen, zoomable pager of images. The images come from one of three static lists
 * (TrackAdapter.mlist, SignAdapter.mlist or SmiliarAdapter.mlist), chosen by the intent's type
 * extra, and each page has a footer caption and a Done button that a single tap fades in or out.
 * Each page's adapter loads its image from a version-dependent asset path and records the image's
 * fitted height in the static viewHeight map, keyed by that path. Page selection, the Done button
 * and the back key look up the current page's height and broadcast it with the page index through
 * LocalBroadcastManager, on an action chosen by list type. The static decode helpers and
 * BitmapWorkerTask offer sampled, asynchronous bitmap decoding from assets or the expansion file.
 */
package com.normerio.misatra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatra.library.DetailView.Adapters.SignAdapter;
import com.misatra.library.DetailView.Adapters.SmiliarAdapter;
import com.misatra.library.DetailView.Adapters.TrackAdapter;
import com.misatra.library.R;
import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.SignSection;
import com.misatra.library.classes.SimilarSpecies;
import com.misatra.library.classes.TrackSection;
import com.misatra.library.utilities.OnImageDownloadCompleted;
import com.misatra.library.utilities.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnPageChangeListener itself so that page changes update the footer text and send the
 * height broadcast. It is registered on the pager in onCreate before the adapter is set.
 */
public class DetailPagerActivity extends Activity implements ViewPager.OnPageChangeListener {

    ViewPager pager;
    public RelativeLayout footerLayout;
    public RelativeLayout mainLayout;
    TextView footerText;
    private boolean isFirstLoad = true;

    /**
     * Holds back the broadcast for the first page event after creation: the first handler that
     * sees it false only sets it to true, and later events broadcast. The exit timers set it back
     * to false. It is not saved in instance state, so a recreated activity starts with it false
     * again.
     */
    boolean isSecondTime = false;
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String STATE_HIDE = "STATE_HIDE";
    private static final String STATE_TOUCH = "STATE_TOUCH";
    /**
     * SelectedPosition holds the page last reported by onPageSelected and is 0 until then;
     * onPageScrolled uses it in place of its own position argument.
     */
    int SelectedPosition, ScrolPostion;
    public Typeface mFont;
    Animation fadeIn, fadeOut;
    int counter = 0;
    /**
     * True only until the first onCreate has paused. It is carried through saved instance state,
     * so a recreated activity skips the 500 ms pause.
     */
    boolean isFirstSleep = true;
    TrackImagePagerAdapter adapter;
    /**
     * Follows whether the footer is meant to be shown; the tap handlers set it and it is saved,
     * but the restored footer visibility comes from Visibility.
     */
    private boolean isTouch = true;
    /**
     * Set by a confirmed single tap and cleared by the next double tap; onDoubleTap leaves the
     * views alone while it is set.
     */
    private boolean isSingleClick = false;
    /**
     * Lets onPageScrolled do its work only on its first call in each activity instance.
     */
    private boolean isFirstTime = true;
    private DisplayImageOptions options;
    String type = "";
    private Display display;
    private GestureDetector gestureDetector;
    /**
     * Holds the stream between the bounds pass and the pixel pass of decodeSampledBitmapFromAsset;
     * being static, this one field is shared by every call.
     */
    private static InputStream istr;
    public Button btnDone;
    /**
     * Footer visibility, a View visibility constant, copied from the footer in onSaveInstanceState
     * and applied to both the footer and the Done button on restore.
     */
    int Visibility;
    private String TAG = "Screen-rotation";
    private ImageLoader imageLoader = ImageLoader.getInstance ();
    /**
     * Orientation measured once by getScreenOrientation in onCreate. The adapters, page handlers
     * and exit paths compare against it to decide whether to record heights, broadcast or request
     * portrait.
     */
    int orientation;
    /**
     * Maps an image asset path to the height in pixels that the image takes when fitted to the
     * view's width. Being static, it outlives an activity instance. Adapter constructors replace
     * it with an empty map only outside landscape, so a landscape instance reads heights written
     * earlier in portrait and writes none of its own.
     */
    static HashMap<String, Integer> viewHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView below, which Android
        // enforces by throwing. The fullscreen flag hides the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imageLoaderConfigration();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        gestureDetector = new GestureDetector(this, new GestureListener());
        // Read before the adapters are built, because their constructors check it to decide
        // whether to start a new viewHeight map.
        orientation = getScreenOrientation();
        mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTSTD-CN-1.OTF");
        fadeIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out);
        setContentView(R.layout.activity_detail_pager);
        footerLayout = (RelativeLayout) findViewById(R.id.pager_footer1);
        mainLayout = (RelativeLayout) findViewById(R.id.pagerParent);
        pager = (ViewPager) findViewById(R.id.detailPager_pager);
        // Leaves a 30 pixel gap between adjacent pages while swiping.
        pager.setPageMargin(30);
        footerText = (TextView) findViewById(R.id.pager_footer_txt);
        footerText.setTypeface(mFont);
        btnDone = (Button) findViewById(R.id.pager_header_btn);
        btnDone.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {

                // When the activity was opened in landscape, portrait is requested at once and the
                // 200 ms timer's tick requests it again. The broadcast follows at about 200 ms and
                // finish() at about 700 ms, so the broadcast always comes first.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                CountDownTimer countDownTimer = new CountDownTimer(200, 200) {

                    public void onTick(long millisUntilFinished) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    public void onFinish() {

                        // Uses the page showing when the 200 ms timer ends, so a swipe within that
                        // window changes which page is reported.
                        int position = pager.getCurrentItem();
                        Log.v("SyncImage", "done Postion " + position);
                        Log.v("SyncImage", "done Postion " + position);

                        // Each branch does the same lookup. It rebuilds the asset path exactly as
                        // the adapter did (image/ for the lite version, itrackAsset/image/
                        // otherwise), reads that path's height and broadcasts only a non-zero
                        // height. An out-of-range index, a missing entry (unboxing null) or a null
                        // map all end in the catch with height 0, so nothing is sent.
                        if (type.equalsIgnoreCase("track")) {
                            int height = 0;
                            try {
                                String filePath = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ? "image/" + TrackAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + TrackAdapter.mlist.get(position).getMainTrackImage();
                                height = viewHeight.get(filePath);
                            } catch (Exception e) {
                                Log.v(TAG, "error null ");
                                height = 0;
                            }
                            if (height != 0) {
                                sendMessageTrack(position, height);
                            }

                        }
                        else if (type.equalsIgnoreCase("sign")) {
                            int height = 0;
                            try {
                                String filePath = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ? "image/" + SignAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + SignAdapter.mlist.get(position).getMainTrackImage();
                                height = viewHeight.get(filePath);
                            } catch (Exception e) {
                                Log.v(TAG, "error null ");
                                height = 0;
                            }
                            if (height != 0) {
                                sendMessageSign(position, height);
                            }
                        }
                        else {
                            int height = 0;
                            try {
                                String filePath = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ? "image/" + SmiliarAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + SmiliarAdapter.mlist.get(position).getMainTrackImage();
                                height = viewHeight.get(filePath);
                            } catch (Exception e) {
                                Log.v(TAG, "error null ");
                                height = 0;
                            }
                            if (height != 0) {
                                sendMessageSimilar(position, height);
                            }
                        }
                    }

                };
                countDownTimer.start();
                // Runs alongside the first timer and ends at 700 ms, after the broadcast timer. It
                // then closes the activity with the fade_in2/fade_out2 transition.
                CountDownTimer countDownTimer2 = new CountDownTimer(700, 100) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {

                        finish();
                        overridePendingTransition(R.anim.fade_in2, R.anim.fade_out2);
                        isSecondTime = false;
                    }
                };
                countDownTimer2.start();

            }
        });
        btnDone.setTypeface(mFont);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent has to carry extras. Position defaults to 0, and type picks the list: track
        // or sign (case ignored), with any other value selecting the similar-species list.
        int position = bundle.getInt("position", 0);
        type = bundle.getString("type");
        // On recreation, the saved page, touch flag, footer visibility and the two first-time
        // flags replace the values from the intent.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
            isTouch = savedInstanceState.getBoolean(STATE_TOUCH);
            Visibility = savedInstanceState.getInt(STATE_HIDE);
            isFirstSleep = savedInstanceState.getBoolean("sleep");
            isFirstLoad = savedInstanceState.getBoolean("isFirstLoad");
            footerLayout.setVisibility(Visibility);
            btnDone.setVisibility(Visibility);
        }
        // Registered before the adapter and first page are set, so page events raised by that
        // setup reach this activity's handlers.
        pager.setOnPageChangeListener(this);
        if (type.equalsIgnoreCase("track")) {
            adapter = new TrackImagePagerAdapter(TrackAdapter.mlist);

            pager.setAdapter(adapter);
            pager.setCurrentItem(position);
            // The offscreen limit equals the list size, so every page stays instantiated and each
            // page's image load can record its height, not just the pages next to the visible one.
            // An empty list gives 0, which ViewPager raises to its minimum of 1.
            pager.setOffscreenPageLimit(TrackAdapter.mlist.size());
        }
        else if (type.equalsIgnoreCase("sign")) {
            pager.setAdapter(new SignImagePagerAdapter(SignAdapter.mlist));
            pager.setCurrentItem(position);
            pager.setOffscreenPageLimit(SignAdapter.mlist.size());
        }
        else {
            pager.setAdapter(new SmiliarImagePagerAdapter(SmiliarAdapter.mlist));
            pager.setCurrentItem(position);
            pager.setOffscreenPageLimit(SmiliarAdapter.mlist.size());
        }


        // Blocks the UI thread for 500 ms on the first creation only. The flag is then cleared and
        // saved, so a restore after a configuration change skips the pause.
        if (isFirstSleep) {
            try {
                Thread.sleep(500);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isFirstSleep = false;
        }



        // The zoom help dialog appears only while the preference is set, and the preference is
        // cleared right after showing it, so it appears once.
        if (PreferencesHelper.getInstance(getBaseContext()).getZoomView()) {
            showCustomDialog("Zoom View", "This view can be zoomed and rotated. Swipe left and right to view other images. Single tap the screen to hide/show the description. Double tap or pinch to zoom in and out. Press \"Done\" to return to previous view.");
            PreferencesHelper.getInstance(getBaseContext()).setZoomView(false);
        }
        // After 2 s the requested orientation goes back to following the sensor, so rotation
        // follows the device from then on.
        CountDownTimer countDownTimer = new CountDownTimer(2000, 10) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

        };
        countDownTimer.start();

    }

    /**
     * Builds Universal Image Loader display options. The holder drawable is shown while loading,
     * for an empty URI and on failure. Nothing is cached in memory or on disk, RGB_565 uses 2
     * bytes per pixel instead of 4, and images are scaled exactly to the target and turned by
     * their EXIF data.
     */
    private void imageLoaderConfigration() {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.holder) // resource or
                                                       // drawable
                .showImageForEmptyUri(R.drawable.holder) // resource or
                                                         // drawable
                .showImageOnFail(R.drawable.holder) // resource or
                                                    // drawable
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                .build();
    }

    /**
     * Saves what onCreate reads back: the current page, the touch flag, the footer visibility
     * (also applied to the Done button), and the sleep and first-load flags. The keys have to
     * match the reads in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Visibility = footerLayout.getVisibility();
        savedInstanceState.putInt(STATE_POSITION, pager.getCurrentItem());
        savedInstanceState.putBoolean(STATE_TOUCH, isTouch);
        savedInstanceState.putInt(STATE_HIDE, Visibility);
        savedInstanceState.putBoolean("sleep", isFirstSleep);
        savedInstanceState.putBoolean("isFirstLoad", isFirstLoad);
    }

    /**
     * Replaces the footer caption; invalidate asks for the footer text to be redrawn.
     */
    private void setText(String txt) {
        footerText.setText(txt); // Update the TextView
        footerText.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e(TAG, "onPageScrollStateChange" + state);
    }

    /**
     * Only the first call in each instance does work. When the scroll position differs from
     * SelectedPosition, that page replaces it; the method then sets the caption and, after the
     * first page event, broadcasts the page's height unless in landscape.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (SelectedPosition != position)
            position = SelectedPosition;
        if (isFirstTime) {
            Log.e(TAG, "onPageScrolled" + position);
            isFirstTime = false;
            int height = 0;
            // The track branch reads the height before setting the caption, while the sign and
            // similar branches set the caption first. In every branch a failed lookup only logs
            // and leaves height at 0.
            if (type.equalsIgnoreCase("track")) {
                try {
                    String filePath = PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite") ? "image/" + TrackAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + TrackAdapter.mlist.get(position).getMainTrackImage();
                    height = viewHeight.get(filePath);
                } catch (Exception e) {
                    Log.v(TAG, "error null scroll track");
                }
                setText(TrackAdapter.mlist.get(position).getfooter());
                // The first page event seen by either handler only arms isSecondTime, and the next
                // one broadcasts. In landscape nothing is sent, which matches the adapters, since
                // they record heights only outside landscape.
                if (isSecondTime) {
                    if (height != 0) {
                        Log.e(TAG, "onPageScrolled" + position + ": height " + height);
                        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            sendMessageTrack(position, height);
                        }
                    }
                } else {
                    isSecondTime = true;
                }
            }
            else if (type.equalsIgnoreCase("sign")) {
                setText(SignAdapter.mlist.get(position).getfooter());
                try {
                    String filePath = PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite") ? "image/" + SignAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + SignAdapter.mlist.get(position).getMainTrackImage();
                    height = viewHeight.get(filePath);
                } catch (Exception e) {
                    Log.v(TAG, "error null scroll sign ");
                }
                if (isSecondTime) {
                    if (height != 0) {
                       if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            sendMessageSign(position, height);
                       }
                    }
                } else {
                    isSecondTime = true;
                }
            }
            else
            {
                setText(SmiliarAdapter.mlist.get(position).getfooter());
                try {
                    String filePath = PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite") ? "image/" + SmiliarAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + SmiliarAdapter.mlist.get(position).getMainTrackImage();
                    height = viewHeight.get(filePath);
                } catch (Exception e) {
                    Log.v(TAG, "error null scroll similar ");
                }
                if (isSecondTime) {
                    if (height != 0) {
                        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            sendMessageSimilar(position, height);
                        }
                    }
                } else {
                    isSecondTime = true;
                }
            }
        }

    }

    /**
     * Records the new page for onPageScrolled, sets the caption from the chosen list and, after
     * the first page event, broadcasts the page's recorded height when not in landscape. Example:
     * for the track list in the lite version, with a.jpg on page 2, it looks up image/a.jpg, and a
     * stored 810 leads to sendMessageTrack(2, 810).
     */
    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "onPageSelected" + position);
        SelectedPosition = position;
        int height=0;
        if (type.equalsIgnoreCase("track")) {
            setText(TrackAdapter.mlist.get(position).getfooter());

            try {
                String filePath = PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite") ? "image/" + TrackAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + TrackAdapter.mlist.get(position).getMainTrackImage();
                height = viewHeight.get(filePath);
            } catch (Exception e) {
                Log.v(TAG, "error null selected track ");
            }
            if (isSecondTime) {
                if (height != 0) {
                    Log.e(TAG, "onPageScrolled" + position + ": height " + height);
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        sendMessageTrack(position, height);
                    }
                }
            } else {
                isSecondTime = true;
            }
        }
        else if (type.equalsIgnoreCase("sign")) {
            setText(SignAdapter.mlist.get(position).getfooter());
            try {
                String filePath = PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite") ? "image/" + SignAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + SignAdapter.mlist.get(position).getMainTrackImage();
                height = viewHeight.get(filePath);
            } catch (Exception e) {
                Log.v(TAG, "error null selected sign ");
            }
            if (isSecondTime) {
                if (height != 0) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        sendMessageSign(position, height);
                    }
                }
            }
            else {
                isSecondTime = true;
            }
        }
        else
        {
            setText(SmiliarAdapter.mlist.get(position).getfooter());
            try {
                String filePath = PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite") ? "image/" + SmiliarAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + SmiliarAdapter.mlist.get(position).getMainTrackImage();
                height = viewHeight.get(filePath);
            } catch (Exception e) {
                Log.v(TAG, "error null selected similar ");
            }
            if (isSecondTime) {
                if (height != 0) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        sendMessageSimilar(position, height);
                    }
                }
            }
            else {
                isSecondTime = true;
            }
        }
    }


    /**
     * Turns taps on any page into footer toggles; every page's image view forwards its touch
     * events to the single detector built in onCreate.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Reports the down event as handled; the touch listeners ignore the detector's result and
         * return false anyway.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Called only once the detector is sure that no second tap follows. It flips the footer
         * and Done button together, fading out when the footer is visible and in otherwise.
         * isTouch follows the new state and isSingleClick records the tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            isSingleClick = true;
            if (footerLayout.getVisibility() == View.VISIBLE) {
                Log.v("DetailPager", " : " + isTouch);
                btnDone.startAnimation(fadeOut);
                footerLayout.startAnimation(fadeOut);
                btnDone.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
                isTouch = false;
            } else {
                Log.v("DetailPager", " : " + isTouch);
                btnDone.startAnimation(fadeIn);
                footerLayout.startAnimation(fadeIn);
                btnDone.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                isTouch = true;
            }
            return super.onSingleTapConfirmed(event);
        }

        // event when double tap occurs
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();


            Log.d("Double Tap", "Tapped at: (" + x + "," + y + ")");


            // A double tap toggles the footer and Done button only when no single tap has been
            // confirmed since the last double tap; otherwise visibility stays as it is. Either way
            // isSingleClick is cleared. isTouch becomes false when the footer was visible and true
            // when it was hidden, whether or not the views changed.
            if (footerLayout.getVisibility() == View.VISIBLE) {
                if (!isSingleClick) {
                    Log.v("DetailPager", " : " + isTouch);
                    btnDone.startAnimation(fadeOut);
                    footerLayout.startAnimation(fadeOut);
                    btnDone.setVisibility(View.INVISIBLE);
                    footerLayout.setVisibility(View.INVISIBLE);
                    Log.v("IsSingleclick", isSingleClick + "");

                } else {
                    Log.v("IsSingleclick", isSingleClick + "");
                }
                isSingleClick = false;
                isTouch = false;

            } else {
                Log.v("DetailPager", " : " + isTouch);
                isTouch = true;
                if (!isSingleClick) {
                    Log.v("DetailPager", " : " + isTouch);
                    btnDone.startAnimation(fadeIn);
                    footerLayout.startAnimation(fadeIn);
                    btnDone.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);
                    Log.v("IsSingleclick", isSingleClick + "");
                }
                isSingleClick = false;
            }

            return true;
        }
    }

    /**
     * Pager adapter over the sign list. The similar and track adapters below build pages the same
     * way and differ only in element type; the track adapter also overrides getItemPosition.
     */
    private class SignImagePagerAdapter extends PagerAdapter {
        private ArrayList<SignSection> mlist;
        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        SignImagePagerAdapter(ArrayList<SignSection> mlist) {
            this.mlist = mlist;
            inflater = getLayoutInflater();
            imageLoader = ImageLoader.getInstance();
            // Each construction outside landscape drops earlier heights, so the map is refilled by
            // the pages this adapter loads.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                viewHeight = new HashMap<String, Integer>();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflates the shared page layout without attaching it; the page is added to the
            // container at index 0 at the end.
            View imageLayout = inflater.inflate(R.layout.inflate_pagerview, view, false);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.pager_image);
            // Lite builds read images from image/ in the assets, and other versions use
            // itrackAsset/image/. The page handlers rebuild this same string for their lookups, so
            // the two have to stay identical.
            String filePath  = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ?"image/"+ mlist.get(position).getMainTrackImage():"itrackAsset/image/" + mlist.get(position).getMainTrackImage();
            imageView.setImageAsset(filePath,
                    new OnImageDownloadCompleted() {
                        @Override
                        public void onDownloadCompletedListener(String filepath, SubsamplingScaleImageView imgView, int srcWidth, int srcHeight) {
                            // Called by the image view once the source size is known. Both
                            // branches compute the height of the image when fitted to the measured
                            // view width, as srcHeight * layoutwidth / srcWidth in integer
                            // arithmetic. Example: an 800x600 image in a 1080-wide view gives 600
                            // * 1080 / 800 = 810.
                            int height   ;
                            int layoutHeight = imgView.getMeasuredHeight();
                            int layoutwidth = imgView.getMeasuredWidth();
                            if (layoutHeight/srcHeight<= layoutwidth/srcWidth) {
                                height=   srcHeight*layoutwidth/srcWidth;
                                Log.v("SyncImage", " if items " + position + " uri " + filepath + " :  " + height + " : " + layoutwidth + " : " + srcHeight + " : " + srcWidth);
                            } else {
                                height   = srcHeight*layoutwidth/srcWidth;
                                Log.v("SyncImage", " else items " + position + " uri " + filepath + " :  " + height + " : " + layoutwidth + " : " + srcHeight + " : " + srcWidth);
                            }
                            // Heights are stored under the callback's filepath and only outside
                            // landscape, so a landscape instance never overwrites portrait values.
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                Log.v("SyncImage", " writing image");

                                DetailPagerActivity.viewHeight.put(filepath, height);
                            }

                        }
                    });


            // Make the imageView responsible for our Touch Events
            imageView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Feeds every touch to the shared detector, then returns false. The event is
                    // not consumed, so the image view's own touch handling still runs.
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
            // The page view is both added to the container and returned as the page key;
            // isViewFromObject relies on the key being this same view.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Nothing is restored and saveState returns null, so the pager keeps no adapter state.
         * onCreate rebuilds the pages from the static lists and the saved position.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Same as the sign adapter, over SimilarSpecies items taken from SmiliarAdapter.mlist.
     */
    private class SmiliarImagePagerAdapter extends PagerAdapter {
        private ArrayList<SimilarSpecies> mlist;
        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        SmiliarImagePagerAdapter(ArrayList<SimilarSpecies> mlist) {
            this.mlist = mlist;
            inflater = getLayoutInflater();
            imageLoader = ImageLoader.getInstance();
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                viewHeight = new HashMap<String, Integer>();
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.inflate_pagerview, view, false);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.pager_image);


            String filePath  = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ?"image/"+ mlist.get(position).getMainTrackImage():"itrackAsset/image/" + mlist.get(position).getMainTrackImage();
            imageView.setImageAsset(filePath,
                    new OnImageDownloadCompleted() {
                        @Override
                        public void onDownloadCompletedListener(String filepath, SubsamplingScaleImageView imgView, int srcWidth, int srcHeight) {
                            int height   ;
                            int layoutHeight = imgView.getMeasuredHeight();
                            int layoutwidth = imgView.getMeasuredWidth();
                            // Same width-fit height as the sign adapter. For example, a 1024x768
                            // image in a 720-wide view gives 768 * 720 / 1024 = 540.
                            if (layoutHeight/srcHeight<= layoutwidth/srcWidth) {
                                height=   srcHeight*layoutwidth/srcWidth;
                                Log.v("SyncImage", " if items " + position + " uri " + filepath + " :  " + height + " : " + layoutwidth + " : " + srcHeight + " : " + srcWidth);
                            } else {
                                height   = srcHeight*layoutwidth/srcWidth;
                                Log.v("SyncImage", " else items " + position + " uri " + filepath + " :  " + height + " : " + layoutwidth + " : " + srcHeight + " : " + srcWidth);
                            }
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                Log.v("SyncImage", " writing image");
                                DetailPagerActivity.viewHeight.put(filepath, height);
                            }

                        }
                    });

            // Make the imageView responsible for our Touch Events
            imageView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Track adapter. Besides the shared page logic, it logs each page's footer and reports every
     * page as changed.
     */
    private class TrackImagePagerAdapter extends PagerAdapter {
        private ArrayList<TrackSection> mlist;
        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        TrackImagePagerAdapter(ArrayList<TrackSection> mlist) {
            this.mlist = mlist;
            inflater = getLayoutInflater();
            imageLoader = ImageLoader.getInstance();

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                viewHeight = new HashMap<String, Integer>();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.inflate_pagerview, view, false);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.pager_image);
            String filePath = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ? "image/" + mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + mlist.get(position).getMainTrackImage();
            imageView.setImageAsset(filePath,
                    new OnImageDownloadCompleted() {
                        @Override
                        public void onDownloadCompletedListener(String filepath, SubsamplingScaleImageView imgView, int srcWidth, int srcHeight) {
                            int height;
                            int layoutHeight = imgView.getMeasuredHeight();
                            int layoutwidth = imgView.getMeasuredWidth();
                            if (layoutHeight / srcHeight <= layoutwidth / srcWidth) {
                                height = srcHeight * layoutwidth / srcWidth;
                                Log.v("SyncImage", " if items " + position + " uri " + filepath + " :  " + height + " : " + layoutwidth + " : " + srcHeight + " : " + srcWidth);
                            } else {
                                height = srcHeight * layoutwidth / srcWidth;
                                Log.v("SyncImage", " else items " + position + " uri " + filepath + " :  " + height + " : " + layoutwidth + " : " + srcHeight + " : " + srcWidth);
                            }
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                Log.v("SyncImage", " writing image");
                                DetailPagerActivity.viewHeight.put(filepath, height);
                            }


                        }
                    });

            // Make the imageView responsible for our Touch Events
            imageView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
            Log.v("detailPager", "Items " +    mlist.get(position).getfooter());
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Returning POSITION_NONE makes the pager destroy and recreate every page whenever
         * notifyDataSetChanged is called on this adapter, which also reruns each page's height
         * callback.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }


    }



    /**
     * The back key runs the same exit as the Done button: request portrait if opened in landscape,
     * broadcast the current page's height after 200 ms, then finish with the fade pair after 700
     * ms. Returning true consumes the key, so the default back handling does not close the
     * activity at once. Other keys are reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            CountDownTimer countDownTimer = new CountDownTimer(200, 200) {


                public void onTick(long millisUntilFinished) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                public void onFinish() {

                    // Same lookups as the Done timer; a missing height or an invalid index sends
                    // nothing.
                    int position = pager.getCurrentItem();

                    if (type.equalsIgnoreCase("track")) {
                        int height = 0;
                        try {
                            String filePath = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ? "image/" + TrackAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + TrackAdapter.mlist.get(position).getMainTrackImage();
                            height = viewHeight.get(filePath);
                        } catch (Exception e) {
                            Log.v(TAG, "error null ");
                            height = 0;
                        }
                        if (height != 0) {
                            sendMessageTrack(position, height);
                        }

                    } else if (type.equalsIgnoreCase("sign")) {
                        int height = 0;
                        try {
                            String filePath = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ? "image/" + SignAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + SignAdapter.mlist.get(position).getMainTrackImage();
                            height = viewHeight.get(filePath);
                        } catch (Exception e) {
                            Log.v(TAG, "error null ");
                            height = 0;
                        }
                        if (height != 0) {
                            sendMessageSign(position, height);
                        }
                    }
                    else
                    {
                        int height = 0;
                        try {
                            String filePath = PreferencesHelper.getInstance(DetailPagerActivity.this).getVersion().equalsIgnoreCase("lite") ? "image/" + SmiliarAdapter.mlist.get(position).getMainTrackImage() : "itrackAsset/image/" + SmiliarAdapter.mlist.get(position).getMainTrackImage();
                            height = viewHeight.get(filePath);
                        } catch (Exception e) {
                            Log.v(TAG, "error null ");
                            height = 0;
                        }
                        if (height != 0) {
                            sendMessageSimilar(position, height);
                        }
                    }

                }

            };
            countDownTimer.start();
            CountDownTimer countDownTimer2 = new CountDownTimer(700, 100) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {

                    finish();
                    overridePendingTransition(R.anim.fade_in2, R.anim.fade_out2);
                    isSecondTime = false;
                }
            };
            countDownTimer2.start();
            return true;
        }

        return false;
    }

    /**
     * Broadcasts the track page index as pos and its height as h on the custom-event-name action.
     * Only receivers registered with LocalBroadcastManager in this process get it. The sign and
     * similar senders differ only in their action names, custom-event-name2 and
     * custom-event-name3.
     */
    private void sendMessageTrack(int pos, int height) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        intent.putExtra("pos", pos);
        intent.putExtra("h", height);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.w(TAG,"sendTrackMessage");
    }

    private void sendMessageSign(int pos, int height) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name2");
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        intent.putExtra("pos", pos);
        intent.putExtra("h", height);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    private void sendMessageSimilar(int pos, int height) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name3");
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        intent.putExtra("pos", pos);
        intent.putExtra("h", height);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }




    /**
     * Shows a title-less dialog from the dialog_custom layout on a transparent window background,
     * with the header and description in its title and text views. Its Done button cancels the
     * dialog.
     */
    public void showCustomDialog(String header, String description) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        // setting custom layout to dialog
        dialog.setContentView(R.layout.dialog_custom);
        Button done = ((Button) dialog.findViewById(R.id.dialog_btn_done));
        TextView txtHeader = ((TextView) dialog.findViewById(R.id.dialog_txt_title));
        TextView txtDescription = ((TextView) dialog.findViewById(R.id.dialog_txt_text));
        txtDescription.setText(description);
        txtHeader.setText(header);
        // adding button click event
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
             dialog.show();

    }


    /**
     * Classifies the default display by comparing width and height: equal gives
     * ORIENTATION_SQUARE, narrower than tall gives portrait, and anything else gives landscape.
     * For example, 1080 x 1920 reports portrait and 1920 x 1080 reports landscape.
     */
    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }

        return orientation;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
     }
    /**
     * Decodes an image in two passes: a bounds-only pass to read the size, then a sampled RGB_565
     * decode. The source is the APK assets for the lite version, or the expansion zip under
     * itrackAsset/ otherwise. Returns null when the first open fails or the asset stream cannot be
     * rewound. When isnextOrPrev is false, the image view's layout params are set to reqWidth by
     * the scaled height.
     */
    public static Bitmap decodeSampledBitmapFromAsset(Context context,
                                                      String path, int reqWidth, int reqHeight, ImageView imgview, String key,boolean isnextOrPrev) {

        final AssetManager assetManager = context.getAssets();

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            if (PreferencesHelper.getInstance(context).getVersion().equalsIgnoreCase("lite")) {
                // Lite builds open the asset directly; other versions read itrackAsset/ plus the
                // path from the expansion zip held by MyApplication.
                istr = assetManager.open(path);
                Log.v("TrackAdapter","lite path :" +path);
            } else {
                istr = MyApplication.expansionZipFile.getInputStream("itrackAsset/" + path);
                Log.v("TrackAdapter","pro path itrackResources/" +path);

            }
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        BitmapFactory.decodeStream(istr, null, options);


        // Calculate inSampleSize

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                options.outHeight / 2);

        // convertratio scales the original size to reqWidth; for example, a 2000x1500 image with
        // reqWidth 1080 gives 0.54 and newHeight 810. The sample size computed just above targets
        // reqWidth by half the image's own height, 1080 by 750 in this example.
        float convertratio = (float) reqWidth / options.outWidth;
        int newHeight = (int) (options.outHeight * convertratio);
        if (!isnextOrPrev) {
            imgview.getLayoutParams().width = reqWidth;
            imgview.getLayoutParams().height = newHeight;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 halves pixel memory compared with ARGB_8888, and inPurgeable marks the pixels as
        // reclaimable on platform versions that honour it.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;

        // The expansion-file stream is opened again, and the asset stream rewound, because the
        // bounds pass has already read it.
        if (!PreferencesHelper.getInstance(context).getVersion().equalsIgnoreCase("lite")) {

            try {
                istr = MyApplication.expansionZipFile.getInputStream("itrackAsset/" + path);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Log.v("TrackAdapter","pro path itrackResources/" +path);

        } else {
            try {
                istr.reset();
            } catch (IOException e1) {
                return null;
            }
        }

        return BitmapFactory.decodeStream(istr, null, options);


    }

    /**
     * Always returns a power of two. The first loop doubles it while both half-dimensions divided
     * by it stay above the request. The second loop keeps doubling while the running pixel count
     * exceeds twice the requested pixels. Example, 2000x1500 against 1080x750: the first loop
     * stays at 1 because 750 is not above 750, then 3,000,000 exceeds the cap of 1,620,000, so it
     * doubles once to 2 and the count drops to 1,500,000. An image no larger than the request
     * returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize).

            long totalPixels = width * height / inSampleSize;

            // Anything more than 2x the requested pixels we'll sample down
            // further.
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns false when the view already has a task loading this same filename, so no second task
     * is needed. Otherwise it cancels any task whose key is different or unset and returns true.
     */
    public static boolean cancelPotentialWork(String filename, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.key;
            // If bitmapData is not yet set or it differs from the new data
            if (bitmapData == null || !bitmapData.equals(filename)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Finds the task through the view's drawable. Only an AsyncDrawable carries one, and its weak
     * reference may already be cleared, which gives null.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }

        return null;
    }

    /**
     * Black placeholder drawable that points to the task loading into its view. The weak reference
     * keeps the drawable from holding a finished or abandoned task alive.
     */
    class AsyncDrawable extends ColorDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                             BitmapWorkerTask bitmapWorkerTask) {
            super(Color.BLACK);
            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
                    bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Decodes one asset off the UI thread. params[0] is the path, trimmed and kept as key.
     * params[1] equal to next (case ignored) decodes without resizing the view; any other value
     * also sizes the view to the screen width.
     */
    private class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

        private final WeakReference<ImageView> imageViewReference;
        String key;

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // key is set only once the background work starts; before that, cancelPotentialWork
            // sees null and cancels the task.
            key = params[0].trim();
            if (params[1].equalsIgnoreCase("next")) {
                return decodeSampledBitmapFromAsset(DetailPagerActivity.this,
                        params[0].trim(), display.getWidth(), 0,
                        imageViewReference.get(), params[0].trim(),true);
            } else {
                return decodeSampledBitmapFromAsset(DetailPagerActivity.this,
                        params[0].trim(), display.getWidth(), 0, imageViewReference.get(),
                        params[0].trim(),false);
            }

        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Through the weak reference the view can be collected while decoding; the bitmap is
            // set only if the view still exists and decoding produced a bitmap.
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference
                        .get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }


}
