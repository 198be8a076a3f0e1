/*
 * Opens the APK expansion zip (main version 2, patch 0) into a public static field when the
 * application is created. Two species lists are also held in static fields, which other code
 * stores and reads through the accessors. Image loading is set up only when a caller runs
 * initImageLoader, because onCreate does not call it.
 */
package com.misatra.library.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.misatra.library.classes.Species;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.List;

public class MyApplication extends Application {

	/**
	 * Null when opening fails in readExpFile, so readers must check before using it.
	 */
	public static ZipResourceFile expansionZipFile;
	
	/**
	 * Both lists start null and hold whatever the setters stored; the setters keep the reference
	 * they are given.
	 */
	private static List<Species> speciesCommon;
	private static List<Species> speciesLatin;
	
	public static List<Species> getSpeciesCommonData() {
		return speciesCommon;
	}

	public static void setSpeciesCommonData(List<Species> speciesCommon) {
		MyApplication.speciesCommon = speciesCommon;
	}
	
	public static List<Species> getSpeciesLatinData() {
		return speciesLatin;
	}

	public static void setSpeciesLatinData(List<Species> speciesLatin) {
		MyApplication.speciesLatin = speciesLatin;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		readExpFile(getApplicationContext());
	}

	@SuppressLint("NewApi")
	public static void initImageLoader(Context context) {
		// Sets loader threads one step below normal priority, with five workers taking tasks in
		// FIFO order, and keeps one size per image in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.FIFO).threadPoolSize(5).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);

	}
	
	private void readExpFile(Context context) {

		int mainVersion = 2;
		int patchVersion = 0;
		try {
			// An IOException is only printed, so the app keeps running with expansionZipFile
			// unset.
			expansionZipFile = APKExpansionSupport.getAPKExpansionZipFile(
					context, mainVersion, patchVersion);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
}
