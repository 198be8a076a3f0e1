/*
 * Wraps one private SharedPreferences file in a lazily created singleton, with typed getters and
 * setters for four view flags, a reset flag, three stored heights and a version string. Each
 * setter opens an editor and commits synchronously, so the value is written when it returns. Each
 * getter falls back to a fixed default when its key is absent.
 */
package com.misatra.library.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferencesHelper {
	/**
	 * Public and mutable; getInstance creates it on first use and reuses it afterwards.
	 */
	public static PreferencesHelper instance = null;
	
	private Context context;
	private String prefName = "iTrackWildAfricaLife";
	private SharedPreferences prefs;
	
	private static final String KEY_Favorite = "favorite";
	private static final String KEY_SINGLETAP = "single_view";
	private static final String KEY_ZOOMVIEW = "zoom_view";
	private static final String KEY_SEARCH_VIEW = "search_view";
	private static final String KEY_RESET_ALL = "reset_all";
	private static final String KEY_VERSION = "version";
	private static final String AB_HEIGTH = "actionbar";
	private static final String TAB_HEIGTH = "tabheigth";
	private static final String SCREEN_HEIGTH = "screen_height";

	/**
	 * Private so that instances come only through getInstance.
	 */
	private PreferencesHelper(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	/**
	 * Removes every key, so afterwards the getters return their defaults: true for the view flags,
	 * false for reset, 144 for heights, null for version.
	 */
	public void clearAll() {
		Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Only the first caller's context builds the instance; later calls ignore their argument and
	 * return the same object.
	 */
	public static PreferencesHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesHelper(context);
		}
		return instance;
	}
	public void setFavorite(boolean value){
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_Favorite, value);
		editor.commit();
	}
	
	public boolean getFavorite(){
		// Defaults to true when never stored; single tap, zoom view and search view behave the
		// same.
		return prefs.getBoolean(KEY_Favorite, true);
	}
	
	public void setSingleTap(boolean value){
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_SINGLETAP, value);
		editor.commit();
	}
	
	public boolean getSingleTap(){
		return prefs.getBoolean(KEY_SINGLETAP, true);
	}
	
	public void setZoomView(boolean value){
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_ZOOMVIEW, value);
		editor.commit();
	}
	
	public boolean getZoomView(){
		return prefs.getBoolean(KEY_ZOOMVIEW, true);
	}
	
	public void setSearchView(boolean value){
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_SEARCH_VIEW, value);
		editor.commit();
	}
	
	public boolean getSearchView(){
		return prefs.getBoolean(KEY_SEARCH_VIEW, true);
	}
	
	public void setResetView(boolean value){
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_RESET_ALL, value);
		editor.commit();
	}
	
	public boolean getResetView(){
		// Unlike the other flags, this defaults to false.
		return prefs.getBoolean(KEY_RESET_ALL, false);
	}
	public void setActionBarHeight(int value){
		Editor editor = prefs.edit();
		editor.putInt(AB_HEIGTH, value);
		editor.commit();
	}
	
	public int getActionBarHeight(){
		// Returns 144 until a height has been stored; the tab and screen heights use the same
		// default.
		return prefs.getInt(AB_HEIGTH, 144);
	}
	
	public void setTabBarHeight(int value){
		Editor editor = prefs.edit();
		editor.putInt(TAB_HEIGTH, value);
		editor.commit();
	}
	
	public int getTabBarHeight(){
		return prefs.getInt(TAB_HEIGTH, 144);
	}
	
	
	public void setScreenHeight(int value){
		Editor editor = prefs.edit();
		editor.putInt(SCREEN_HEIGTH, value);
		editor.commit();
	}
	
	/**
	 * Reads the value written by setScreenHeight.
	 */
	public int getScreenBarHeight(){
		return prefs.getInt(SCREEN_HEIGTH, 144);
	}
	
	
	public void setVersion(String value){
		Editor editor = prefs.edit();
		editor.putString(KEY_VERSION, value);
		editor.commit();
	}
	
	public String getVersion(){
		// Returns null when no version has been stored, including after clearAll.
		return prefs.getString(KEY_VERSION, null);
	}
	
}
