/*
 * Hosts the app's five main pages. A TabHost supplies the tab buttons and a ViewPager supplies the
 * page content, and each one's change callback moves the other, so a tap or a swipe lands on the
 * same index. The action bar carries one custom view. onTabChanged swaps its start, middle and end
 * sections, plus a favourites clear button, for each tab. A text watcher on the action bar's
 * search field filters the species page and forwards the text to the search page. Page fragments
 * are looked up before each use by a tag built from the pager id and page index, and two flags let
 * the back key close the tracking-info and help web views before leaving.
 */
package com.misatra.library;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.misatra.library.application.PreferencesHelper;
import com.normerio.misatra.DetailViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class Activity_Main extends AppCompatActivity implements

		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	public TabHost mTabHost;
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private AdapterPager mPagerAdapter;
	private ViewPager mViewPager;
	public FrameLayout mFrameLayout;

	/**
	 * These fields only hold the latest lookup: each use first re-fetches the fragment from the
	 * support fragment manager by its "android:switcher:<pager id>:<index>" tag.
	 */
	FragmentSpecies fragmentA = null;
	FragmentSearch fragmentB = null;
	public FragmentFavourite fragmentC = null;

	FragmentTrackingInfo fragmentD = null;

	FragmentHelp fragmentE = null;

	/**
	 * All action-bar widgets below are found inside this inflated view, so intializeAllCustomView
	 * can only run after it has been inflated.
	 */
	View viewActionBar;
	ImageView ivShowAll, ivClose;
	TextView tvOption, tvReset, tvTrackFoundSpecies, tvTrackFoundSearch,
			tvClear;
	/**
	 * True while the Options button has the search page's options panel shown; the Search tab
	 * resets it to false when that fragment has a view.
	 */
	boolean flagOptions = false;
	EditText etSearch;
	Context context;

	private SharedPreferences pref;
	public ActionBar actionBar;
	RelativeLayout rlSpeciesStart, rlSearchStart, rlSpeciesMid, rlSearchMid,
			rlSpeciesEnd, rlSearchEnd, rlFavClear;
	private Animation slideOut;
	public LinearLayout tablayout;
	boolean flagSearch = false;
	public static final String DETAIL_TYPE = "type";
	public static final String DETAIL_ITEM = "item_postion";
	public static final String DETAIL_FAVOUTRITE = "favourite";
	public static final String DETAIL_SECONDARTITEMS = "item_position2";
	public static final String TAG = "favourite_TAG";
	/**
	 * Plain string slots that other classes set and read through the accessors; this class never
	 * reads them itself.
	 */
	String TabFragmentB;

	// setters
	public void setTabFragmentB(String _message) {
		this.TabFragmentB = _message;
	}

	// getters
	public String getTabFragmentB() {
		return this.TabFragmentB;

	}

	String TabFragmentA;

	public void setTabFragmentA(String _message) {
		this.TabFragmentA = _message;
	}

	// getters
	public String getTabFragmentA() {
		return this.TabFragmentA;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Fullscreen is requested on the window before super.onCreate and before the content view
		// is attached.
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// ydpi from these metrics is the display's vertical pixels per inch, stored below for
		// later reads from the "Ruler" preferences.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		mFrameLayout = (FrameLayout) findViewById(R.id.MainframeLayout);
		SharedPreferences.Editor editor;
		pref = getSharedPreferences("Ruler", MODE_PRIVATE);
		// clear() drops every other key in the "Ruler" file on each launch, so "pxIch" is its only
		// entry; commit writes synchronously, before the tabs are built.
		editor = pref.edit();
		editor.clear();
		editor.putFloat("pxIch", displayMetrics.ydpi);
		editor.commit();

		// The order matters: tabs, then action bar widgets, then pager. onTabChanged touches all
		// three and runs as soon as the saved tab is restored at the end of this method.
		initialiseTabHost(savedInstanceState);// Intilaise Tabbar
		context = this;

		setActionBarForSpecies();
		// ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout, so
		// the tab bar and pager keep their size.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		intialiseViewPager();
		tablayout = (LinearLayout) findViewById(R.id.tablayout_main);
		// Restores the tab saved under "tab" in onSaveInstanceState, once onTabChanged finds the
		// pager and the tab layout.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("tab", mTabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}

	private void intialiseViewPager() {

		// Page order must match the tab indices 0 to 4, because onTabChanged passes the tab index
		// to setCurrentItem and onPageSelected passes the page index back to setCurrentTab.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this,
				FragmentSpecies.class.getName()));
		fragments.add(Fragment
				.instantiate(this, FragmentSearch.class.getName()));
		fragments.add(Fragment.instantiate(this,
				FragmentFavourite.class.getName()));
		fragments.add(Fragment.instantiate(this,
				FragmentTrackingInfo.class.getName()));
		fragments.add(Fragment.instantiate(this, FragmentHelp.class.getName()));

		this.mPagerAdapter = new AdapterPager(
				super.getSupportFragmentManager(), fragments);

		this.mViewPager = (ViewPager) super.findViewById(R.id.viewpager2);
		this.mViewPager.setAdapter(this.mPagerAdapter);
		// With five pages, a limit of 5 keeps every other page alive, so the tag lookups elsewhere
		// can find each fragment and its view once the pager has laid them out.
		this.mViewPager.setOffscreenPageLimit(5);
		this.mViewPager.setOnPageChangeListener(this);

	}

	private void initialiseTabHost(Bundle args) {

		Drawable iconSpecies = getResources().getDrawable(
				R.drawable.btn_tab_species);
		Drawable iconSearch = getResources().getDrawable(
				R.drawable.btn_tab_search);
		Drawable iconFavorite = getResources().getDrawable(
				R.drawable.btn_tab_fav);

		Drawable iconTrackingInfo = getResources().getDrawable(
				R.drawable.btn_tab_tracking_info);

		Drawable iconHelp = getResources().getDrawable(
				R.drawable.btn_tab_help);

		// Tabbar
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before addTab on a TabHost found by id outside a TabActivity.
		mTabHost.setup();
		TabHost.TabSpec tabSpec;
		TabInfo tabInfo;

		// The indicator label is empty; AddTab paints the tab's icon as the tab widget child's
		// background instead.
		tabSpec = mTabHost.newTabSpec("Tab1").setIndicator("", null);
		tabInfo = new TabInfo("Tab1", FragmentSpecies.class, args);
		AddTab(this, this.mTabHost, tabSpec, tabInfo, iconSpecies, 0);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		// Search (Tab 2)
		tabSpec = this.mTabHost.newTabSpec("Tab2").setIndicator("", null);
		tabInfo = new TabInfo("Tab2", FragmentSearch.class, args);
		AddTab(this, this.mTabHost, tabSpec, tabInfo, iconSearch, 1);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		// Favorite (Tab 3)
		tabSpec = mTabHost.newTabSpec("Tab3").setIndicator("", null);
		tabInfo = new TabInfo("Tab3", FragmentFavourite.class, args);
		AddTab(this, this.mTabHost, tabSpec, tabInfo, iconFavorite, 2);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		// TrackingInfo (Tab 4)
		tabSpec = mTabHost.newTabSpec("Tab4").setIndicator("", null);
		tabInfo = new TabInfo("Tab4", FragmentFavourite.class, args);
		AddTab(this, this.mTabHost, tabSpec, tabInfo, iconTrackingInfo, 3);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		// Help (Tab 5)
		tabSpec = mTabHost.newTabSpec("Tab5").setIndicator("", null);
		tabInfo = new TabInfo("Tab5", FragmentHelp.class, args);
		AddTab(this, this.mTabHost, tabSpec, tabInfo, iconHelp, 4);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		// Registering only after every addTab keeps the host's own selection of the first tab from
		// reaching onTabChanged, which needs the action-bar views and pager created later in
		// onCreate.
		mTabHost.setOnTabChangedListener(this);
	}

	@SuppressLint("NewApi")
	private static void AddTab(Activity_Main activity, TabHost tabHost,
			TabHost.TabSpec tabSpec, TabInfo tabInfo, Drawable iconSpecies,
			int Index) {
		// Each tab's content is an empty zero-size view; the ViewPager shows the real page, so the
		// tab host serves only as a row of buttons.
		tabSpec.setContent(activity.new TabFactory(activity));
		tabHost.addTab(tabSpec);

		// Index must equal the tab's position in the widget, since it picks the child that
		// receives the icon; for example, Tab3 is child 2.
		tabHost.getTabWidget().getChildAt(Index)
				.setBackgroundDrawable(iconSpecies);
		tabHost.getChildAt(0).setPressed(true);

	}

	/**
	 * Supplies the placeholder view for each tab; the tag is ignored, so every tab gets an
	 * identical empty view.
	 */
	class TabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	@Override
	public void onTabChanged(String tag) {
		// Tab index doubles as pager index; for example, tapping Tab3 gives pos 2 and moves the
		// pager to the favourites page.
		int pos = mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);

		// Every branch first clears flagTrackingInfo and flagHelp, so onBackPressed only
		// intercepts while the tracking or help tab is current.
		if (pos == 0) {
			flagTrackingInfo = false;
			flagHelp = false;
			// The search watcher runs only while the Species tab is current; the Search tab
			// detaches it. Removing it first keeps it attached once when coming back from another tab.
			etSearch.removeTextChangedListener(mTextEditorWatcher);
			etSearch.addTextChangedListener(mTextEditorWatcher);
			rlSpeciesMid.setVisibility(View.VISIBLE);
			rlSearchMid.setVisibility(View.GONE);

			rlSpeciesStart.setVisibility(View.VISIBLE);
			rlSearchStart.setVisibility(View.GONE);

			rlSpeciesEnd.setVisibility(View.VISIBLE);
			rlSearchEnd.setVisibility(View.GONE);

			rlFavClear.setVisibility(View.GONE);

			// Hides the keyboard through the pager's window token, because the search field may
			// still hold focus from typing.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);

		} else if (pos == 1) {
			flagHelp = false;
			flagTrackingInfo = false;
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);

			// Typing on this tab must not filter the species list, so the watcher is detached
			// until the Species tab adds it back.
			etSearch.removeTextChangedListener(mTextEditorWatcher);
			fragmentB = (FragmentSearch) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":1");

			// The hint dialog shows once: the preference flag is cleared right after, so later
			// visits skip it.
			if (PreferencesHelper.getInstance(context).getSearchView()) {
			
				showCustomDialog("Select criteria that describe your track.",
						"Press the \"Species\" tab above to view the results. Press \"Reset\" when done.");
				PreferencesHelper.getInstance(context).setSearchView(false);
			}

			// Reset runs only when the search page already has a view; otherwise its widgets are
			// not there to touch.
			if (fragmentB != null && fragmentB.getView() != null) {
				fragmentB.setWheelListenerOnce();
				fragmentB.rlSpinner.setVisibility(View.GONE);
				fragmentB.scrollview.setEnableScrolling(true);
				fragmentB.flaganimation = false;
				fragmentB.ivViewResult.setVisibility(View.VISIBLE);
				flagOptions = false;

				// Recomputes the search page's result count after its spinner and scroll state are
				// reset.
				fragmentB.trackFound();

			}

			rlFavClear.setVisibility(View.GONE);
			rlSpeciesMid.setVisibility(View.GONE);
			rlSearchMid.setVisibility(View.VISIBLE);

			if (!flagSearch)
				tvTrackFoundSearch.setText(R.string.track_found);
			rlSearchStart.setVisibility(View.VISIBLE);
			rlSpeciesStart.setVisibility(View.GONE);
			rlSpeciesEnd.setVisibility(View.GONE);
			rlSearchEnd.setVisibility(View.VISIBLE);

		} else if (pos == 3) {
			// Tracking Info reuses the search middle section as a plain heading, with every start
			// and end button hidden.
			flagHelp = false;
			flagTrackingInfo = false;

			rlSpeciesMid.setVisibility(View.GONE);
			rlSearchMid.setVisibility(View.VISIBLE);
			rlFavClear.setVisibility(View.GONE);
			tvTrackFoundSearch.setText("Tracking Info");
			rlSpeciesStart.setVisibility(View.GONE);
			rlSearchStart.setVisibility(View.GONE);

			rlSpeciesEnd.setVisibility(View.GONE);
			rlSearchEnd.setVisibility(View.GONE);
			// Set last, after the reset at the top of the branch, so the back key can close this
			// page's web view first.
			flagTrackingInfo = true;
		} else if (pos == 4) {
			flagHelp = false;
			flagTrackingInfo = false;

			rlFavClear.setVisibility(View.GONE);
			rlSpeciesMid.setVisibility(View.GONE);
			rlSearchMid.setVisibility(View.VISIBLE);
			tvTrackFoundSearch.setText("Help");
			rlSpeciesStart.setVisibility(View.GONE);
			rlSearchStart.setVisibility(View.GONE);

			rlSpeciesEnd.setVisibility(View.GONE);
			rlSearchEnd.setVisibility(View.GONE);
			// Same as the tracking branch: lets onBackPressed close the help web view before
			// leaving.
			flagHelp = true;
		} else if (pos == 2) {
			flagHelp = false;
			flagTrackingInfo = false;

			// Reloads the favourites list on every visit, so entries added elsewhere show up
			// without recreating the page.
			fragmentFavorite();
			rlFavClear.setVisibility(View.VISIBLE);
			rlSpeciesMid.setVisibility(View.GONE);
			rlSearchMid.setVisibility(View.VISIBLE);
			rlSpeciesStart.setVisibility(View.GONE);
			rlSearchStart.setVisibility(View.GONE);

			rlSpeciesEnd.setVisibility(View.GONE);
			rlSearchEnd.setVisibility(View.GONE);

		}

		// Runs for every tab, so the action bar and tab row come back even if something hid them
		// while on another page.
		actionBar.show();
		tablayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// A swipe only moves the tab host; the tab change callback then applies that page's
		// action-bar layout.
		this.mTabHost.setCurrentTab(position);

	}

	/**
	 * Tag, fragment class and arguments for one tab; instances are stored in mapTabInfo under
	 * their tag.
	 */
	private class TabInfo {
		private String tag;
		private Class<?> clss;
		private Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;

		}
	}

	private void setActionBarForSpecies() {
		// getSupportActionBar is dereferenced at once, so the activity theme must supply an action
		// bar.
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#5f3d1a")));
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; the layout params come later from setCustomView, which makes
		// the view fill the whole action bar.
		viewActionBar = mInflater.inflate(R.layout.inflate_custom_actionbar,
				null);
		viewActionBar.setId(0);
		intializeAllCustomView();
	}

	private void intializeAllCustomView() {
		slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		rlSpeciesStart = (RelativeLayout) viewActionBar
				.findViewById(R.id.rlSearchIcon);
		rlSearchStart = (RelativeLayout) viewActionBar
				.findViewById(R.id.rlOptions);

		rlSpeciesMid = (RelativeLayout) viewActionBar
				.findViewById(R.id.rlSpecies);
		rlSearchMid = (RelativeLayout) viewActionBar
				.findViewById(R.id.rlSearch);

		rlSpeciesEnd = (RelativeLayout) viewActionBar
				.findViewById(R.id.rlShowAll);
		rlSearchEnd = (RelativeLayout) viewActionBar
				.findViewById(R.id.rlReset);

		rlFavClear = (RelativeLayout) viewActionBar.findViewById(R.id.rlFav);

		// The starting layout is the Species one: search, favourites and Search-tab sections are
		// hidden, and the species sections keep their layout visibility.
		rlSearchStart.setVisibility(View.GONE);
		rlSearchMid.setVisibility(View.GONE);
		rlSearchEnd.setVisibility(View.GONE);
		rlFavClear.setVisibility(View.GONE);

		tvOption = (TextView) viewActionBar.findViewById(R.id.btnOptions);
		tvReset = (TextView) viewActionBar.findViewById(R.id.btnReset);
		tvTrackFoundSearch = (TextView) viewActionBar
				.findViewById(R.id.tvHeading);
		etSearch = (EditText) viewActionBar.findViewById(R.id.etSearch);
		ivShowAll = (ImageView) viewActionBar
				.findViewById(R.id.btnShowAllSpecies);

		ivClose = (ImageView) viewActionBar.findViewById(R.id.ivResult);
		tvTrackFoundSpecies = (TextView) viewActionBar
				.findViewById(R.id.tvResult);
		tvClear = (TextView) viewActionBar.findViewById(R.id.btnFavClear);
		// Wrapping the hint in <small> renders it smaller than the typed text.
		etSearch.setHint(Html.fromHtml("<small>" + getString(R.string.hint)
				+ "</small>"));
		actionBar.setCustomView(viewActionBar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		ivShowAll.setOnClickListener(ViewClickListener);
		ivClose.setOnClickListener(ViewClickListenerClose);
		ivShowAll.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.show_btn));

		// The watcher is attached once here; onTabChanged removes it before adding it again, so it
		// never ends up attached twice.
		etSearch.addTextChangedListener(mTextEditorWatcher);

		tvOption.setOnClickListener(ViewClickListenerOption);

		tvClear.setOnClickListener(ViewClearClickListener);

		etSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// Only key-down events are handled, so Enter or D-pad center closes the keyboard
				// once and not again on key-up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER: {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								etSearch.getWindowToken(), 0);
						return true;
					}
					default:
						break;

					}

					// Other keys return false, so the EditText still handles normal typing.
					return false;
				}
				return false;
			}
		});

	}

	/**
	 * These accessors hand the action bar's widgets to other classes so they can change them
	 * without searching the custom view.
	 */
	public TextView getTextView() {
		return tvTrackFoundSearch;
	}

	public TextView getResetButton() {
		return tvReset;
	}

	public TextView getOptionButton() {
		return tvOption;
	}

	public TextView getTextViewSpecies() {
		return tvTrackFoundSpecies;
	}

	public ImageView getShowAll() {
		return ivShowAll;
	}

	public ImageView getClose() {
		return ivClose;
	}

	public EditText getEditext() {
		return etSearch;
	}

	/**
	 * Jumps to the species page and sets the species sections here directly, so the action bar is
	 * right even when no tab change follows.
	 */
	public void changeViewPagerItem() {
		mViewPager.setCurrentItem(0);
		rlSpeciesMid.setVisibility(View.VISIBLE);
		rlSearchMid.setVisibility(View.GONE);

		rlSpeciesStart.setVisibility(View.VISIBLE);
		rlSearchStart.setVisibility(View.GONE);

		rlSpeciesEnd.setVisibility(View.VISIBLE);
		rlSearchEnd.setVisibility(View.GONE);

	}

	/**
	 * Reloads the favourites page if its fragment and its view exist, showing the one-time hint
	 * first. A fragment restored with the activity gets its view, and builds its list, later.
	 */
	public void fragmentFavorite() {

		fragmentC = (FragmentFavourite) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":2");

		if (fragmentC != null && fragmentC.getView() != null) {

			// The hint shows only while the preference flag is set; clearing it makes this a
			// one-time dialog.
			if (PreferencesHelper.getInstance(context).getFavorite()) {
				showCustomDialog("Favorites",
						"Press the \"Star\" button in the species detail view to mark it as a favorite.");
				PreferencesHelper.getInstance(context).setFavorite(false);
			}

			fragmentC.IntializeXML();

		}
	}

	boolean flagTrackingInfo = false;

	/**
	 * Closes the tracking page's inner view and marks it not open, without the view check used for
	 * the favourites page.
	 */
	public void fragmentTrakingInfo() {
		fragmentD = (FragmentTrackingInfo) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":3");

		if (fragmentD != null) {
			fragmentD.setVisibilityView();
			fragmentD.isOpen = false;
		}
	}

	boolean flagHelp = false;

	/**
	 * Help counterpart of fragmentTrakingInfo: resets the help page's inner view and its open
	 * state.
	 */
	public void fragmentHelp() {

		fragmentE = (FragmentHelp) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":4");

		if (fragmentE != null) {
			fragmentE.setVisibilityViewHelp();
			fragmentE.isOpen = false;
		}
	}

	@SuppressLint("DefaultLocale")
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		@SuppressLint("DefaultLocale")
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressLint("DefaultLocale")
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@SuppressLint("DefaultLocale")
		public void afterTextChanged(Editable s) {

			// Any edit switches the show-all button to its red background; the empty-text branch
			// and the show-all and close buttons set it back.
			ivShowAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.show_btn_red));

			fragmentA = (FragmentSpecies) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":0");
			fragmentB = (FragmentSearch) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":1");
			// Typing "ab" gives two calls, SearchName("a") and then SearchName("ab"); deleting
			// back to "" takes the reset branch instead.
			if (s.length() > 0) {
				// Filtering only runs once the species page has a view; before that, typed text
				// changes only the button background.
				if (fragmentA != null && fragmentA.getView() != null) {
					ivClose.setVisibility(View.VISIBLE);
					tvTrackFoundSpecies.setVisibility(View.VISIBLE);
					fragmentA.SearchName(s.toString());
					fragmentB.searchEditTextBehavor(true, s.toString());
				}
			} else if (s.length() == 0) {

				// detach while resetting so clearing the text does not re-enter this watcher
				etSearch.removeTextChangedListener(mTextEditorWatcher);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

				etSearch.setText("");
				etSearch.setHint(Html.fromHtml("<small>"
						+ getString(R.string.hint) + "</small>"));
				ivShowAll.setImageResource(android.R.color.transparent);
				ivShowAll.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.show_btn));
				ivClose.setVisibility(View.GONE);
				tvTrackFoundSpecies.setVisibility(View.GONE);

				// showAll(true) here, unlike showAll(false) from the show-all button, is what
				// ending the search by emptying the field passes.
				fragmentA.showAll(true);
				fragmentB.searchEditTextBehavor(false, "");
				etSearch.clearFocus();

				etSearch.addTextChangedListener(mTextEditorWatcher);

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes favourites on return whenever the static flag on DetailViewActivity is set, so
		// stars toggled there appear in the list.
		if(DetailViewActivity.isFavourite)
			fragmentFavorite();

	}

	View.OnClickListener ViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// Runs only when the result label has text; matches("") is true just for an empty
			// string.
			if (!tvTrackFoundSpecies.getText().toString().matches("")) {
				// Detached first so setText("") below skips the watcher's reset branch, which
				// would call showAll(true) and tell the search page the search ended.
				etSearch.removeTextChangedListener(mTextEditorWatcher);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
				etSearch.setVisibility(View.VISIBLE);
				etSearch.setText("");

				fragmentA = (FragmentSpecies) getSupportFragmentManager()
						.findFragmentByTag(
								"android:switcher:" + R.id.viewpager2 + ":0");
				fragmentB = (FragmentSearch) getSupportFragmentManager()
						.findFragmentByTag(
								"android:switcher:" + R.id.viewpager2 + ":1");

				if (fragmentB != null && fragmentB.getView() != null)
					fragmentB.reIntializing(false);

				ivShowAll.setImageResource(android.R.color.transparent);
				ivShowAll.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.show_btn));
				if (fragmentA != null && fragmentA.getView() != null) {
					tvTrackFoundSpecies.setVisibility(View.GONE);
					ivClose.setVisibility(View.GONE);
					// Passes false where the close button and the empty-text reset pass true,
					// keeping the two paths distinct for the species page.
					fragmentA.showAll(false);
				}

				etSearch.addTextChangedListener(mTextEditorWatcher);

			}
		}

	};
	View.OnClickListener ViewClickListenerClose = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			// The watcher stays attached here, so clearing the field can also run its empty-text
			// reset before showAll(true) below.
			etSearch.setText("");
			tvTrackFoundSpecies.setText("");
			ivShowAll.setImageResource(android.R.color.transparent);
			ivShowAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.show_btn));
			fragmentA = (FragmentSpecies) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":0");
			if (fragmentA != null
					&& fragmentA.getView() != null) {

				ivClose.setVisibility(View.GONE);
				tvTrackFoundSpecies.setVisibility(View.GONE);
				fragmentA.showAll(true);
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	View.OnClickListener ViewClickListenerOption = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			fragmentB = (FragmentSearch) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":1");
			if (fragmentB != null && fragmentB.getView() != null) {
				// Each tap toggles the options panel; the highlight colour marks it open, and
				// white marks it closed.
				if (!flagOptions) {
					fragmentB.setVility(true);
					tvOption.setTextColor(0xff917c5a);
					flagOptions = true;
				} else {
					fragmentB.setVility(false);
					tvOption.setTextColor(Color.WHITE);
					flagOptions = false;
				}
			}
		}
	};

	View.OnClickListener ViewClearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			final Dialog dialog;
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A transparent window leaves only the custom layout's own background drawn.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.dailog_custom_clear);
			Button dialogYes = (Button) dialog
					.findViewById(R.id.dailog_clear_btn_yes);
			Button dialogNo = (Button) dialog
					.findViewById(R.id.dailog_clear_btn_no);

			TextView dialogTitle = (TextView) dialog
					.findViewById(R.id.dailog_clear_txt_title);
			dialogTitle.setText("Clear Favorites?");
			TextView dialogText = (TextView) dialog
					.findViewById(R.id.dailog_clear_txt_text);
			dialogText.setText("Are you sure you want to clear all favorites.");

			// Dismisses only after clearing; if no favourites fragment is found, the dialog stays
			// open.
			dialogYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragmentC = (FragmentFavourite) getSupportFragmentManager()
							.findFragmentByTag(
									"android:switcher:" + R.id.viewpager2 + ":2");
					if (fragmentC != null) {
						fragmentC.setClearAll("Favorites");
						dialog.dismiss();
					}
				}
			});

			dialogNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();

				}
			});
			dialog.show();
		}

	};

	@Override
	public void onBackPressed() {
		// While on the tracking page, the first back press closes its web view and clears the
		// flag, so the next back press falls through to the default.
		if (flagTrackingInfo) {
			fragmentD = (FragmentTrackingInfo) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":3");

			// flagWebview is read without a null check, so the fragment must exist whenever
			// flagTrackingInfo is true.
			if (fragmentD.flagWebview) {
				fragmentD.setVisibilityView();
				fragmentD.isOpen = false;
				// Restores the heading the tracking tab showed before the web view opened.
				tvTrackFoundSearch.setText("Tracking Info");
				flagTrackingInfo = false;

			} else {

				super.onBackPressed();
			}

		} else if (flagHelp) {
			fragmentE = (FragmentHelp) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":4");
			// Same two-step back handling for help, which also resets the page's scroll flag.
			if (fragmentE.flagWebview) {
				fragmentE.setVisibilityViewHelp();
				fragmentE.isOpen = false;
				fragmentE.isScroll = false;
				tvTrackFoundSearch.setText("Help");
				flagHelp = false;
			} else {
				super.onBackPressed();
			}

		} else {

			super.onBackPressed();
		}
	}

	public void clearData() {
		fragmentC = (FragmentFavourite) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager2 + ":2");
		if (fragmentC != null) {
			// Same clear call as the favourites dialog, but labelled "Help" and with no
			// confirmation.
			fragmentC.setClearAll("Help");
		}
	}

	/**
	 * One-button message dialog used for the one-time hints; its transparent window leaves only
	 * the layout's own background, and OK cancels it.
	 */
	public void showCustomDialog(String title, String text) {
		final Dialog dialog;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_custom);
		Button dialogOK = (Button) dialog.findViewById(R.id.dialog_btn_done);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_txt_title);
		TextView tvtext = (TextView) dialog.findViewById(R.id.dialog_txt_text);
		tvTitle.setText(title);
		tvtext.setText(text);

		dialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		dialog.show();
	}

}
