/*
 * Shows the web page of the species currently selected in DetailViewActivity inside an in-app
 * WebView, with the species name in the action bar title. onCreateView wires the views, loads the
 * species at DetailViewActivity.counter through setItemByPosition, and then opens the APK
 * expansion zip into expansionFile. A MyBrowser client keeps every followed link inside the
 * WebView and shows a progress bar while pages load. It also shows a back button once a page other
 * than the species' start page has finished loading.
 */
package com.normerio.itrack.DetailView.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.misatra.library.FragmentFavourite;
import com.misatra.library.FragmentSpecies;
import com.misatra.library.R;
import com.misatra.library.classes.Species;
import com.normerio.misatra.DetailViewActivity;

import java.io.IOException;

@SuppressLint("SetJavaScriptEnabled")
public class WikiFragment extends Fragment {

	public static final String TAG = "DetailView-Dev";
	private TextView mTitle;
	private int postion;
	WebView mWebView;
	ProgressBar mProgres;
	Button btnBackWard;
	int pageCounter = 0;
	ZipResourceFile expansionFile;
	/**
	 * Start URL of the current species. MyBrowser compares each finished page against it to decide
	 * whether to hide the back button.
	 */
	String folder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.inflate_wiki, container, false);

		// Initializing all Views
		IntializeXmlView(view);

		// Getting Postion from DetailViewActivity
		postion = DetailViewActivity.counter;

		// Setting data Items By Position
		setItemByPosition(postion);

		try {
			// An IOException only prints the trace and leaves expansionFile null.
			expansionFile = APKExpansionSupport.getAPKExpansionZipFile(getActivity(), 1, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return view;
	}

	// This is for intializing views
	private void IntializeXmlView(View view) {
		mTitle = (TextView) ((DetailViewActivity) getActivity()).mActionBar
				.getCustomView().findViewById(R.id.detailcustom_actionbar_title);
		mProgres = (ProgressBar) view.findViewById(R.id.WikiFragment_progress);
		mWebView = (WebView) view.findViewById(R.id.WikiFragment_webView);
		btnBackWard = (Button) view.findViewById(R.id.WikiFragment_back);
		// Steps back one page in the WebView history. The button only becomes visible after a page
		// other than the first load has finished.
		btnBackWard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mWebView.goBack();
			}
		});
	}

	// This is for getting and setting up data items with respect to items.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setItemByPosition(int position) {
		try {
			// Hidden at the start of each call, so a newly loaded species never begins with a back
			// button.
			btnBackWard.setVisibility(View.GONE);
			// Gettin Data by Position
			Species spec;
			// Same source lists as TrackFragment: the favourites list when isFavourite is set, and
			// an EntryItem from the species list otherwise. A ClassCastException here is only
			// logged.
			if (DetailViewActivity.isFavourite) {
				spec = FragmentFavourite.otherList.get(position);
			} else {
				spec = ((FragmentSpecies.EntryItem) FragmentSpecies.selectedSpeciesItem.get(position)).species;
			}

			// Checking LatinName or CommanName
			if (((DetailViewActivity) getActivity()).isLatin) {
				mTitle.setText(spec.getLatinName());
			} else {
				mTitle.setText(spec.getCommanName());
			}

			// Setting Data into WebView
			Log.v(TAG, "url :" + spec.getURL());

			// Each call creates a new MyBrowser, which resets its isFirstTime flag, so the first
			// page of every species never reveals the back button.
			mWebView.setWebViewClient(new MyBrowser());
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// setDisplayZoomControls exists only from Honeycomb on. Passing false keeps pinch zoom
			// working without the on-screen zoom buttons.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				mWebView.getSettings().setDisplayZoomControls(false);
			folder = spec.getURL();
			mWebView.loadUrl(spec.getURL());
		} catch (ClassCastException ec) {
			Log.v(TAG, "class" + ec);
		} catch (NullPointerException e1) {
			Log.v(TAG, "NullPointer" + e1);
		}
	}

	private class MyBrowser extends WebViewClient {
		private boolean isFirstTime = true;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
			// Returning true tells the WebView the URL was handled. The loadUrl call above keeps
			// navigation inside this view rather than handing it to another app.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mProgres.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgres.setVisibility(View.GONE);
			// The first finished page is the species' start page, so this branch only clears the
			// flag.
			if(isFirstTime){
				isFirstTime=false;
				Log.v(TAG,"WebFirst Time");
			}else{
				btnBackWard.setVisibility(View.VISIBLE);
				Log.v(TAG,"WebFirst no");
				// Hide the back button again once the start page is shown
				if(url.equalsIgnoreCase(folder)){
					btnBackWard.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

}
