/*
 * Shows one species in five tabbed pages (track, sign, notes, wiki, similar), lets the user step
 * through a list of species, and toggles a favourite flag. onCreate reads the start position and
 * mode flags from the intent extras and takes the list size from static lists in FragmentSpecies
 * or FragmentFavourite. It then builds the action bar, views, tab host and view pager in that
 * order. The tab host and the pager each listen to the other, so a tab press or a swipe keeps both
 * on the same page index. Up and down buttons move the static counter with wrap-around and push
 * the resulting position to all five fragments through setItemByPosition; the index rule depends
 * on a "lite" or "pro" version preference and on whether favourites are shown. The favourite
 * button adds or removes the species' common name in the database, flashes a message in the title,
 * and after the fade-in restores the species name on a 300 ms timer.
 */
package com.normerio.misatra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.misatra.library.AdapterPager;
import com.misatra.library.DBAapter;
import com.misatra.library.FragmentFavourite;
import com.misatra.library.FragmentSpecies;
import com.misatra.library.R;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.Species;
import com.normerio.itrack.DetailView.Fragment.NotesFragment;
import com.normerio.itrack.DetailView.Fragment.SignFragment;
import com.normerio.itrack.DetailView.Fragment.SimilarFragment;
import com.normerio.itrack.DetailView.Fragment.TrackFragment;
import com.normerio.itrack.DetailView.Fragment.WikiFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Acts as listener for its own tabs, pager page changes, button clicks and title fade animations,
 * so every callback below is wired to this instance by onCreate and its helpers.
 */
public class DetailViewActivity extends AppCompatActivity implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener, View.OnClickListener, Animation.AnimationListener {
	
	/**
	 * >>>>>..................Decalration of variables....................
	 */
	// initilize fragments of pager
	public ViewPager mViewPager;
	/**
	 * Adapter over the fragments list; tab index and page index are used interchangeably, so it
	 * must hold the same five fragments in the same order as the tabs.
	 */
	private AdapterPager mPagerAdapter;
	/**
	 * Holds the five page fragments at fixed indices 0 to 4 (Track, Sign, Notes, Wiki, Similar);
	 * the up and down handlers cast by these indices, so reordering the list breaks those casts.
	 */
	List<Fragment> fragments;
	// initilize tab host
	public TabHost mTabHost;
	public LinearLayout tabLayout;// for set below line
	/**
	 * Bitmap cache measured in kilobytes through the sizeOf override in onCreate; the two
	 * dimension caches below keep LruCache's default size of one per entry, so the same cacheSize
	 * caps them by entry count instead.
	 */
	public LruCache<String, Bitmap> mMemoryCache;
	public LruCache<String, Integer> mDimensionHeight;
	public LruCache<String, Integer> mDimensionWidth;
	/**
	 * TabInfo for each tab keyed by its tag, filled in initialiseTabHost.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	ImageButton btnUp, btnDown;
	private ImageView btnActionButton;
	public ImageView btnFavrt, imageLeft, imageRight;
	String Text;
	/**
	 * Static, so it is shared by every instance and keeps its value after this activity ends; true
	 * when the last step was up, false when it was down.
	 */
	public static boolean isUpButtonPress = false;
	public ActionBar mActionBar;
	public Typeface mFont, mFontBold, mFontBold2;
	/**
	 * Start position from the item_postion extra, copied into counter in onCreate.
	 */
	public int position = 0;
	public boolean isLatin = false;
	/**
	 * Size of the list being browsed, chosen in onCreate; the wrap-around in the up and down
	 * handlers treats itemSize - 1 as the last index.
	 */
	public static int itemSize = 0;
	/**
	 * Last page index reported by onPageSelected.
	 */
	private int position1 = 0;
	private LinearLayout parentLayout, layoutHand;
	public TextView title;
	Animation fadeIn, fadeOut, fadeLast;
	private Animation animIn;
	private Animation animOut;
	Species species;
	/**
	 * Index of the shown species; static and reset to 0 in onDestroy. What it indexes depends on
	 * the mode: the favourites list, a row of FragmentSpecies.selectedSpeciesItem, or, in lite
	 * non-favourite mode after the first up or down press, FragmentSpecies.positionList.
	 */
	public static int counter = 0;
	/**
	 * Tab indicator height after AddTab trims 24 pixels; each AddTab call overwrites it, so it
	 * ends as the last tab's value, and MyActionBarAnimation uses it as its full height.
	 */
	public static int heightTab;
	/**
	 * True while the hand layout is collapsed; each action button press flips it to choose between
	 * expand and collapse.
	 */
	boolean isClick = true;
	private ArrayList<String> speciesList;
	/**
	 * height is the pixel height the hand layout expands to: 50 dp at first, then its height just
	 * before the last collapse. index is the item_position2 extra, the positionList index that the
	 * lite up and down handlers start from.
	 */
	private int height, index = 0;
	/**
	 * True until the first up or down press, or the first pro favourite press; while it is true,
	 * lite non-favourite code treats counter as a row rather than a positionList index.
	 */
	private boolean isFirstClick = true;
	/**
	 * Static flag from the favourite extra; true means the favourites list is browsed, which
	 * changes both itemSize and how counter maps to a species.
	 */
	public static boolean isFavourite = false;
	public static final String TAG = "DetailView-Tomlin";

