package com.misatra.library.utilities;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.misatra.library.VersionConstant;
import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;

import java.io.IOException;

/**
 * Zoomable image of the zoom pager, able to show an image by its asset path and to report its
 * size once it is ready.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

	private String path;
	private OnImageDownloadCompleted listener;

	public SubsamplingScaleImageView(Context context) {
		super(context);
	}

	public SubsamplingScaleImageView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * Lite reads path from the app's assets, for example "image/lion.png". Other versions read it
	 * from the expansion file, for example "itrackAsset/image/lion.png". When the image is ready,
	 * the listener gets the path, this view and the image's own width and height.
	 */
	public void setImageAsset(String path, OnImageDownloadCompleted listener) {
		this.path = path;
		this.listener = listener;
		if (PreferencesHelper.getInstance(getContext()).getVersion().equalsIgnoreCase(VersionConstant.VERSION_LITE)) {
			setImage(ImageSource.asset(path));
		} else {
			try {
				setImage(ImageSource.bitmap(BitmapFactory.decodeStream(MyApplication.expansionZipFile.getInputStream(path))));
			} catch (IOException e) {
				Log.e("SubsamplingScaleImage", "expansion file: " + e);
			}
		}
	}

	@Override
	protected void onReady() {
		if (listener != null) {
			listener.onDownloadCompletedListener(path, this, getSWidth(), getSHeight());
		}
	}

	public boolean isImageReady() {
		return isReady();
	}
}
