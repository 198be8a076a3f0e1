/*
 * Runs the help tab: makeData builds a fixed menu, and setWebViewPosition maps each row position
 * to an action. The actions are sliding in one of four panels whose WebView loads a bundled HTML
 * page, starting the ruler activity, confirming a reset, opening a store page or composing a share
 * email. pos and isOpen record which panel is up, so setVisibilityViewHelp can animate it out,
 * restore the list and bring back the host's tabs and action bar. A ruler in a scroll view is
 * added to the frame but kept hidden; its single taps toggle the host's bars through
 * MyCustomAnimation, with isTouch tracking which state comes next.
 */
package com.misatra.library;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.misatra.library.application.PreferencesHelper;
import com.normerio.misatra.RulerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FragmentHelp extends Fragment implements AdapterView.OnItemClickListener {
    View v;
    ArrayList<String> items;
    TextView tv;
    AdapterHelp adapter;
    BounceListView lv;
    WebView webView;
    WebView webView_about;
    WebView webView_provide;
    WebView webView_tool;
    RelativeLayout rlList;
    RelativeLayout rlWebView;
    RelativeLayout rlWebView_about;
    RelativeLayout rlWebView_provide;
    RelativeLayout rlWebView_tool;
    FrameLayout mFrame;
    /**
     * slideIn and slideOut move a help panel from and to the right; leftIn and leftOut move the
     * list in step on the left.
     */
    Animation slideIn;
    Animation slideOut;
    Animation animOut;
    Animation leftIn;
    Animation leftOut;
    private File file;
    /**
     * Last chosen menu position, read by setVisibilityViewHelp to pick which panel to slide out.
     */
    int pos;
    private int height;

    private GestureDetectorCompat mDetector;
    private ScrollView scrollView;

    /**
     * True while the host's bars are shown, so the next tap on the ruler hides them.
     */
    private boolean isTouch = true;

    /**
     * Set once a web panel has been slid in; setVisibilityViewHelp checks it before isScroll, so
     * only one exit animation pair runs.
     */
    public boolean isOpen = false;
    public boolean isScroll = false;

    public FragmentHelp() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            return null;
        }

        v = inflater.inflate(R.layout.fragment_help, container, false);
        setWidgetsXML();
        return v;
    }

    /**
     * The add order fixes the positions setWebViewPosition switches on: 0 Getting Started through
     * 7 Tell A Friend.
     */
    private void makeData() {
        items.add("Getting Started");
        items.add("Using the Search Tools");
        items.add("Ruler");
        items.add("Provide Feedback");
        items.add("About");
        items.add("Reset");
        items.add("Rate iTrack Southern Africa Lite");
        items.add("Tell A Friend");
        PreferencesHelper.getInstance(getActivity()).getVersion();
        // Only when the version is "lite", in any case, does a ninth row appear at position 8, the
        // only position that opens the full version's store page.
        if (PreferencesHelper.getInstance(getActivity()).getVersion().equalsIgnoreCase("lite")) {
            items.add("Purchase Full Version");
        }

    }

    /**
     * Must run after v is inflated, because every view lookup goes through v; onCreateView keeps
     * that order.
     */
    public void setWidgetsXML() {
        items = new ArrayList<String>();
        makeData();
        slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
        leftOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
        leftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.move_up2);
        mFrame = (FrameLayout) v.findViewById(R.id.held_frame);

        rlList = (RelativeLayout) v.findViewById(R.id.rlListHelp);
        rlList.setVisibility(View.VISIBLE);

        rlWebView = (RelativeLayout) v.findViewById(R.id.rlWebHelp);
        webView = (WebView) v.findViewById(R.id.help_webView);

        rlWebView_tool = (RelativeLayout) v.findViewById(R.id.rlWebHelp_SearchTool);
        webView_tool = (WebView) v.findViewById(R.id.help_webView_SearchTool);

        rlWebView_provide = (RelativeLayout) v.findViewById(R.id.rlWebHelp_ProvideFeedBack);
        webView_provide = (WebView) v.findViewById(R.id.help_webView_ProvideFeedBack);

        rlWebView_about = (RelativeLayout) v.findViewById(R.id.rlWebHelp_about);
        webView_about = (WebView) v.findViewById(R.id.help_webView_about);

        lv = (BounceListView) v.findViewById(R.id.listView_help);
        tv = ((Activity_Main) getActivity()).getTextView();

        lv.setOnItemClickListener(this);

        adapter = new AdapterHelp(getActivity(), items);
        lv.setAdapter(adapter);

        // Ruler code
        RulerView rv = new RulerView(getActivity());
        rv.setBackgroundResource(R.drawable.ruler_bg);

        scrollView = new ScrollView(getActivity());
        scrollView.addView(rv);

        mDetector = new GestureDetectorCompat(getActivity(), new MyGestureListener());
        // Consuming every event, ACTION_DOWN included, keeps the rest of each gesture coming to
        // this view; otherwise onSingleTapUp would never be reached.
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pass the touch event to the gesture detector.
                mDetector.onTouchEvent(event);
                // Return true tells Android that the listener has consumed the event.
                return true;
            }
        });

        mFrame.addView(scrollView);

        // Start state: every panel and the ruler are hidden and only the menu list shows.
        scrollView.setVisibility(View.GONE);
        rlWebView.setVisibility(View.GONE);
        rlWebView_about.setVisibility(View.GONE);
        rlWebView_tool.setVisibility(View.GONE);
        rlWebView_provide.setVisibility(View.GONE);
        rlList.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

    }

    /**
     * Marks both the host activity's flagHelp and the local flagWebview before acting on the row.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        ((Activity_Main) getActivity()).flagHelp = true;
        flagWebview = true;
        setWebViewPosition(pos);
    }

    /**
     * True after a menu tap and false again after setVisibilityViewHelp.
     */
    boolean flagWebview = false;

    /**
     * A panel position sets pos, shows its panel, loads its page, slides it in over the list, sets
     * the title and sets isOpen. For example, 3 hides the list, shows the feedback panel and
     * titles it "Provide Feedback". Positions 2 and 5 to 8 start other screens or dialogs and
     * leave isOpen as it was.
     */
    public void setWebViewPosition(int pos) {
        if (pos == 0) {
            this.pos = 0;
            rlWebView.setVisibility(View.VISIBLE);
            rlWebView_about.setVisibility(View.GONE);
            rlWebView_provide.setVisibility(View.GONE);
            rlWebView_tool.setVisibility(View.GONE);
            webView.loadUrl("file:///android_asset/help/Getting Started.html");
            rlWebView.startAnimation(slideIn);
            rlList.startAnimation(leftOut);
            isOpen = true;
            tv.setText("Getting Started");
        } else if (pos == 1) {
            this.pos = 1;
            rlList.setVisibility(View.GONE);
            rlWebView_tool.setVisibility(View.VISIBLE);
            rlWebView_about.setVisibility(View.GONE);
            rlWebView_provide.setVisibility(View.GONE);
            rlWebView.setVisibility(View.GONE);
            webView_tool.loadUrl("file:///android_asset/help/UsingtheSearchTools.html");
            rlWebView_tool.startAnimation(slideIn);
            rlList.startAnimation(leftOut);
            tv.setText("Using the Search Tools");
            isOpen = true;
        } else if (pos == 2) {
            // The ruler opens as its own activity with the same slide transition as the detail
            // screens, not in the hidden scroll view.
            this.pos = 2;
            Intent intent = new Intent(getActivity(), RulerActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (pos == 3) {

            rlList.setVisibility(View.GONE);
            this.pos = 3;
            rlWebView_provide.setVisibility(View.VISIBLE);
            rlWebView_about.setVisibility(View.GONE);
            rlWebView.setVisibility(View.GONE);
            rlWebView_tool.setVisibility(View.GONE);

            rlList.setVisibility(View.GONE);
            webView_provide.loadUrl("file:///android_asset/help/ProvideFeedback.html");
            rlWebView_provide.startAnimation(slideIn);
            rlList.startAnimation(leftOut);
            isOpen = true;
            tv.setText("Provide Feedback");

        } else if (pos == 4) {

            rlList.setVisibility(View.GONE);


            rlWebView_about.setVisibility(View.VISIBLE);
            rlWebView_provide.setVisibility(View.GONE);
            rlWebView_tool.setVisibility(View.GONE);
            rlWebView.setVisibility(View.GONE);
            this.pos = 4;
            webView_about.loadUrl("file:///android_asset/help/About.html");
            rlWebView_about.startAnimation(slideIn);
            rlList.startAnimation(leftOut);
            isOpen = true;
            tv.setText("About");

        } else if (pos == 7) {
            setEMail();
        } else if (pos == 6) {
            this.rateApplication();

        } else if (pos == 5) {
            // Drops the title bar and makes the window background transparent so only the custom
            // layout's own shape shows.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dailog_custom_clear);

            final Button btnYes = (Button) dialog.findViewById(R.id.dailog_clear_btn_yes);
            final Button btnNo = (Button) dialog.findViewById(R.id.dailog_clear_btn_no);
            final TextView tvTitle = (TextView) dialog.findViewById(R.id.dailog_clear_txt_title);
            final TextView tvDesc = (TextView) dialog.findViewById(R.id.dailog_clear_txt_text);

            tvTitle.setText("Reset Settings");
            tvDesc.setText("Are you sure you want to reset all first use notification and clear all favorites? You must completely quit for all changes to take effect.");

            btnYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Yes stores the reset flag, then asks the host to clear its data before
                    // closing; No only cancels the dialog.
                    PreferencesHelper.getInstance(getActivity()).setResetView(true);
                    ((Activity_Main) getActivity()).clearData();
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
        } else if (pos == 8) {
            Intent openMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.itrackafrica.Pro"));
            startActivity(openMarketIntent);
        }
    }

    /**
     * Tries the store app's market: scheme first, then the web address of the same listing, and
     * shows a toast only when neither can be opened.
     */
    private void rateApplication() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
        if (!MyStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            if (!MyStartActivity(intent)) {
                Toast.makeText(getActivity(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns a missing handler into false, so rateApplication can try its fallback instead of
     * crashing.
     */
    private boolean MyStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Back handling for the help tab. Whatever was open, it ends with all panels and the ruler
     * hidden and the list shown. It also makes tab children 0 to 4 visible, so the host's tab
     * widget must have at least five tabs. Resetting isTouch to true lines up the next ruler tap
     * with the bars that are now shown again.
     */
    public void setVisibilityViewHelp() {
        flagWebview = false;
        if (isOpen) {
            rlWebView.startAnimation(slideOut);
            rlList.startAnimation(leftIn);
            if (pos == 0) {
                rlWebView.startAnimation(slideOut);
                rlList.startAnimation(leftIn);
            } else if (pos == 1) {
                rlWebView_tool.startAnimation(slideOut);
                rlList.startAnimation(leftIn);
            } else if (pos == 3) {
                rlWebView_provide.startAnimation(slideOut);
                rlList.startAnimation(leftIn);
            } else if (pos == 4) {
                rlWebView_about.startAnimation(slideOut);
                rlList.startAnimation(leftIn);
            }
            isOpen = false;
        } else if (isScroll) {
            scrollView.startAnimation(slideOut);
            rlList.startAnimation(leftIn);
            isScroll = false;
        }

        rlWebView.setVisibility(View.GONE);
        rlWebView_tool.setVisibility(View.GONE);
        rlWebView_about.setVisibility(View.GONE);
        rlWebView_provide.setVisibility(View.GONE);
        rlList.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        ((Activity_Main) getActivity()).mTabHost.getTabWidget().getChildAt(0).setVisibility(View.VISIBLE);
        ((Activity_Main) getActivity()).mTabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
        ((Activity_Main) getActivity()).mTabHost.getTabWidget().getChildAt(2).setVisibility(View.VISIBLE);
        ((Activity_Main) getActivity()).mTabHost.getTabWidget().getChildAt(3).setVisibility(View.VISIBLE);
        ((Activity_Main) getActivity()).mTabHost.getTabWidget().getChildAt(4).setVisibility(View.VISIBLE);
        ((Activity_Main) getActivity()).tablayout.setVisibility(View.VISIBLE);
        ((Activity_Main) getActivity()).actionBar.show();
        ((Activity_Main) getActivity()).mTabHost.setEnabled(false);
        isTouch = true;
    }

    /**
     * Its height field shadows the outer one; it keeps the tab layout height measured before a
     * collapse so the next expand can grow back to it.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private int height;

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (isTouch) {
                ((Activity_Main) getActivity()).actionBar.hide();
                // Ten milliseconds makes the collapse close to instant.
                MyCustomAnimation animation = new MyCustomAnimation(
                        ((Activity_Main) getActivity()).tablayout, 10, MyCustomAnimation.COLLAPSE);
                // Read right after construction, before the new layout params have been laid out,
                // so it is still the bar's visible height, say 120 pixels.
                height = animation.getHeight();
                ((Activity_Main) getActivity()).tablayout.startAnimation(animation);
                ((Activity_Main) getActivity()).mTabHost.setEnabled(true);
                isTouch = false;
            } else {
                ((Activity_Main) getActivity()).mTabHost.setEnabled(false);
                MyCustomAnimation animation = new MyCustomAnimation(
                        ((Activity_Main) getActivity()).tablayout, 10, MyCustomAnimation.EXPAND);

                // Replaces the end height the constructor read from the collapsed view with the
                // 120 pixels saved before collapsing.
                animation.setHeight(height);

                ((Activity_Main) getActivity()).tablayout.startAnimation(animation);
                ((Activity_Main) getActivity()).actionBar.show();
                isTouch = true;
            }

            return true;
        }

        /**
         * Claims double taps without doing anything; the first tap of the pair has already toggled
         * the bars in onSingleTapUp.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return true;
        }
    }

    /**
     * Animates a view's height by rewriting its LinearLayout params each frame. The view must sit
     * in a LinearLayout, or the cast in the constructor throws.
     */
    public class MyCustomAnimation extends Animation {
        public static final int COLLAPSE = 1;
        public static final int EXPAND = 0;

        private View mView;
        private int mEndHeight;
        private int mType;
        private LinearLayout.LayoutParams mLayoutParams;

        public MyCustomAnimation(View view, int duration, int type) {

            setDuration(duration);
            mView = view;
            // The end height defaults to the view's current height; EXPAND callers override it
            // through setHeight.
            mEndHeight = mView.getHeight();
            mLayoutParams = ((LinearLayout.LayoutParams) view.getLayoutParams());
            mType = type;
            // EXPAND starts from zero height and COLLAPSE from wrap_content; both make the view
            // visible so its change can be seen.
            if (mType == EXPAND) {
                mLayoutParams.height = 0;
            } else {
                mLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            view.setVisibility(View.VISIBLE);
        }

        public int getHeight() {
            return mView.getHeight();
        }

        public void setHeight(int height) {
            this.mEndHeight = height;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {

            super.applyTransformation(interpolatedTime, transformation);
            // Before the end the height scales with time. With an end height of 120 at t = 0.25,
            // EXPAND sets 30 and COLLAPSE sets 90.
            if (interpolatedTime < 1.0f) {
                if (mType == EXPAND) {
                    mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
                } else {
                    mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));
                }
                mView.requestLayout();

            } else {
                // At the end an expanded view goes back to wrap_content so its content sizes it
                // again; a collapsed one is set to GONE.
                if (mType == EXPAND) {
                    mLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    mView.requestLayout();
                } else {
                    mView.setVisibility(View.GONE);
                }
            }
        }
    }

    private FileOutputStream outStream;

    /**
     * Writes the app icon as a PNG file at the external storage root, overwriting it on each call,
     * and attaches it to a share email. A failed write is only logged and the intent still points
     * at that file.
     */
    public void setEMail() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
        String extstoragedir = Environment.getExternalStorageDirectory().toString();
        file = new File(extstoragedir, "iTrack.PNG");
        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 50 has no effect here.
            bm.compress(Bitmap.CompressFormat.PNG, 50, outStream);
            outStream.flush();
            outStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String url = " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(Html.fromHtml("<b>iTrack Wildlife</b>:"));
        ssb.append("\nSam Porter");
        ssb.append("\n\n\nCheck out this application on google play store: ");
        // index and index_end bracket exactly the appended URL text, so the link span covers
        // nothing else in the body.
        int index = ssb.length();
        ssb.append(url);
        int index_end = ssb.length();
        ssb.setSpan(new URLSpan(url), index, index_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // This MIME type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out iTrack Wildlife");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ssb);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // A chooser is always shown rather than any default app being used.
        startActivity(Intent.createChooser(emailIntent, "Select application"));
    }

}