	/**
	 * >>>>>..................End Decalration of variables....................
	 */

	/**
	 * <<<<<...............Private functions...................
	 */

	/**
	 * Initialise the value of xml views
	 */
	private void IntilizeXmlView() {

		// Relies on setActionBar having run first, since the action, up and down buttons are found
		// inside the action bar's custom view rather than the content layout.
		tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
		parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
		// 50 dp, converted to pixels below as the first expand height; at a density of 2.0 this
		// gives height = 100 px.
		int scale = 50;
		imageLeft = (ImageView) findViewById(R.id.trackTop_imageLeft);

		imageRight = (ImageView) findViewById(R.id.trackTop_ImageRight);

		btnActionButton = (ImageView) mActionBar.getCustomView()
				.findViewById(R.id.detailcustom_actionButton);

		btnFavrt = (ImageView) findViewById(R.id.Tab_btn_favrt);
		btnUp = (ImageButton) mActionBar.getCustomView().findViewById(
				R.id.detailcustom_actionbar_btnUps);
		btnDown = (ImageButton) mActionBar.getCustomView().findViewById(
				R.id.detailcustom_actionbar_btnDown);
		layoutHand = (LinearLayout) findViewById(R.id.trackTop_Layout);
		// Built in onCreate before any layout pass, so the view height the constructor reads is 0;
		// the collapse then runs from 0 and ends by setting the hand layout to GONE, hiding it
		// until the action button expands it.
		MyCustomAnimation animation = new MyCustomAnimation(layoutHand, 300,
				MyCustomAnimation.COLLAPSE);
		height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				scale, getResources().getDisplayMetrics()));
		layoutHand.startAnimation(animation);

	}

	/**
	 * Set listener to button
	 *
	 */
	private void SetListener() {
		// Every click goes to onClick, which tells the four buttons apart by view id.
		btnFavrt.setOnClickListener(this);
		btnDown.setOnClickListener(this);
		btnUp.setOnClickListener(this);
		btnActionButton.setOnClickListener(this);

	}

	/**
	 * Initializing tab host
	 *
	 */
	private void initialiseTabHost(Bundle args) {
		// One background drawable per tab, applied by AddTab to the indicator at the matching
		// index.
		Drawable normalTrack = getResources().getDrawable(R.drawable.btn_tab_track);
		Drawable normalSign = getResources().getDrawable(R.drawable.btn_tab_sign);
		Drawable normalNotes = getResources().getDrawable(R.drawable.btn_tab_notes);
		Drawable normalWiki = getResources().getDrawable(R.drawable.btn_tab_wiki);
		Drawable normalSimilar = getResources().getDrawable(R.drawable.btn_tab_smiliar);
		
		// setup must run before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		TabInfo tabInfo = null;
		// Tabs are added in the same order as the pager fragments, so tab i shows page i; the last
		// argument must equal the tab's position, because AddTab finds its indicator with
		// getChildAt(i).
		AddTab(this, mTabHost, mTabHost.newTabSpec("Tab1").setIndicator("", null),
				(tabInfo = new TabInfo("Tab1", TrackFragment.class, args)), normalTrack, 0);

		// tabInfo was assigned inside the argument list above, so it refers to the tab just added.
		this.mapTabInfo.put(tabInfo.tag, tabInfo);
		AddTab(this, mTabHost, mTabHost.newTabSpec("Tab2").setIndicator("", null),
				(tabInfo = new TabInfo("Tab2", SignFragment.class, args)), normalSign, 1);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		AddTab(this, mTabHost, mTabHost.newTabSpec("Tab3").setIndicator("", null),
				(tabInfo = new TabInfo("Tab3", NotesFragment.class, args)), normalNotes, 2);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		AddTab(this, mTabHost, mTabHost.newTabSpec("Tab4").setIndicator("", null),
				(tabInfo = new TabInfo("Tab4", WikiFragment.class, args)), normalWiki, 3);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		AddTab(this, mTabHost, mTabHost.newTabSpec("Tab5").setIndicator("", null),
				(tabInfo = new TabInfo("Tab5", SimilarFragment.class, args)), normalSimilar, 4);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		// Adding the first tab makes it current and would call onTabChanged; registering the
		// listener only now avoids that call while mViewPager is still null.
		mTabHost.setOnTabChangedListener(this);

	}

	/**
	 * Initialize the view pager
	 */
	private void intialiseViewPager() {

		// The fragments are created without arguments; the species they show is pushed to them
		// later through setItemByPosition.
		fragments = new Vector<Fragment>();

		fragments.add(Fragment.instantiate(this, TrackFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, SignFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, NotesFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, WikiFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, SimilarFragment.class.getName()));

		this.mPagerAdapter = new AdapterPager(super.getSupportFragmentManager(), fragments);
		this.mViewPager = (ViewPager) super.findViewById(R.id.viewpager1);
		this.mViewPager.setAdapter(this.mPagerAdapter);
		// With five pages, a limit of 5 keeps the other four pages in memory instead of destroying
		// them when they go off screen.
		mViewPager.setOffscreenPageLimit(5);
		this.mViewPager.setOnPageChangeListener(this);

	}

	/**
	 * Add tab in tab host
	 * 
	 * @param activity
	 * @param tabHost
	 * @param tabSpec
	 * @param tabInfo
	 * @param tab_image
	 * @param i
	 */
	private static void AddTab(DetailViewActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec,
			TabInfo tabInfo, Drawable tab_image, int i) {
		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new TabFactory(activity));
		// The tab is added first so that its indicator view exists at getChildAt(i) for the
		// styling below.
		tabHost.addTab(tabSpec);

		// Uses the tab image as the indicator background; the indicator labels were set empty, so
		// the image is the only thing the tab shows.
		tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(tab_image);
		// setting the size of the widget.
		Log.v(TAG, " :"
				+ tabHost.getTabWidget().getChildAt(i).getLayoutParams().height);

		// Shrinks the indicator's layout height by 24 pixels, e.g. 120 becomes 96, and keeps the
		// result in the static heightTab.
		heightTab = (tabHost.getTabWidget().getChildAt(i).getLayoutParams().height) - 24;
		tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = heightTab;

		// Marks the TabHost's first child view as pressed; it runs after each tab is added, with
		// the same effect every time.
		tabHost.getChildAt(0).setPressed(true);
	}

	/**
	 * Record of a tab's tag, fragment class and arguments, stored in mapTabInfo; the arguments are
	 * the savedInstanceState passed to initialiseTabHost.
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

	/**
	 * Gives each tab an empty zero-size view as content, because the visible page content comes
	 * from the ViewPager, not from the TabHost.
	 */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		/**
		 * @param context
		 */
		public TabFactory(Context context) {
			mContext = context;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.widget.TabHost.TabContentFactory#createTabContent(java.lang.String)
		 */
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	/**
	 * >>>>>..................Offical overrided method....................
	 */
	/**
	 * (non-Javadoc)
	 * 
	 * @see android.support.v7.app.AppCompatActivity#onCreate(android.os.Bundle)
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Heap limit in kilobytes, with an eighth used as each cache's capacity: a 64 MB heap
		// gives 65536 KB and a cacheSize of 8192.
		int memAllocate = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = memAllocate / 8;
		mDimensionHeight = new LruCache<String, Integer>(cacheSize);
		mDimensionWidth = new LruCache<String, Integer>(cacheSize);
		// Counts each bitmap in kilobytes, rounded down by integer division, to match cacheSize's
		// unit: a 100 x 100 bitmap with 400 row bytes counts 40000 / 1024 = 39.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// fadeIn and fadeLast are separate instances of the same fade, and only fadeIn gets this
		// activity as listener, so the fade that restores the title in onAnimationEnd does not
		// schedule another restore.
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in1);
		fadeLast = AnimationUtils.loadAnimation(this, R.anim.fade_in1);

		fadeIn.setAnimationListener(this);

		fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out1);
		fadeOut.setAnimationListener(this);

		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in1);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out1);

		// The fonts are loaded before setActionBar, which applies mFontBold or mFontBold2 to the
		// title.
		mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTSTD-CN-1.OTF");
		mFontBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Bd_0.otf");

		mFontBold2 = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTSTD-MDCNO.OTF");

		// The starting intent must carry extras, since getExtras returns null without them and
		// these calls would throw a NullPointerException. They are read before setActionBar
		// because it styles the title by isLatin.
		position = getIntent().getExtras().getInt("item_postion");
		isLatin = getIntent().getExtras().getBoolean("type");
		index = getIntent().getExtras().getInt("item_position2");
    Log.v("favourite_TAG","DetailView index : "+index+" position  "+position);
		isFavourite = getIntent().getExtras().getBoolean("favourite");
    Log.v("TomlinFlag", ":"+isLatin);
    // itemSize comes from a different static list for each version and mode. Favourites use
    // FragmentFavourite.filterList in both versions; the species list uses positionList in lite
    // and selectedSpeciesItem in pro, matching how the up and down handlers index counter.
    if(PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite")){
      if(isFavourite){
        itemSize = FragmentFavourite.filterList.size();
      }else {
        itemSize = FragmentSpecies.positionList.size();
      }

    }else{
      if(isFavourite){
        itemSize=FragmentFavourite.filterList.size();
      }else{
        itemSize=FragmentSpecies.selectedSpeciesItem.size();
      }
    }

    // counter starts at the tapped item's position; in lite non-favourite mode the first up or
    // down press replaces it with index.
    counter = position;

    Log.v(TAG, "Postion from " + counter);
    // The order below is fixed: setActionBar creates the custom view that IntilizeXmlView
    // searches, the tab host must exist before pager callbacks call setCurrentTab, and SetListener
    // needs the buttons that IntilizeXmlView found.
    setContentView(R.layout.activity_detail_view);
		setActionBar();
		IntilizeXmlView();
		initialiseTabHost(savedInstanceState);
		intialiseViewPager();
		SetListener();
		// Copies the species names resource into speciesList.
		String[] species = getResources().getStringArray(R.array.specciesList);
		speciesList = new ArrayList<String>();
		for (int i = 0; i < species.length; i++) {
			speciesList.add(species[i]);
		}

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	public void onPageSelected(int position) {
		// Keeps the tab host on the swiped page; setCurrentTab in turn calls onTabChanged, which
		// sets the pager to the page it already shows.
		position1 = position;
		this.mTabHost.setCurrentTab(position);

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
	 */
	public void onTabChanged(String tag) {
		// Moves the pager to the chosen tab's index, which equals the page index because tabs and
		// fragments were added in the same order.
		int pos = this.mTabHost.getCurrentTab();

		this.mViewPager.setCurrentItem(pos);
		// Each tab change shows the action bar, all five tab indicators, the tab strip and the
		// favourite button again; children 0 to 4 are the five tabs added in initialiseTabHost.
		mActionBar.show();
		mTabHost.getTabWidget().getChildAt(0).setVisibility(View.VISIBLE);
		mTabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
		mTabHost.getTabWidget().getChildAt(2).setVisibility(View.VISIBLE);
		mTabHost.getTabWidget().getChildAt(3).setVisibility(View.VISIBLE);
		mTabHost.getTabWidget().getChildAt(4).setVisibility(View.VISIBLE);
		tabLayout.setVisibility(View.VISIBLE);
		btnFavrt.setVisibility(View.VISIBLE);

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {

		int id = v.getId();
		// The action button toggles the hand layout: it expands to height when isClick is true,
		// otherwise it collapses and remembers the current height for the next expand.
		if (id == R.id.detailcustom_actionButton) {
			if (isClick) {
				btnActionButton.setImageResource(R.drawable.archive_btn_selected);
				MyCustomAnimation expandAnimation = new MyCustomAnimation(layoutHand, 300,
						MyCustomAnimation.EXPAND);
				// Overrides the end height that the constructor read from the view's current
				// height, so the layout grows to the stored height instead.
				expandAnimation.setHeight(height);
				layoutHand.startAnimation(expandAnimation);

				isClick = false;
			} else {
				MyCustomAnimation collapseAnimation = new MyCustomAnimation(layoutHand, 300,
						MyCustomAnimation.COLLAPSE);
				// Reads the view height before the collapse starts, so the next expand returns to
				// it; for example, a 100 px layout collapses and the next expand ends at 100 px.
				height = collapseAnimation.getHeight();
				layoutHand.startAnimation(collapseAnimation);
				isClick = true;
				btnActionButton.setImageResource(R.drawable.archive_btn_normal);

			}

		} else if (id == R.id.Tab_btn_favrt) {
      // The pro and lite branches differ only in how counter selects the species and in which
      // exceptions they catch; the add or remove steps after that are the same.
      if(PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("pro")){
        try {
          if(isFirstClick){
            isFirstClick=false;
          }

			// In favourites mode the species comes from FragmentFavourite.otherList at counter.
			if(isFavourite){
        species = FragmentFavourite.otherList.get(counter);
			}else{
        // As in the pro up and down handlers, counter is the shown species' row itself.
        species = ((FragmentSpecies.EntryItem) FragmentSpecies.selectedSpeciesItem.get(counter)).species;
			}


			// Toggles by the species' current flag: it removes the common name from the database
			// if the species is a favourite and adds it otherwise. The flag, icon and title change
			// only when the database call returns true.
			if (species.isIsFavourite()) {

				DBAapter dbObj = new DBAapter(DetailViewActivity.this);
				dbObj.open();
				if (dbObj.deleteContact(species.getCommanName()) == true) {
					species.setIsFavourite(false);
					btnFavrt.setImageResource(R.drawable.favourite_btn_normal);
					title.setTypeface(mFontBold);
					title.setText("Removed From Favorites");
					// The message fades in, and fadeIn's end calls onAnimationEnd, which replaces
					// the message with this species' name after 300 ms; species is assigned above,
					// before this animation starts.
					title.startAnimation(fadeIn);
				}

			} else {

				DBAapter dbObj = new DBAapter(DetailViewActivity.this);
				dbObj.open();
				if (dbObj.addCommanName(species.getCommanName()) == true) {
					species.setIsFavourite(true);
					title.setTypeface(mFontBold);
					title.setText("Added To Favorites");
					title.startAnimation(fadeIn);
					btnFavrt.setImageResource(R.drawable.favourite_btn_selected);
				}
        }
        } catch (ClassCastException e) {
				// A row that is not an EntryItem fails the cast; the click is then only logged and
				// nothing changes.
				Log.v(TAG,"Cast Exception in Detailview"+e);
        }
        catch (IndexOutOfBoundsException e){
          // A counter outside otherList or selectedSpeciesItem ends here; it is logged and the
          // favourite state stays as it was.
          Log.v("favourite_TAG","Index outbound Exception in Detailview"+e);
        }
      }else{
        // Same add or remove steps as the pro branch, with the species row chosen by the lite
        // indexing rule below.
        try {
          if(isFavourite){
            species = FragmentFavourite.otherList.get(counter);
          }else{
            // counter is the shown row until the first up or down press, and an index into
            // positionList after it, as in the lite up and down handlers.
            species = ((FragmentSpecies.EntryItem) FragmentSpecies.selectedSpeciesItem.get(isFirstClick ? counter : FragmentSpecies.positionList.get(counter))).species;
          }


          if (species.isIsFavourite()) {

            DBAapter dbObj = new DBAapter(DetailViewActivity.this);
            dbObj.open();
            if (dbObj.deleteContact(species.getCommanName()) == true) {
              species.setIsFavourite(false);
              btnFavrt.setImageResource(R.drawable.favourite_btn_normal);
              title.setTypeface(mFontBold);
              title.setText("Removed From Favorites");
              title.startAnimation(fadeIn);
            }

          } else {

            DBAapter dbObj = new DBAapter(DetailViewActivity.this);
            dbObj.open();
            if (dbObj.addCommanName(species.getCommanName()) == true) {
              species.setIsFavourite(true);
              title.setTypeface(mFontBold);
              title.setText("Added To Favorites");
              title.startAnimation(fadeIn);
              btnFavrt.setImageResource(R.drawable.favourite_btn_selected);
            }
          }
        } catch (ClassCastException e) {
          Log.v(TAG,"Cast Exception in Detailview"+e);
        }

      }


		} else if (id == R.id.detailcustom_actionbar_btnUps) {
			// Records the direction of this step in the static flag before the species changes.
			isUpButtonPress = true;

			setUpButtonSpecies();
		} else if (id == R.id.detailcustom_actionbar_btnDown) {
			isUpButtonPress = false;
			setDownButtonSpecies();

		}

	}


  /**
   * Steps counter back by one with wrap-around and passes the resulting position to all five
   * fragments; the version preference and isFavourite select the index rule.
   */
  public void setUpButtonSpecies(){

    if(PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite")){
      if (isFavourite){
        // In favourites mode counter is itself the position and wraps from 0 to itemSize - 1; with
        // 4 favourites, up from 0 goes to 3.
        if (counter > 0) {
          counter--;
          int currentPosition= counter;
          Log.v(TAG, "Counter " + counter);
          ((TrackFragment) fragments.get(0)).setItemByPosition(currentPosition);
          ((SignFragment) fragments.get(1)).setItemByPosition(currentPosition);
          ((NotesFragment) fragments.get(2)).setItemByPosition(currentPosition);
          ((WikiFragment) fragments.get(3)).setItemByPosition(currentPosition);
          ((SimilarFragment) fragments.get(4)).setItemByPosition(currentPosition);
          Log.v("favourite_TAG","counter : "+counter);
        } else {
          counter = itemSize - 1;
          int currentPosition= counter;
          ((TrackFragment) fragments.get(0)).setItemByPosition(currentPosition);
          ((SignFragment) fragments.get(1)).setItemByPosition(currentPosition);
          ((NotesFragment) fragments.get(2)).setItemByPosition(currentPosition);
          ((WikiFragment) fragments.get(3)).setItemByPosition(currentPosition);
          ((SimilarFragment) fragments.get(4)).setItemByPosition(currentPosition);
          Log.v("favourite_TAG","counter : "+counter);
        }
      }else{


        // The first press switches counter from the tapped row to index, the tapped item's place
        // in positionList, so later steps move through positionList.
        if(isFirstClick){
          counter=index;
          isFirstClick=false;
        }
        // counter is a positionList index and the fragments get the row stored there: with
        // positionList [2, 5, 9, 14] and counter 3, up gives counter 2 and row 9; from counter 0
        // it wraps to 3 and row 14.
        if (counter > 0) {
          counter--;
          int currentPosition = FragmentSpecies.positionList.get(counter);
          ((TrackFragment) fragments.get(0))
              .setItemByPosition(currentPosition);
          ((SignFragment) fragments.get(1)).setItemByPosition(currentPosition);
          ((NotesFragment) fragments.get(2)).setItemByPosition(currentPosition);
          ((WikiFragment) fragments.get(3)).setItemByPosition(currentPosition);
          ((SimilarFragment) fragments.get(4)).setItemByPosition(currentPosition);
          Log.v("favourite_TAG","counter : "+counter);
        } else {
          counter = itemSize - 1;
          int currentPosition = FragmentSpecies.positionList.get(counter);
          ((TrackFragment) fragments.get(0)).setItemByPosition(currentPosition);
          ((SignFragment) fragments.get(1)).setItemByPosition(currentPosition);
          ((NotesFragment) fragments.get(2)).setItemByPosition(currentPosition);
          ((WikiFragment) fragments.get(3)).setItemByPosition(currentPosition);
          ((SimilarFragment) fragments.get(4)).setItemByPosition(currentPosition);
          Log.v("favourite_TAG", "counter : " + counter);
        }
      }

		}
		/*non-lite version*/
		else {

			// Pro favourites wrap the same way as lite favourites and use counter directly.
			if (isFavourite){
				if (DetailViewActivity.counter > 0) {
					DetailViewActivity.counter--;
					((TrackFragment) fragments.get(0)).setItemByPosition(DetailViewActivity.counter);
					((SignFragment) fragments.get(1)).setItemByPosition(DetailViewActivity.counter);
					((NotesFragment) fragments.get(2)).setItemByPosition(DetailViewActivity.counter);
					((WikiFragment) fragments.get(3)).setItemByPosition(DetailViewActivity.counter);
					((SimilarFragment) fragments.get(4)).setItemByPosition(DetailViewActivity.counter);
					Log.v("favourite_TAG","counter : "+counter);
				} else {
					DetailViewActivity.counter = itemSize - 1;
					((TrackFragment) fragments.get(0)).setItemByPosition(DetailViewActivity.counter);
					((SignFragment) fragments.get(1)).setItemByPosition(DetailViewActivity.counter);
					((NotesFragment) fragments.get(2)).setItemByPosition(DetailViewActivity.counter);
					((WikiFragment) fragments.get(3)).setItemByPosition(DetailViewActivity.counter);
					((SimilarFragment) fragments.get(4)).setItemByPosition(DetailViewActivity.counter);
					Log.v("favourite_TAG","counter : "+counter);
				}
			}else {

				// In the pro species list, counter is the row itself and stays between 1 and
				// itemSize - 1, so up from 1 wraps to the last row; with itemSize 6, up from 1
				// gives 5.
				if (DetailViewActivity.counter > 1) {
					DetailViewActivity.counter--;
					((TrackFragment) fragments.get(0)).setItemByPosition(DetailViewActivity.counter);
					((SignFragment) fragments.get(1)).setItemByPosition(DetailViewActivity.counter);
					((NotesFragment) fragments.get(2)).setItemByPosition(DetailViewActivity.counter);
					((WikiFragment) fragments.get(3)).setItemByPosition(DetailViewActivity.counter);
					((SimilarFragment) fragments.get(4)).setItemByPosition(DetailViewActivity.counter);
					Log.v("favourite_TAG","counter : "+counter);
				} else {
					DetailViewActivity.counter = itemSize - 1;
					((TrackFragment) fragments.get(0)).setItemByPosition(DetailViewActivity.counter);
					((SignFragment) fragments.get(1)).setItemByPosition(DetailViewActivity.counter);
					((NotesFragment) fragments.get(2)).setItemByPosition(DetailViewActivity.counter);
					((WikiFragment) fragments.get(3)).setItemByPosition(DetailViewActivity.counter);
					((SimilarFragment) fragments.get(4)).setItemByPosition(DetailViewActivity.counter);
					Log.v("favourite_TAG","counter : "+counter);
				}
			}

		}

  }
	/**
	 * Mirror of setUpButtonSpecies: it steps counter forward by one with wrap-around under the
	 * same version and favourite rules.
	 */
	public void setDownButtonSpecies() {
    if(PreferencesHelper.getInstance(this).getVersion().equalsIgnoreCase("lite")){
      if (isFavourite){
        // Favourites wrap from itemSize - 1 back to 0.
        if (counter < itemSize - 1) {
          counter++;
          Log.v("favourite_TAG", "counter : "+counter);
          int currentPosition= counter;
          ((TrackFragment) fragments.get(0)).setItemByPosition(currentPosition);
          ((SignFragment) fragments.get(1)).setItemByPosition(currentPosition);
          ((NotesFragment) fragments.get(2)).setItemByPosition(currentPosition);
          ((WikiFragment) fragments.get(3)).setItemByPosition(currentPosition);
          ((SimilarFragment) fragments.get(4)).setItemByPosition(currentPosition);
          Log.v(TAG, "Postion " + DetailViewActivity.counter);
        } else {
          counter = 0;
          Log.v("favourite_TAG", "counter : "+counter);
          int currentPosition= counter;
          ((TrackFragment) fragments.get(0)).setItemByPosition(currentPosition);
          ((SignFragment) fragments.get(1)).setItemByPosition(currentPosition);
          ((NotesFragment) fragments.get(2)).setItemByPosition(currentPosition);
          ((WikiFragment) fragments.get(3)).setItemByPosition(currentPosition);
          ((SimilarFragment) fragments.get(4)).setItemByPosition(currentPosition);
        }
      } else {


        // Same first-press switch from tapped row to positionList index as in setUpButtonSpecies.
        if(isFirstClick){
          counter=index;
          isFirstClick=false;
        }

        // With positionList [2, 5, 9, 14] and counter 1, down gives counter 2 and row 9; from
        // counter 3 it wraps to 0 and row 2.
        if (counter < itemSize - 1) {
          counter++;
          Log.v("favourite_TAG", "counter : "+counter);
          int currentPosition = FragmentSpecies.positionList.get(counter);
          ((TrackFragment) fragments.get(0)).setItemByPosition(currentPosition);
          ((SignFragment) fragments.get(1)).setItemByPosition(currentPosition);
          ((NotesFragment) fragments.get(2)).setItemByPosition(currentPosition);
          ((WikiFragment) fragments.get(3)).setItemByPosition(currentPosition);
          ((SimilarFragment) fragments.get(4)).setItemByPosition(currentPosition);
          Log.v(TAG, "Counter " + counter + " pos " + currentPosition);
        } else {
          counter = 0;
          Log.v("favourite_TAG", "counter : "+counter);
          int currentPosition = FragmentSpecies.positionList.get(counter);
          ((TrackFragment) fragments.get(0)).setItemByPosition(currentPosition);
          ((SignFragment) fragments.get(1)).setItemByPosition(currentPosition);
          ((NotesFragment) fragments.get(2)).setItemByPosition(currentPosition);
          ((WikiFragment) fragments.get(3)).setItemByPosition(currentPosition);
          ((SimilarFragment) fragments.get(4)).setItemByPosition(currentPosition);
          Log.v(TAG, "Counter " + counter + " pos " + currentPosition);
        }

      }
		}
		/*non-lite version*/
		else {

			if (isFavourite){
				if (DetailViewActivity.counter < itemSize - 1) {
					DetailViewActivity.counter++;
					Log.v("favourite_TAG","counter : "+counter);
					((TrackFragment) fragments.get(0)).setItemByPosition(DetailViewActivity.counter);
					((SignFragment) fragments.get(1)).setItemByPosition(DetailViewActivity.counter);
					((NotesFragment) fragments.get(2)).setItemByPosition(DetailViewActivity.counter);
					((WikiFragment) fragments.get(3)).setItemByPosition(DetailViewActivity.counter);
					((SimilarFragment) fragments.get(4)).setItemByPosition(DetailViewActivity.counter);
				} else {
					DetailViewActivity.counter = 0;
					Log.v("favourite_TAG","counter : "+counter);
					((TrackFragment) fragments.get(0)).setItemByPosition(DetailViewActivity.counter);
					((SignFragment) fragments.get(1)).setItemByPosition(DetailViewActivity.counter);
					((NotesFragment) fragments.get(2)).setItemByPosition(DetailViewActivity.counter);
					((WikiFragment) fragments.get(3)).setItemByPosition(DetailViewActivity.counter);
					((SimilarFragment) fragments.get(4)).setItemByPosition(DetailViewActivity.counter);
				}
			}else {
				// The pro species list wraps from itemSize - 1 back to 1, keeping the same 1 to
				// itemSize - 1 range as the up handler; with itemSize 6, down from 5 gives 1.
				if (DetailViewActivity.counter < itemSize - 1) {
					DetailViewActivity.counter++;
					Log.v("favourite_TAG","counter : "+counter);
					((TrackFragment) fragments.get(0)).setItemByPosition(DetailViewActivity.counter);
					((SignFragment) fragments.get(1)).setItemByPosition(DetailViewActivity.counter);
					((NotesFragment) fragments.get(2)).setItemByPosition(DetailViewActivity.counter);
					((WikiFragment) fragments.get(3)).setItemByPosition(DetailViewActivity.counter);
					((SimilarFragment) fragments.get(4)).setItemByPosition(DetailViewActivity.counter);
				} else {
					DetailViewActivity.counter = 1;
					Log.v("favourite_TAG","counter : "+counter);
					((TrackFragment) fragments.get(0)).setItemByPosition(DetailViewActivity.counter);
					((SignFragment) fragments.get(1)).setItemByPosition(DetailViewActivity.counter);
					((NotesFragment) fragments.get(2)).setItemByPosition(DetailViewActivity.counter);
					((WikiFragment) fragments.get(3)).setItemByPosition(DetailViewActivity.counter);
					((SimilarFragment) fragments.get(4)).setItemByPosition(DetailViewActivity.counter);
				}
			}

		}

	}

	/**
	 * Replaces the default action bar content with the detail_custom_actionbar layout and keeps
	 * its title view, which the favourite messages and onAnimationEnd reuse.
	 */
	private void setActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false); // hide the default icon of
														// the activity
		mActionBar.setDisplayShowTitleEnabled(false);// hide the default title
														// of the activity
		mActionBar.setDisplayShowCustomEnabled(true);// activate the
														// customActionModeUI
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f3d1a")));

		// Inflate your custom layout
		final View actionBarLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.detail_custom_actionbar, null);
		actionBarLayout.setId(0);
		// Set your custom ActionBar Layout
		mActionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		title = ((TextView) (mActionBar.getCustomView()
				.findViewById(R.id.detailcustom_actionbar_title)));
		// Latin names use mFontBold2 at 18 sp and common names use mFontBold at 15 sp, so isLatin
		// must already hold the type extra.
		if (isLatin) {
			title.setTypeface(mFontBold2);
			title.setTextSize(18);

		} else {
			title.setTypeface(mFontBold);
			title.setTextSize(15);

		}

		btnActionButton = (ImageView) mActionBar.getCustomView().findViewById(
				R.id.detailcustom_actionButton);

		// Keeps the title's text as inflated from the layout.
		Text = title.getText().toString();

	}

	/**
	 * Back closes the activity and plays a slide transition; overridePendingTransition is called
	 * right after finish so the slide replaces the default exit animation. Any other key returns
	 * false without reaching the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;

		}
		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// counter is static and outlives this instance, so it is reset when the activity is
		// destroyed.
		counter = 0;
	}

	/**
	 * Animates a LinearLayout child's height between 0 and an end height by rewriting its layout
	 * params on each frame; the view must sit in a LinearLayout, or the cast in the constructor
	 * throws.
	 */
	public class MyCustomAnimation extends Animation {
		public static final int COLLAPSE = 1;
		public static final int EXPAND = 0;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;
		private int mType;
		private int mEndHeight;

		public MyCustomAnimation(View v, int duration, int type) {
			setDuration(duration);
			mView = v;
			// The end height defaults to the view's current height; expand callers replace it with
			// setHeight before starting.
			mEndHeight = mView.getHeight();
			mLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
			mType = type;
			// The start height is applied at once so the first frame does not jump: 0 for expand,
			// the full height for collapse. The view is made visible either way, so a layout
			// hidden by an earlier collapse can expand again.
			if (mType == EXPAND) {
				mLayoutParams.height = 0;
			} else {
				mLayoutParams.height = mEndHeight;
			}
			v.setVisibility(View.VISIBLE);
		}

		/**
		 * Returns the view's current height, not mEndHeight.
		 */
		public int getHeight() {
			return mView.getHeight();
		}

		public void setHeight(int height) {
			mEndHeight = height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Before the end, height follows the interpolated time: with mEndHeight 100 at time
			// 0.3, expand sets 30 and collapse sets 70. requestLayout makes each new height take
			// effect.
			if (interpolatedTime < 1.0f) {
				if (mType == EXPAND) {
					mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
				} else {
					mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));
				}
				mView.requestLayout();
			} else {
				// At the end, expand sets exactly mEndHeight, avoiding the truncated last frame,
				// and collapse hides the view with GONE instead of leaving a zero-height layout.
				if (mType == EXPAND) {
					mLayoutParams.height = mEndHeight;

					mView.requestLayout();
				} else {
					mView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Same height animation as MyCustomAnimation, except that collapse starts from and expand ends
	 * at the static heightTab, while the frames in between still scale mEndHeight.
	 */
	public class MyActionBarAnimation extends Animation {
		public static final int COLLAPSE = 1;
		public static final int EXPAND = 0;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;
		private int mType;
		private int mEndHeight;

		public MyActionBarAnimation(View v, int duration, int type) {
			setDuration(duration);
			mView = v;
			mEndHeight = mView.getHeight();
			mLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
			mType = type;
			if (mType == EXPAND) {
				mLayoutParams.height = 0;
			} else {
				mLayoutParams.height = heightTab;
			}
			v.setVisibility(View.VISIBLE);
		}

		public int getHeight() {
			return mView.getHeight();
		}

		public void setHeight(int height) {
			mEndHeight = height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				if (mType == EXPAND) {
					mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
				} else {
					mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));
				}
				mView.requestLayout();
			} else {
				if (mType == EXPAND) {
					mLayoutParams.height = heightTab;
					mView.requestLayout();
				} else {
					mView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation
	 *      .Animation)
	 */
	public void onAnimationEnd(Animation anim) {

		// Runs for every animation that has this listener, fadeIn and fadeOut. It waits 300 ms
		// with no work on ticks, then fades the title back to the current species' Latin or common
		// name, chosen by isLatin.
		new CountDownTimer(300, 300) {
			public void onTick(long millisUntilFinished) {
			}

			// countdowntimer is an abstract class, so extend it and fill in methods
			public void onFinish() {
				if (isLatin) {
					title.startAnimation(fadeLast);
					title.setTypeface(mFontBold2);
					title.setText(species.getLatinName());
				} else {
					title.startAnimation(fadeLast);
					title.setTypeface(mFontBold);
					title.setText(species.getCommanName());

				}
			}
		}.start();

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation
	 *      .Animation)
	 */
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation
	 *      .Animation)
	 */
	public void onAnimationStart(Animation animation) {

	}

}
