package com.normerio.itrack.DetailView.Fragment;

import android.util.Log;

/*
 * <p> Wrapper class used to print debug messages
 * to logcat under a shared tag. </p>
 */

public class Lt {
	/**
	 * Static, so setTag changes the tag for every caller in the process.
	 */
	private static String myTag = "war_test";
	private Lt() {
		// hide from interfering so as should not be instantiated.
	}
	/**
	 * Set tag at start of project.
	 * @param tag
	 */
	static void setTag(String tag) {
		myTag = tag;
	}
	/**
	 * Show the message as debug message in logcat. 
	 * @param message
	 */
	public static void d(String message) {
		// Null becomes "(null)" so Log.d never gets a null message.
		if (message == null) message = "(null)";
		Log.d(myTag, message);
	}
	/**
	 * Show the message as debug message in logcat.
	 * @param message
	 */
	public static void df(String message) {
		if (message == null) message = "(null)";
		Log.d(myTag, message);
	}
}
