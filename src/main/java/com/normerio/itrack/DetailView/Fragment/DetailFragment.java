/*
 * Inflates the detail layout, keeps its ImageView and prepares the shared ImageLoader with options
 * for showing an image there. The options cache in memory, show a placeholder while loading and a
 * flat colour on failure, stretch to the exact view size, and decode as RGB_565. The loader and
 * options are stored in fields for later display calls; onAttach only logs.
 */
package com.normerio.itrack.DetailView.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misatra.library.R;
import com.misatra.library.classes.TextSection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class DetailFragment extends Fragment {

	public static final String TAG = "DetailView-Debug";
	ImageView image;
	ArrayList<TextSection> mSignList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.detail_fragment, container,
				false);
		IntializeXmlView(rootView);
		SetListener();
		imageLoader = ImageLoader.getInstance();
		// RGB_565 takes two bytes per pixel against four for ARGB_8888, which halves bitmap memory
		// but drops transparency.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.showImageOnLoading(R.drawable.holder)
			.showImageOnFail(new ColorDrawable(Color.parseColor("#e6e3d2")))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		return rootView;
	}

	private void IntializeXmlView(View rootView) {
		image = (ImageView) rootView.findViewById(R.id.imageView1);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttacht Notes");
	}

	/**
	 * Empty hook, called once the views have been found.
	 */
	private void SetListener() {

	}

}
