/*
 * Shows a list of six tracking topics; tapping one slides the list out to the left and slides in a
 * panel whose WebView loads a bundled HTML page, while the host activity's title text shows the
 * topic name. onCreateView inflates the layout and calls setWidgetsXML, which binds views,
 * animations and list data. onItemClick passes the tapped row to setWebViewPosition, which stores
 * it in the shared pos field and marks a panel open. setVisibilityView undoes this, and the inner
 * WebViewClient reads the same pos field to pick which progress bar and back button to show as
 * pages load.
 */
package com.misatra.library;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The fragment is its own list-click listener, and setWidgetsXML registers it on the topic list.
 */
public class FragmentTrackingInfo extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView; setWidgetsXML finds every child through it, so it must
     * be assigned before that call.
     */
    View v;
    AdapterTrackingInfo adapter;
    BounceListView lv;

    /**
     * rlWebView is bound to the list layout id, so it is the container of the topic list; each
     * other container wraps one WebView page.
     */
    RelativeLayout rlWebView, rlGaitPattern, rlLearn, rlIdentifying, rlTracksAntomy, rlMeasuring, rlTools, rlClasses;
    WebView webViewPait, webViewLearn, webViewTrack, webViewTrackTools, webViewClass, webViewSubcribe, webViewNetwork;
    /**
     * True from an item click until setVisibilityView returns to the list.
     */
    boolean flagWebview = false;
    String TAG = "webView";
    /**
     * setWebViewPosition sets isOpen, and setVisibilityView reads it to decide whether slide-out
     * animations are needed.
     */
    public boolean isOpen = false, isScroll = false;
    /**
     * slideIn and slideOut move a topic panel in from and out to the right; leftOut and leftIn
     * move the list out to and back in from the left.
     */
    private Animation slideIn, slideOut, leftOut,leftIn;
    /**
     * While a page loads, mProgress is shown for pos 6 (after that client's first start),
     * mProgress1 for pos 7 and mProgress2 for any other pos; every finished load hides all three.
     */
    ProgressBar mProgress,mProgress1,mProgress2;
    /**
     * Title text owned by Activity_Main, fetched through a cast in setWidgetsXML, so the fragment
     * must be attached to that activity.
     */
    TextView tv;
    /**
     * Each button steps back in the history of webViewClass, webViewNetwork and webViewSubcribe
     * respectively; myWebClient.onPageFinished decides when each is visible.
     */
    Button btnBack, btnBack1, btnBack2;
    /**
     * Row titles filled by makeData; their order must match the position cases in
     * setWebViewPosition.
     */
    ArrayList<String> items;

    WebView webViewIdentifying, webViewMeasure;
    /**
     * Last position stored by setWebViewPosition; setVisibilityView and myWebClient both branch on
     * it.
     */
    int pos;
    RelativeLayout rlViewNetwork, rlSubcribe;

    /**
     * Inflates the layout, binds all widgets, then starts on the topic list with the page panels
     * hidden.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With a null container the fragment has no place in a layout, so nothing is inflated and
        // none of the widget fields are set.
        if (container == null) {
            return null;
        }

        v = inflater.inflate(R.layout.fragment_tracking_info, container, false);
        setWidgetsXML();
        // setWidgetsXML has already hidden these panels along with the subscribe and network ones;
        // here the list is made visible as the starting screen.
        rlWebView.setVisibility(View.VISIBLE);
        rlGaitPattern.setVisibility(View.GONE);
        rlLearn.setVisibility(View.GONE);
        rlIdentifying.setVisibility(View.GONE);
        rlTools.setVisibility(View.GONE);
        rlClasses.setVisibility(View.GONE);
        rlTracksAntomy.setVisibility(View.GONE);
        rlMeasuring.setVisibility(View.GONE);


        return v;
    }



    /**
     * Adds the six titles in list order, so index 0 is Identifying Tracks and index 5 is Reference
     * Material, matching setWebViewPosition's branches.
     */
    private void makeData() {
        items.add("Identifying Tracks");
        items.add("Track Anatomy");
        items.add("Track Measurements");
        items.add("Gait Patterns");
        items.add("Tracking Tools");
        items.add("Reference Material");
    }


    /**
     * Needs v inflated and an Activity_Main host. It binds every widget, loads the four
     * animations, hides the page panels, enables JavaScript on three WebViews, attaches a separate
     * myWebClient to each of those three, and then builds the list adapter from items.
     */
    public void setWidgetsXML() {
        mProgress=(ProgressBar)v.findViewById(R.id.progressBar_info);
        mProgress1=(ProgressBar)v.findViewById(R.id.info_progressBar1);
        mProgress2=(ProgressBar)v.findViewById(R.id.info_progressBar2);
        slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
        leftOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
        leftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        // A new list is made here, just before makeData, so each call starts from an empty list.
        items = new ArrayList<String>();

        rlWebView = (RelativeLayout) v.findViewById(R.id.rlListFavorite);
        rlGaitPattern = (RelativeLayout) v.findViewById(R.id.rlWebGaitPatterns);
        rlLearn = (RelativeLayout) v.findViewById(R.id.rlWebLearningtoTrack);
        rlIdentifying = (RelativeLayout) v.findViewById(R.id.rlWebIdentifyingTracks);
        rlTracksAntomy = (RelativeLayout) v.findViewById(R.id.rlWebTrackAnatomy);
        rlMeasuring = (RelativeLayout) v.findViewById(R.id.rlWebMeasuringTracks);
        rlTools = (RelativeLayout) v.findViewById(R.id.rlWebTrackingTools);
        rlClasses = (RelativeLayout) v.findViewById(R.id.rlWebClassesCertification);

        rlSubcribe = (RelativeLayout) v.findViewById(R.id.rlWebSubscribe);

        rlViewNetwork = (RelativeLayout) v.findViewById(R.id.rlWebNatureTracking);
        rlGaitPattern.setVisibility(View.GONE);
        rlLearn.setVisibility(View.GONE);
        rlIdentifying.setVisibility(View.GONE);
        rlTools.setVisibility(View.GONE);
        rlClasses.setVisibility(View.GONE);
        rlTracksAntomy.setVisibility(View.GONE);
        rlMeasuring.setVisibility(View.GONE);
        rlSubcribe.setVisibility(View.GONE);
        rlViewNetwork.setVisibility(View.GONE);

        webViewPait = (WebView) v.findViewById(R.id.tracking_info_webView_GaitPatterns);
        webViewLearn = (WebView) v.findViewById(R.id.tracking_info_webView_LearningtoTrack);
        webViewTrack = (WebView) v.findViewById(R.id.tracking_info_webView_TrackAnatomy);
        webViewTrackTools = (WebView) v.findViewById(R.id.tracking_info_webView_TrackingTools);
        webViewClass = (WebView) v.findViewById(R.id.tracking_info_webView_ClassesCertification);
        webViewNetwork = (WebView) v.findViewById(R.id.tracking_info_webView_NatureTracking);
        webViewNetwork.getSettings().setJavaScriptEnabled(true);
        webViewSubcribe = (WebView) v.findViewById(R.id.tracking_info_webView_Subscribe);
        webViewSubcribe.getSettings().setJavaScriptEnabled(true);

        webViewClass.getSettings().setJavaScriptEnabled(true);

        webViewIdentifying = (WebView) v.findViewById(R.id.tracking_info_webView_IdentifyingTracks);
        webViewMeasure = (WebView) v.findViewById(R.id.tracking_info_webView_MeasuringTracks);


        // Only these three WebViews get myWebClient, so progress bars and back buttons react only
        // to their loads; each has its own instance, so the first-time flags track that one
        // WebView's loads.
        webViewClass.setWebViewClient(new myWebClient());
        webViewNetwork.setWebViewClient(new myWebClient());
        webViewSubcribe.setWebViewClient(new myWebClient());
        tv = ((Activity_Main) getActivity()).getTextView();
        btnBack = (Button) v.findViewById(R.id.fragment_track_button_main);
        btnBack1 = (Button) v.findViewById(R.id.fragment_NatureTracking_button);
        btnBack2 = (Button) v.findViewById(R.id.fragment_Subscribe_button);

        // items must be filled before the adapter is built from it.
        makeData();

        lv = (BounceListView) v.findViewById(R.id.listView_track_info);
        lv.setOnItemClickListener(this);
        adapter = new AdapterTrackingInfo(getActivity(),items);
        lv.setAdapter(adapter);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back in the Reference Material WebView's own history.
                webViewClass.goBack();

            }
        });

        btnBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewNetwork.goBack();
            }
        });


        btnBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    webViewSubcribe.goBack();

            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        flagWebview = true;
        rlGaitPattern.setVisibility(View.VISIBLE);
        rlWebView.setVisibility(View.GONE);

        setWebViewPosition(pos);
        ((Activity_Main)getActivity()).flagTrackingInfo = true;
    }

    /**
     * Shows only the panel for the given list position, slides it in from the right while the list
     * slides out left, loads its bundled page and sets the title. Each branch hides every other
     * panel. For example, pos 3 shows rlGaitPattern, loads GaitPatterns.html into webViewPait and
     * sets the title to Gait Patterns. A position outside 0 to 5 sets isOpen but leaves pos and
     * the panels unchanged.
     */
    public void setWebViewPosition(int pos) {
        isOpen = true;
        if (pos == 0) {
            this.pos = pos;
            rlGaitPattern.setVisibility(View.GONE);
            rlLearn.setVisibility(View.GONE);
            rlIdentifying.setVisibility(View.VISIBLE);
            rlTools.setVisibility(View.GONE);
            rlClasses.setVisibility(View.GONE);
            rlTracksAntomy.setVisibility(View.GONE);
            rlMeasuring.setVisibility(View.GONE);
            rlSubcribe.setVisibility(View.GONE);
            rlViewNetwork.setVisibility(View.GONE);
            rlIdentifying.startAnimation(slideIn);
            rlWebView.startAnimation(leftOut);
            // Pages come from the app's packaged assets folder, so no network is needed to show
            // them.
            webViewIdentifying.loadUrl("file:///android_asset/tracking_info/IdentifyingTracks.html");
            tv.setText("Identifying Tracks");
        } else if (pos == 1) {
            this.pos = pos;
            rlGaitPattern.setVisibility(View.GONE);
            rlLearn.setVisibility(View.GONE);
            rlIdentifying.setVisibility(View.GONE);
            rlTools.setVisibility(View.GONE);
            rlClasses.setVisibility(View.GONE);
            rlTracksAntomy.setVisibility(View.VISIBLE);
            rlTracksAntomy.startAnimation(slideIn);
            rlMeasuring.setVisibility(View.GONE);
            rlSubcribe.setVisibility(View.GONE);
            rlViewNetwork.setVisibility(View.GONE);
            rlTracksAntomy.startAnimation(slideIn);
            rlWebView.startAnimation(leftOut);
            // webViewTrack has no myWebClient, so this load shows no progress bar or back button.
            webViewTrack.loadUrl("file:///android_asset/tracking_info/TrackAnatomy.html");
            tv.setText("Track Anatomy");


        } else if (pos == 2) {
            this.pos = pos;
            rlGaitPattern.setVisibility(View.GONE);
            rlLearn.setVisibility(View.GONE);
            rlIdentifying.setVisibility(View.GONE);
            rlTools.setVisibility(View.GONE);
            rlClasses.setVisibility(View.GONE);
            rlTracksAntomy.setVisibility(View.GONE);
            rlMeasuring.setVisibility(View.VISIBLE);
            rlSubcribe.setVisibility(View.GONE);
            rlViewNetwork.setVisibility(View.GONE);
            rlMeasuring.startAnimation(slideIn);
            rlWebView.startAnimation(leftOut);
            webViewMeasure.loadUrl("file:///android_asset/tracking_info/TrackMeasurements.html");
            tv.setText("Track Measurements");
        } else if (pos == 3) {
            this.pos = pos;
            rlGaitPattern.setVisibility(View.VISIBLE);
            rlGaitPattern.startAnimation(slideIn);
            rlLearn.setVisibility(View.GONE);
            rlIdentifying.setVisibility(View.GONE);
            rlTools.setVisibility(View.GONE);
            rlClasses.setVisibility(View.GONE);
            rlTracksAntomy.setVisibility(View.GONE);
            rlMeasuring.setVisibility(View.GONE);
            rlSubcribe.setVisibility(View.GONE);
            rlViewNetwork.setVisibility(View.GONE);
            rlWebView.startAnimation(leftOut);
            webViewPait.loadUrl("file:///android_asset/tracking_info/GaitPatterns.html");
            tv.setText("Gait Patterns");
        } else if (pos == 4) {
            this.pos = pos;
            rlGaitPattern.setVisibility(View.GONE);
            rlLearn.setVisibility(View.GONE);
            rlIdentifying.setVisibility(View.GONE);
            rlTools.setVisibility(View.VISIBLE);
            rlTools.startAnimation(slideIn);
            rlClasses.setVisibility(View.GONE);
            rlTracksAntomy.setVisibility(View.GONE);
            rlMeasuring.setVisibility(View.GONE);
            rlWebView.startAnimation(leftOut);
            rlSubcribe.setVisibility(View.GONE);
            rlViewNetwork.setVisibility(View.GONE);
            webViewTrackTools.loadUrl("file:///android_asset/tracking_info/TrackingTools.html");
            tv.setText("Tracking Tools");
        } else if (pos == 5) {
            this.pos = pos;
            rlGaitPattern.setVisibility(View.GONE);
            rlLearn.setVisibility(View.GONE);
            rlIdentifying.setVisibility(View.GONE);
            rlTools.setVisibility(View.GONE);
            rlClasses.setVisibility(View.VISIBLE);
            rlClasses.startAnimation(slideIn);
            rlTracksAntomy.setVisibility(View.GONE);
            rlSubcribe.setVisibility(View.GONE);
            rlViewNetwork.setVisibility(View.GONE);
            rlMeasuring.setVisibility(View.GONE);
            rlWebView.startAnimation(leftOut);
            // webViewClass is the only list-page WebView with myWebClient, so only this topic
            // shows a progress bar and the back button while following links.
            webViewClass.loadUrl("file:///android_asset/tracking_info/Reference Material.html");
            tv.setText("Reference Material");
        }
    }

    /**
     * Returns from a topic page to the list. The list is made visible; if a page was open, the
     * slide-out animation runs for the panel recorded in pos and the list slides back in. Every
     * page panel is then hidden whatever pos was. A call with nothing open only hides the panels,
     * with no animation.
     */
    public void setVisibilityView() {
        rlWebView.setVisibility(View.VISIBLE);

        // isOpen is cleared first, so a repeated call does not replay the animations.
        if (isOpen == true) {
            isOpen = false;
            // Each position slides out the panel that setWebViewPosition showed for it.
            if (pos == 0) {

                rlIdentifying.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            } else if (pos == 1) {

                rlTracksAntomy.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            } else if (pos == 2) {

                rlMeasuring.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            } else if (pos == 3) {

                rlGaitPattern.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            } else if (pos == 4) {

                rlTools.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            } else if (pos == 5) {

                rlClasses.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            } else if (pos == 6) {
                // Position 6 slides out the same rlClasses panel as position 5.
                rlClasses.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            } else if (pos == 8) {
                rlSubcribe.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            } else if (pos == 7) {
                rlViewNetwork.startAnimation(slideOut);
                rlWebView.startAnimation(leftIn);
            }
        }
        // All panels are hidden after the animations start, so the list container is the only one
        // left visible.
        flagWebview = false;
        rlGaitPattern.setVisibility(View.GONE);
        rlLearn.setVisibility(View.GONE);
        rlIdentifying.setVisibility(View.GONE);
        rlTools.setVisibility(View.GONE);
        rlClasses.setVisibility(View.GONE);
        rlTracksAntomy.setVisibility(View.GONE);
        rlMeasuring.setVisibility(View.GONE);
        rlSubcribe.setVisibility(View.GONE);
        rlViewNetwork.setVisibility(View.GONE);

    }

    /**
     * Keeps link navigation inside the WebView and drives progress bars and back buttons from load
     * events, branching on the enclosing fragment's pos.
     */
    public class myWebClient extends WebViewClient {


        /**
         * isFirstTime is cleared by this client's first finished load. isFirstTime1 is cleared by
         * its first start while pos is 6. isFirstTime2 and isFirstTime3 are cleared by its first
         * later finish while pos is 7 or 8.
         */
        private boolean isFirstTime = true;
        private boolean isFirstTime1 = true;
        private boolean isFirstTime2 = true;
        private boolean isFirstTime3 = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true makes the link open in this same WebView
                // instead of being passed on.
                view.loadUrl(url);

            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // For pos 6 the first start shows no bar and later starts show mProgress; 7 shows
            // mProgress1; any other value, including the list positions 0 to 5, shows mProgress2.
            if (pos == 6       )
            {

                Log.v("FragmentTrackingInfo", ": "+pos);
                if (isFirstTime1) {
                    isFirstTime1= false;
                    Log.v(TAG, "WebFirst Time");
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }

            }
            else if (pos == 7) {

                mProgress1.setVisibility(View.VISIBLE);
                Log.v("FragmentTrackingInfo", ": "+pos);
            }
            else
            {
                mProgress2.setVisibility(View.VISIBLE);
                Log.v("FragmentTrackingInfo", ": "+pos);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.v("FragmentTrackingInfo", ":OnPageFinshed ");
            // All three bars are hidden on any finish, whichever one the start showed.
            mProgress.setVisibility(View.GONE);
            mProgress1.setVisibility(View.GONE);
            mProgress2.setVisibility(View.GONE);

            // the first finished load of each client only marks the initial page
            if (isFirstTime) {
                 isFirstTime = false;
                Log.v(TAG, "WebFirst Time");

            }  else {

                 // For pos 7: on the first finish after the initial one, the button is left as it
                 // is. After that it is hidden on the site's start page and shown and raised above
                 // sibling views on any other page.
                 if (pos==7){
                     Log.v("FragmentTrackingInfo", ": onPageFinished "+pos);
                     if (isFirstTime2) {
                         isFirstTime2 = false;
                     } else if (url.equalsIgnoreCase("http://www.animal-trails.example")) {
                         btnBack1.setVisibility(View.INVISIBLE);
                     }else {
                         btnBack1.setVisibility(View.VISIBLE);
                         btnBack1.bringToFront();
                     }
                }

               else if (pos==8){
                     Log.v("FragmentTrackingInfo", ": onPageFinished "+pos);
                     if (isFirstTime3) {
                         isFirstTime3 = false;
                     } else if (url.equalsIgnoreCase("http://www.animal-trails.example/sign-up")) {
                         btnBack2.setVisibility(View.INVISIBLE);
                     }else {
                         btnBack2.setVisibility(View.VISIBLE);
                         btnBack2.bringToFront();
                     }
                 }
               else  {
                    // The button is shown first and hidden again if the URL is a local start page,
                    // so it appears only after a link leads away. For example, reopening Reference
                    // Material hides it, and following a link from there shows it.
                    btnBack.setVisibility(View.VISIBLE);
                     btnBack.bringToFront();
                    Log.v(TAG, "WebFirst no");
                    // hide the back buttons on the local start pages; a loaded URL has its space
                    // escaped as %20
                    if (url.equalsIgnoreCase("file:///android_asset/tracking_info/Reference%20Material.html") || url.equalsIgnoreCase("file:///android_asset/tracking_info/IdentifyingTracks.html") || url.equalsIgnoreCase("file:///android_asset/tracking_info/TrackAnatomy.html") || url.equalsIgnoreCase("file:///android_asset/tracking_info/TrackMeasurements.html") || url.equalsIgnoreCase("file:///android_asset/tracking_info/GaitPatterns.html")||url.equalsIgnoreCase("file:///android_asset/tracking_info/TrackingTools.html")) {
                        btnBack.setVisibility(View.INVISIBLE);

                            // Reaching a local start page also hides the network and subscribe
                            // back buttons.
                            btnBack1.setVisibility(View.INVISIBLE);
                        btnBack2.setVisibility(View.INVISIBLE);
                        }
                    }

                }

        }

    }
}
