/*
 * Shows one tracking-info page full screen. onCreate sets the window flags, inflates the layout
 * and builds a custom action bar whose TextView becomes tvHeading. It then reads the int extra
 * "item_postion" and loads the matching bundled HTML asset into the WebView, with a matching
 * heading. actionBar() has to run before that branch, because it is the only place tvHeading gets
 * assigned.
 */
package com.misatra.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

public class Activity_Tracking_Info_Details extends AppCompatActivity {
    ActionBar actionBar;

    TextView tvHeading;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is attached, so the page is laid out
        // with the status bar hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_info_details);

        // Must come before the position branch; without it tvHeading is still null when its text
        // is set.
        actionBar();
        webView = (WebView) this.findViewById(R.id.tracking_info_webView_);

        // The launching intent must carry extras under the exact key "item_postion", or
        // getExtras() yields null and this line throws. A value outside 0–6 matches no branch, so
        // the WebView stays blank and the heading keeps its layout text.
        int i = this.getIntent().getExtras().getInt("item_postion");
        if (i == 0) {
            webView.loadUrl("file:///android_asset/tracking_info/Learning to Track.html");
            tvHeading.setText("Learning to Track");
        } else if (i == 1) {
            webView.loadUrl("file:///android_asset/tracking_info/Identifying Tracks.html");
            tvHeading.setText("Identifying Tracks");
        } else if (i == 2) {
            webView.loadUrl("file:///android_asset/tracking_info/Track Anatomy.html");
            tvHeading.setText("Track Anatomy");
        } else if (i == 3) {
            webView.loadUrl("file:///android_asset/tracking_info/Measuring Tracks.html");
            tvHeading.setText("Measuring Tracks");
        } else if (i == 4) {
            webView.loadUrl("file:///android_asset/tracking_info/Gait Patterns.html");
            tvHeading.setText("Gait Patterns");
        } else if (i == 5) {
            webView.loadUrl("file:///android_asset/tracking_info/Tracking Tools.html");
            tvHeading.setText("Tracking Tools");
        } else if (i == 6) {
            webView.loadUrl("file:///android_asset/tracking_info/Classes & Certification.html");
            tvHeading.setText("Classes & Certification");
        }

    }

    /**
     * Swaps the action bar's own title and home icon for an inflated custom view that fills the
     * bar on a dark brown background. It keeps that view's TextView in tvHeading so onCreate can
     * set the page title.
     */
    private void actionBar() {
        actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f3d1a")));

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the MATCH_PARENT layout params passed to setCustomView are
        // what size the view inside the bar.
        View view = inflater.inflate(R.layout.inflate_tracking_info_actionbar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        actionBar.setCustomView(view, layoutParams);

        tvHeading = (TextView) view.findViewById(R.id.tvTrackingInfo);

    }
}
