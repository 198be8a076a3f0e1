/*
 * Filters a shared list of animal species by track features and hands the matches to a details
 * fragment. The inputs are a text field, two seek bars for track length and width, a location
 * wheel, and a list of toggle rows grouped under headers. Each control sets an "active" flag and a
 * value, then calls searchAllCombine, which runs every active filter in a fixed order, each
 * narrowing the result of the ones before it. Shared preferences hold the chosen unit, whether
 * several rows per group may be selected, and whether the chosen location is remembered; the
 * options panel writes them. The reset button returns every control and flag to its start state
 * through reIntializing.
 */
package com.misatra.library;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.misatra.library.application.MyApplication;
import com.misatra.library.classes.SearchView;
import com.misatra.library.classes.Species;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Lint's default-locale warning is silenced for the whole class. The many toLowerCase() calls
 * below run under the default locale, which setConf and onCreateView force to English.
 */
@SuppressLint("DefaultLocale")
public class FragmentSearch extends Fragment  implements OnClickListener,AnimationListener  {
	
	ListView searchList;
	EditText et;
	RelativeLayout rlSpinner;
	ImageView ivClose;
	CustomScrollView scrollview;
	/**
	 * Progress on both bars is in tenths of the display unit, so 57 means 5.7 inches or 5.7 cm,
	 * depending on the stored unit.
	 */
	SeekBar bar_length,bar_width;
	ArrayWheelAdapter<String> adapter_wheel;
	WheelView locationWheel;
	/**
	 * Index 0 is a placeholder. The scroll listener and setWheelListenerOnce recognise it by this
	 * exact text and treat it as no location, so changing it must be matched there. The other
	 * names are matched against each species' location entries in searchAllCombine.
	 */
	private String[] cities = { "**Select a Location**", "South Africa", "Botswana including Caprivi","Lesotho", "Namibia excluding Caprivi",
			"Southern Mozambique", "Swaziland", "Zimbabwe" };
	TextView tvStates,tvSpeciesLength,tvSpeciesWidth;
	ImageView ivSet;
	ImageView ivCancel;
	/**
	 * Result of the most recent searchAllCombine. It is null until the first search or reset, and
	 * trackFound and setAllSearching check for that.
	 */
	ArrayList<Species> searchingAllData;
	/**
	 * The results fragment, found through the tag Activity_Main keeps for it. Later calls on it
	 * assume it had already been added when registerWidgets ran.
	 */
	FragmentSpecies detailsFragment;
	InputMethodManager imm;
	TextView tvHeading,ivReset,tvOptions;
	
	LinearLayout mLinearlayout;
	/**
	 * True when the device has a hardware menu key. Without one, the scroll offsets computed in
	 * onClick get an extra amount added.
	 */
	private boolean isMenuExist=false;
	int height=0;
	ImageView ivViewResult;
	/**
	 * The text the name filter last used. The watcher and searchEditTextBehavor set it before
	 * searching, because searchAllCombine reads it rather than the field.
	 */
	String searchValueEdit="";
	/**
	 * Current bar values in the display unit, for example 5.7 for progress 57. They are zeroed
	 * while a finger is on a bar and restored when it lifts.
	 */
	float seekBarLenth,seekBarWidth;
	ViewGroup.MarginLayoutParams lp;
	
	/**
	 * Reacts only to the final text after each edit. The searchText flag lets code that sets the
	 * text itself (reIntializing, searchEditTextBehavor) change it without starting a search from
	 * here.
	 */
	private final TextWatcher mTextEditorWatcher = new TextWatcher() { 
		public void beforeTextChanged(CharSequence s,int start, int count, int after)
		{ 
		}
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		
		public void afterTextChanged(Editable s) {
			// Any non-empty text turns the name filter on with the whole current text. Typing
			// "ze", for example, searches for names containing "ze", and the close icon appears so
			// the field can be cleared.
			if(s.length()>0){
				if(!searchText){
					speciesSearch=true;
					searchValueEdit=s.toString();
					searchAllCombine(false);
					ivClose.setVisibility(View.VISIBLE);
				}
				
			}else {

				// An emptied field hides the keyboard and the close icon, then reruns the search
				// without the name filter.
				if(!searchText){
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);		
					ivClose.setVisibility(View.GONE);
					speciesSearch=false;
					searchAllCombine(false);
				}
			
			}

		}
	};
	
	
	float seekBarLengthStatus,seekBarWidthStatus;
	/**
	 * Loaded in registerWidgets. The first two slide the options panel in and out through
	 * setVility.
	 */
	Animation animSlideUp,animSideDown,animUp,animDown;
	LayoutTransition layoutTransition ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the view is inflated, so resources are already in English when onCreateView
		// builds the layout.
		setConf();
	}
	
	
	/**
	 * One flag per filter. searchAllCombine runs only the filters whose flag is true, and its
	 * final "nothing active" check tests all of them together, so a new filter needs its flag
	 * added there too.
	 */
	boolean speciesSearch=false,speciesLength=false,speciesWidth=false,speciesSpinner=false,speciesToes=false, speciesShape=false, speciesClaws=false, speciesSymmetry=false, speciesMammal=false;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// With no container the fragment has no view to show, so nothing is inflated and none of
		// the setup below runs.
		if (container == null) {
			return null;
		}
		// Read once per view creation. onClick uses it when computing the scroll offsets.
		isMenuExist = ViewConfiguration.get(getActivity()).hasPermanentMenuKey(); 
		view= inflater.inflate(R.layout.fragment_search, container, false);
		
		registerWidgets(view);
		// The same locale change as setConf, repeated each time the view is created.
		Locale locale = new Locale("en");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, null);
		layoutTransition = new LayoutTransition(); 
		// Order matters. registerWidgets must run first because every later step uses the views
		// and preferences it looks up, and makeData must fill optionRows before any row tap can
		// reach the list listener.
		setOnClickListner();
		setSeekBarListener();
		setWheelListener();
		makeData();
		setListenerSearchList();
		return view;
}
		/**
		 * searchReset is true after a search in which at least one filter was active; the reset
		 * button and the multiple-selection "no" button rebuild state only when it is set.
		 * flagSpinner is true while the unit is centimetres and picks the "cm" or inch suffix in
		 * the bar labels.
		 */
		boolean searchReset=false,flagSpinner=false; 
			/**
			 * True while the options panel is shown. onAnimationEnd hides the panel only when it
			 * is false.
			 */
			boolean flaganimation=false;
		/**
		 * Raised while code changes the text field itself, so the text watcher ignores that
		 * change.
		 */
		boolean searchText=false;

	/**
	 * Raised around setMax so the bar listeners ignore any progress change that the new maximum
	 * causes.
	 */
	boolean seekbarStatus=false;
	View view;
	/**
	 * Rows of the options list, in the fixed index layout built by makeData.
	 */
	ArrayList<ItemSeach> optionRows;
	AdapterSearch adapter;
	ArrayList<Species> searchSpeciesState;
	ArrayList<Species> searchSpeciesEdit;
	ArrayList<Species> searchSpeciesLength;
	ArrayList<Species> searchSpeciesWidth;
	FrameLayout rootLayout;
	
	/**
	 * Looks up every view, loads the animations, fetches the shared header widgets from
	 * Activity_Main, and paints the options panel's buttons from the stored preferences.
	 * reIntializing runs it again, so each call replaces the references but keeps whatever state
	 * the views already hold.
	 */
	@SuppressLint({ "CommitPrefEdits", "InlinedApi" })
	private void registerWidgets(View view ) {
		animSideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.move_down);
		animSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.move_up);
		
		animDown = AnimationUtils.loadAnimation(getActivity(), R.anim.move_down1);
		animUp = AnimationUtils.loadAnimation(getActivity(), R.anim.move_up1);
		String tag=getTag();
		((Activity_Main) getActivity()).setTabFragmentA(tag);
		tvHeading=((Activity_Main) getActivity()).getTextView();
		ivReset=((Activity_Main) getActivity()).getResetButton();
		tvOptions=((Activity_Main) getActivity()).getOptionButton();
		// The full species list. Whichever filter runs first starts from it.
		speciesCommon= MyApplication.getSpeciesCommonData();
		imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mLinearlayout = (LinearLayout) view.findViewById(R.id.scrollview_layout);
		searchList=(ListView) view.findViewById(R.id.listView);
		et = (EditText)view.findViewById(R.id.etSpeciesSearch);
		rlSpinner=(RelativeLayout)view.findViewById(R.id.rlSpinnerWheels);
		tvStates=(TextView) view.findViewById(R.id.tvStates);
		scrollview=(CustomScrollView)view.findViewById(R.id.scrollview);
		bar_length = (SeekBar) view.findViewById(R.id.seekBar1);
		bar_width = (SeekBar) view.findViewById(R.id.seekBar2);
		adapter_wheel=new ArrayWheelAdapter<String>(getActivity(), cities);
		locationWheel =(WheelView)view.findViewById(R.id.hour);
		et=(EditText)view.findViewById(R.id.etSpeciesSearch);
		ivClose=(ImageView)view.findViewById(R.id.ivCloseResult);
		tvSpeciesLength=(TextView)view.findViewById(R.id.species_length_value);
		tvSpeciesWidth=(TextView)view.findViewById(R.id.species_width_value);
		ivSet=(ImageView)view.findViewById(R.id.ivSet);
		ivCancel=(ImageView)view.findViewById(R.id.ivCancel);
		ivViewResult=(ImageView)view.findViewById(R.id.ivViewResult);
		String tagDetails = ((Activity_Main) getActivity()).getTabFragmentB();
		// findFragmentByTag returns null when no fragment with that tag has been added, so the
		// details fragment must already exist when this runs.
		detailsFragment = (FragmentSpecies) getActivity().getSupportFragmentManager().findFragmentByTag(tagDetails);
		rlOption=(LinearLayout)view.findViewById(R.id.rlOptionss);
		rootLayout=(FrameLayout)view.findViewById(R.id.FragmentSearch_root);
		rlOption.setOnClickListener(this);
		ivLocationYes=(ImageView)view.findViewById(R.id.ivRememberLocationOn);
		ivLocationNo=(ImageView)view.findViewById(R.id.ivRememberLocationOff);
		ivUnitInches=(ImageView)view.findViewById(R.id.ivUnitInches);
		ivUnitCenti=(ImageView)view.findViewById(R.id.ivUnitCenti);
		ivMutilpleScreenYes=(ImageView)view.findViewById(R.id.ivMultipleScreenYes);
		ivMutilpleScreenNo=(ImageView)view.findViewById(R.id.ivMultipleScreenNo);
		// The editor is kept for later writes by the click handlers, the wheel listener and
		// setSeekBarListener. Each of those writes calls commit, which saves synchronously.
		setting = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = setting.edit();
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A missing key leaves both buttons with the backgrounds from the layout. Only the values
		// "on" and "off" change them.
		if (sharedPrefs.getString("location", null)!=null ) {
			if (sharedPrefs.getString("location", null).equals("on")) {
				ivLocationNo.setBackgroundResource(R.drawable.no_default_button);
				ivLocationYes.setBackgroundResource(R.drawable.yes_button_selected);
			} else if (sharedPrefs.getString("location", null).equals("off")) {
				ivLocationNo.setBackgroundResource(R.drawable.no_default_button_selected);
				ivLocationYes.setBackgroundResource(R.drawable.yes_button);
			}
		
		}
			// "screen" uses "yes" and "off" as its values, unlike "location". Any other value
			// leaves these buttons unchanged.
			if (sharedPrefs.getString("screen", null)!=null ) {
				if (sharedPrefs.getString("screen", null).equals("off")) {
				ivMutilpleScreenNo.setBackgroundResource(R.drawable.no_default_button_selected);
				ivMutilpleScreenYes.setBackgroundResource(R.drawable.yes_button);
			} else if (sharedPrefs.getString("screen", null).equals("yes")) {
				ivMutilpleScreenNo.setBackgroundResource(R.drawable.no_default_button);
				ivMutilpleScreenYes.setBackgroundResource(R.drawable.yes_button_selected);
			}
		}
			// "unit" holds "centi" or "inches". setSeekBarListener writes "inches" when the key is
			// missing.
			if (sharedPrefs.getString("unit", null)!=null ) {
				
			if (sharedPrefs.getString("unit", null).equals("centi")) {
				ivUnitCenti.setBackgroundResource(R.drawable.centimeter_button_selected);
				ivUnitInches.setBackgroundResource(R.drawable.inches_button);
			} else if (sharedPrefs.getString("unit", null).equals("inches")) {
				ivUnitCenti.setBackgroundResource(R.drawable.centimeter_button);
				ivUnitInches.setBackgroundResource(R.drawable.inches_button_selected);
			}
		}
		// The hint is wrapped in small-text HTML so it renders smaller than typed text.
		et.setHint(Html.fromHtml("<small>"+getString(R.string.hint)+"</small>"));
		 et.setOnKeyListener(new OnKeyListener() {        
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Enter or the d-pad centre, on key-down only, hides the keyboard. Returning true
		        // consumes the key, so the field gets no newline or default action from it.
		        if (event.getAction()== KeyEvent.ACTION_DOWN) {
		            if (keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
		            	InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);		
		            	return true;		
		            }
		        }
		        return false;
		    }
		});


}
	 
	/**
	 * Returns the screen to its start state. It rebuilds the widgets and option rows, clears every
	 * filter flag, empties the bars and text, and tells the details fragment to show all. With
	 * value true the heading shows the total species count. With false it shows the track_found
	 * string, and the text watcher is silenced so emptying the field starts no search.
	 */
	public void reIntializing(boolean value){
		if(value==false){
		searchText=true;
		}
		// Rebuilding calls setWheelListener again. That restores a remembered location on the
		// wheel and label but leaves speciesSpinner off, and setWheelListenerOnce turns the filter
		// back on after a reset.
		registerWidgets(view);
		setOnClickListner();
		setSeekBarListener();
		setWheelListener();
		makeData();
		// An empty, non-null result lets trackFound and setAllSearching act before the next
		// search.
		searchingAllData=new ArrayList<Species>();
		setListenerSearchList(); 
		tvStates.setText(R.string.state);
		speciesSearch=false; 
		speciesLength=false;
		speciesWidth=false;
		speciesSpinner=false;
		speciesToes=false;speciesShape=false; speciesClaws=false;speciesSymmetry=false;	speciesMammal=false;
		searchReset=false;
		searchReset=false;
		// When value is true the watcher is live here, so clearing the field also reruns the
		// search with every filter already off.
		et.setText("");
		ivClose.setVisibility(View.GONE);
		// If a bar moves, its listener sees progress 0, which only resets the label to the slide
		// prompt.
		bar_width.setProgress(0);
		bar_length.setProgress(0);
		if(value)
		{
			tvHeading.setText(speciesCommon.size()+" Tracks Found");
		}
		else
		{
			tvHeading.setText(R.string.track_found); 
		}
		tvSpeciesWidth.setText(R.string.slide);
		tvSpeciesLength.setText(R.string.slide);
		detailsFragment.showAll(false);

		ivReset.setTextColor(Color.WHITE);
		// If the wheel panel is still open, page scrolling stays blocked until the panel's own
		// buttons close it.
		if(rlSpinner.getVisibility()==View.VISIBLE){
			scrollview.setEnableScrolling(false);
		}else{
			rlSpinner.setVisibility(View.GONE);
		scrollview.setEnableScrolling(true);
		}
		// The guard is lowered again so later typing reaches the watcher.
		searchText=false;
	}
	
	/**
	 * Most views route their taps to this fragment's onClick. The reset button and the "view
	 * result" button get their own listeners. Both slide animations report to this fragment, so
	 * onAnimationEnd can hide the options panel.
	 */
	private void setOnClickListner(){
		tvStates.setOnClickListener(this);
		et.addTextChangedListener(mTextEditorWatcher) ;
		ivClose.setOnClickListener(this);
		ivSet.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		ivReset.setOnClickListener(ViewClickListenerClose);
		ivViewResult.setOnClickListener(ViewClickListenerShowResult);
		ivMutilpleScreenYes.setOnClickListener(this);
		ivMutilpleScreenNo.setOnClickListener(this);
		ivUnitCenti.setOnClickListener(this);
		ivUnitInches.setOnClickListener(this);
		ivLocationYes.setOnClickListener(this);
		ivLocationNo.setOnClickListener(this);
		animSideDown.setAnimationListener(this);
		animSlideUp.setAnimationListener(this);
	}
	
	/**
	 * Sets each bar's maximum for the stored unit, converts an active bar value to that unit, and
	 * attaches the change listeners. It runs at start, on reset and after each unit switch, and
	 * the conversion happens only when the matching filter is already active.
	 */
	private void setSeekBarListener(){
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// With no stored unit, the length bar uses the inch range: 138 tenths, or 13.8 inches.
		if (sharedPrefs.getString("unit", null)==null ) {
			bar_length.setMax(138);
		} else if (sharedPrefs.getString("unit", null).equals("centi")) {
			// The centimetre range is 350 tenths, or 35.0 cm.
			flagSpinner=true;
			seekbarStatus=true;
			bar_length.setMax(350);
			seekbarStatus=false;
			// An active value is converted and re-applied: 5.0 inches becomes 12.7 cm, progress
			// 127. The guard is already lowered, so a listener attached by an earlier call reacts
			// to this progress change and rewrites the label in centimetres.
			if(speciesLength){
				seekBarLenth=Float.parseFloat(roundToOneDigit((float)(seekBarLenth*2.54)));
				bar_length.setProgress((int)(seekBarLenth*10));
				
			}
			

		} else{
			flagSpinner=false;
			seekbarStatus=true;
			bar_length.setMax(138);
			seekbarStatus=false;
			if(speciesLength){
				// Converting back to inches, 12.7 cm becomes 5.0 inches, progress 50. Here the
				// label is also written directly.
				seekBarLenth=Float.parseFloat(roundToOneDigit((float)(seekBarLenth/2.54)));
				bar_length.setProgress((int)(seekBarLenth*10));
				tvSpeciesLength.setText(String.valueOf(seekBarLenth)+Html.fromHtml("&#34;"));

			}
			
		} 
		bar_length.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Each movement updates the label and value and reruns the search. Progress 0 only
			// resets the label, so the filter stays on until the finger lifts.
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if(!seekbarStatus){
					if(progress==0){	
					tvSpeciesLength.setText(R.string.slide);	
					}else{
						// getConvertedValue turns progress into the display value, for example 57
						// into 5.7.
						seekBarLenth=getConvertedValue(progress);
						if(!flagSpinner){
							tvSpeciesLength.setText(Float.toString(getConvertedValue(progress))+Html.fromHtml("&#34;"));
							
						}else{
							tvSpeciesLength.setText(Float.toString(getConvertedValue(progress))+" cm");
					

						}
						speciesLength=true;
						searchAllCombine(false);
					}
				}
				}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			     // Hides the keyboard so it does not cover the bars while dragging.
			     InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService( 
					     Context.INPUT_METHOD_SERVICE); 
					 inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					if(seekBar.getProgress()==0){	
					tvSpeciesLength.setText(R.string.slide);	}
					// The length reads 0 while the finger is down. The value is restored from the
					// first progress change, or from the bar's progress when the finger lifts.
					seekBarLenth=0;	
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The filter turns off only when the label text equals this literal. The
				// zero-progress path sets the label from R.string.slide, so the two texts must
				// stay in step.
				if(tvSpeciesLength.getText().toString().equals("(Slide To Activate)"))
				{
					speciesLength=false;
				}
				// Reading the value from the bar on release restores what onStartTrackingTouch
				// zeroed, even when the finger did not move it.
				seekBarLenth=getConvertedValue(seekBar.getProgress());
				searchAllCombine(false);
			}
		});
		
	
		
	
		
		// Width uses 98 tenths, or 9.8 inches. Storing "inches" here makes the unit key present
		// for later reads in this fragment; the length block above ran before this and still saw
		// it missing.
		if (sharedPrefs.getString("unit", null)==null ) {
			bar_width.setMax(98);
			editor.putString("unit", "inches").commit();
		} else if (sharedPrefs.getString("unit", null).equals("centi")) {
			seekbarStatus=true;
			bar_width.setMax(250);
			seekbarStatus=false;
			// The width label is reset to the prompt before any conversion, unlike the length
			// label.
			tvSpeciesWidth.setText(R.string.slide);
			// For example, 3.0 inches becomes 7.6 cm (3 × 2.54 = 7.62, rounded), progress 76.
			if(speciesWidth){
				seekBarWidth=Float.parseFloat(roundToOneDigit((float)(seekBarWidth*2.54)));
				bar_width.setProgress((int)(seekBarWidth*10));

			}
		} else {
			seekbarStatus=true;
			bar_width.setMax(98);
			seekbarStatus=false;
			tvSpeciesWidth.setText(R.string.slide);
			if(speciesWidth){
				seekBarWidth=Float.parseFloat(roundToOneDigit((float)(seekBarWidth/2.54)));

				bar_width.setProgress((int)(seekBarWidth*10));
				tvSpeciesWidth.setText(String.valueOf(seekBarWidth)+Html.fromHtml("&#34;"));

			}
		} 
	
		bar_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		// Same steps as the length listener, applied to width, seekBarWidth and speciesWidth.
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			if(!seekbarStatus){
				if(progress==0){	
					tvSpeciesWidth.setText(R.string.slide);	}else{
						seekBarWidth=getConvertedValue(progress);
						if(!flagSpinner){
							tvSpeciesWidth.setText(Float.toString(getConvertedValue(progress))+Html.fromHtml("&#34;"));
							
						}else{
							tvSpeciesWidth.setText(Float.toString(getConvertedValue(progress))+" cm");

						}
						speciesWidth=true;
						searchAllCombine(false);
					}
			}
			}

		public void onStartTrackingTouch(SeekBar seekBar) {
			 InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService( 
				     Context.INPUT_METHOD_SERVICE); 
				 inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				
				if(seekBar.getProgress()==0){	
					tvSpeciesWidth.setText(R.string.slide);	}	
					// Restored from the bar's progress when the finger lifts, as for the length.
					seekBarWidth=0;	

			}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Same literal check as for length; the width filter turns off only when the label
			// still shows the prompt.
			if(tvSpeciesWidth.getText().toString().equals("(Slide To Activate)"))
			{
				speciesWidth=false;
			}
			seekBarWidth=getConvertedValue(seekBar.getProgress());
			searchAllCombine(false);

		}
		});
	}

	
		/**
		 * Turns a bar progress into a value with one decimal place. The float product carries
		 * noise: 0.1f × 57 is about 5.7000003. Formatting with US symbols and parsing back yields
		 * 5.7, and the US symbols keep the decimal point a "." so parseFloat accepts it under any
		 * default locale. Any failure gives 0.
		 */
		public float getConvertedValue(int intVal) {
	        float floatVal = 0.0f;
	        try{
	          floatVal = 0.1f * intVal; 
	          
	          DecimalFormatSymbols otherSymbols= new DecimalFormatSymbols(Locale.US);
	          DecimalFormat df = new DecimalFormat("##.#",otherSymbols);
	          // This widens the pattern's one fraction digit to two. For whole-number progress the
	          // noise lies far below the second place, so results still end in one digit.
	          df.setMaximumFractionDigits(2);
	          
	          floatVal = Float.parseFloat(df.format(floatVal));
	        }catch(Exception e){
	          e.getMessage();
	          floatVal = 0.0f;
	        }
	        return floatVal;
	    }
	
	/*
	 * state spinner wheel
	 */
	
	public void setWheelListener(){
		// Puts the location names into the wheel, restores a remembered place when remembering is
		// on, and attaches the listener that applies the wheel's choice once scrolling stops.
		locationWheel.setViewAdapter(adapter_wheel);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (sharedPrefs.getString("location", null)!=null ) {
			
		
			
		// With remembering off, the wheel starts at the placeholder. Otherwise the stored place is
		// looked up by exact name and shown on both the wheel and the label, but the location
		// filter itself stays off here.
		if (sharedPrefs.getString("location", null).equals("off")) {
			locationWheel.setCurrentItem(0);
		} else if (sharedPrefs.getString("locationplace", null)!=null ){
			
			String rememberedLocation=sharedPrefs.getString("locationplace", null);
			for(int i=0;i<cities.length;i++){
			 if(rememberedLocation.equals(cities[i])){
				 locationWheel.setCurrentItem(i);
				 tvStates.setText(cities[i]);
				 location=cities[i];
			 }
			}
			
				}
			}
				else{
					// No stored setting behaves like remembering off.
					locationWheel.setCurrentItem(0);
				}
		
		locationWheel.addScrollingListener(new OnWheelScrollListener() {
			// The filter follows only the final item, so intermediate positions during a fling
			// start no search.
			public void onScrollingFinished(WheelView wheel) {
				tvStates.setText(cities[locationWheel.getCurrentItem()]);
				location=cities[locationWheel.getCurrentItem()];
				// Choosing the placeholder turns the location filter off.
				if(location.equals("**Select a Location**")){
					speciesSpinner=false;
				}else{
					speciesSpinner=true;

				}
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());		
				// The choice is stored only while remembering is "on", and that stored value is
				// what setWheelListener and setWheelListenerOnce read back.
				if(sharedPrefs.getString("location", null)!=null){
					if(sharedPrefs.getString("location", null).equals("on")){
						editor.putString("locationplace", location).commit();
					}
				}
				searchAllCombine(false);
			}

			public void onScrollingStarted(WheelView wheel) {
			}
		});
		

	}
	
	
	/**
	 * Closes the options panel. When remembering is on and a real place is stored, it then selects
	 * that place and turns the location filter on with a search. It runs after a reset, because
	 * reIntializing leaves that filter off.
	 */
	public void setWheelListenerOnce(){
		rlOption.setVisibility(View.GONE);
		tvOptions.setTextColor(Color.WHITE);
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (sharedPrefs.getString("location", null)!=null ) {
			
			
			
		
		if (sharedPrefs.getString("location", null).equals("on") && sharedPrefs.getString("locationplace", null)!=null)  {
			String rememberedLocation=sharedPrefs.getString("locationplace", null);
			// A stored placeholder means there is nothing to restore.
			if(!rememberedLocation.equals("**Select a Location**")){
				for(int i=0;i<cities.length;i++){
					 if(rememberedLocation.equals(cities[i])){
						 locationWheel.setCurrentItem(i);
						 tvStates.setText(cities[i]);
						 location=cities[i];
						 speciesSpinner=true;
						 searchAllCombine(false);

					 }
					}

			}
			
		}
		
					

	}
	}
	
	/**
	 * Handles taps on option rows. Each group keeps one active flag. With the "screen" preference
	 * set to "yes", several rows of a group can be on; otherwise tapping a row turns the rest of
	 * its group off. Every handled tap reruns the search and redraws the list.
	 */
	private void setListenerSearchList(){
		searchList.setOnItemClickListener(new OnItemClickListener() {
		 @Override	
		 @SuppressLint("ResourceAsColor")
		 public void onItemClick(AdapterView parent, View v, int position,long id) {
			
		 	InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			v.setBackgroundColor(getResources().getColor(R.color.blue));
		 	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		 	boolean flag=false;
		 	// flag stays false unless "screen" is exactly "yes", so single selection is the
		 	// default.
		 	if (sharedPrefs.getString("screen", null)!=null ) {
			if (sharedPrefs.getString("screen", null).equals("off")) {
				flag=false;
			} else if (sharedPrefs.getString("screen", null).equals("yes")) {
				flag=true;
			}
		}
		 	 // section headers are not selectable
		 	 if(position!=0 && position!=6 && position!=9 && position!=12 && position!=15){
			// Toes group, rows 1 to 5.
			if(position>0&&position<6 ){
				boolean sharedStatus=false;
			ItemSeach item=optionRows.get(position);
			if(!item.isSection()){
				EntryItem entry= (EntryItem)optionRows.get(position);
				SearchView option=entry.getEntryItem(); 
				// Tapping an off row turns it and the group's filter on. sharedStatus records this
				// so the single-selection pass below clears the others.
				if(option.getStatus()==false){		
			
					option.setStatus(true);							speciesToes=true;sharedStatus=true;

				}else if(option.getStatus()==true){
					// When several rows are allowed, turning one off keeps the filter on if any
					// other row of the group is still on. With "2 Toes" and "4 Toes" on, tapping
					// "4 Toes" leaves "2 Toes" and the filter on.
					if(flag){
						option.setStatus(false);			
						boolean flagTemp=false;
						for (int i=1;i<6;i++){
							if(((EntryItem) optionRows.get(i)).getEntryItem().getStatus()){
								speciesToes=true;
								flagTemp=true;
								break;		
							}
						}
						if(!flagTemp){
							speciesToes=false;
						}
						
						
					}else{
						// In single selection, a row being turned off was the only one on, so the
						// filter goes off.
						speciesToes=false;
						option.setStatus(false);	

					}
				
				}
			}
			
			// In single selection, the tapped row becomes the only one on in its group.
			if(sharedStatus){
				if(!flag){
					for(int i=1;i<6;i++){	
						if(i!=position){
							ItemSeach otherItem=optionRows.get(i);
						if(!otherItem.isSection()){
								EntryItem otherEntry= (EntryItem)optionRows.get(i);
								SearchView otherOption=otherEntry.getEntryItem(); 
								otherOption.setStatus(false);			

					}
				}
				}
				
				}
			}else{
				// After a row is turned off in single selection, the whole group is cleared.
				if(!flag){
					for(int i=1;i<6;i++){
						
					ItemSeach otherItem=optionRows.get(i);
						if(!otherItem.isSection()){
							EntryItem otherEntry= (EntryItem)optionRows.get(i);
							SearchView otherOption=otherEntry.getEntryItem(); 
							otherOption.setStatus(false);			

					}

			}
				}
				
		
			}
			searchAllCombine(false);
			}
			// Shape group, rows 7 and 8, handled the same way as toes.
			if(position>6&&position<9 ){
				
				ItemSeach item=optionRows.get(position);
				boolean sharedStatus=false;
				
				if(!item.isSection()){
					EntryItem entry= (EntryItem)optionRows.get(position);
					SearchView option=entry.getEntryItem(); 
					if(option.getStatus()==false){		
				
						option.setStatus(true);							
						speciesShape=true;sharedStatus=true;
					
					}else if(option.getStatus()==true){
						if(flag){
							option.setStatus(false);			
							boolean flagTemp=false;
							for (int i=7;i<9;i++){
								if(((EntryItem) optionRows.get(i)).getEntryItem().getStatus()){
									speciesShape=true;
									flagTemp=true;
									break;		
								}
							}
							if(!flagTemp){
								speciesShape=false;
							}
							
							
						}else{
							speciesShape=false;
							option.setStatus(false);	

						}
					
					}
				}
				
				if(sharedStatus){
					if(!flag){
						for(int i=7;i<9;i++){	
							if(i!=position){
								ItemSeach otherItem=optionRows.get(i);
							if(!otherItem.isSection()){
									EntryItem otherEntry= (EntryItem)optionRows.get(i);
									SearchView otherOption=otherEntry.getEntryItem(); 
									otherOption.setStatus(false);			

						}
					}
					}
					
					}
				}else{
					if(!flag){
						for(int i=7;i<9;i++){
							
						ItemSeach otherItem=optionRows.get(i);
							if(!otherItem.isSection()){
								EntryItem otherEntry= (EntryItem)optionRows.get(i);
								SearchView otherOption=otherEntry.getEntryItem(); 
								otherOption.setStatus(false);			

						}

				}
					}
					
				
				}
				searchAllCombine(false);
			}
			// Claws group, rows 10 and 11, handled the same way.
			if(position>9&&position<12 ){
				boolean sharedStatus=false;
				
				ItemSeach item=optionRows.get(position);
				if(!item.isSection()){
					EntryItem entry= (EntryItem)optionRows.get(position);
					SearchView option=entry.getEntryItem(); 
					if(option.getStatus()==false){		
				
						option.setStatus(true);							
						speciesClaws=true;sharedStatus=true;
					
					}else if(option.getStatus()==true){
						if(flag){
							option.setStatus(false);			
							boolean flagTemp=false;
							for (int i=10;i<12;i++){
								if(((EntryItem) optionRows.get(i)).getEntryItem().getStatus()){
									speciesClaws=true;
									flagTemp=true;
									break;		
								}
							}
							if(!flagTemp){
								speciesClaws=false;
							}
							
							
						}else{
							speciesClaws=false;
							option.setStatus(false);	

						}
					
					}
				}
				
				if(sharedStatus){
					if(!flag){
						for(int i=10;i<12;i++){	
							if(i!=position){
								ItemSeach otherItem=optionRows.get(i);
							if(!otherItem.isSection()){
									EntryItem otherEntry= (EntryItem)optionRows.get(i);
									SearchView otherOption=otherEntry.getEntryItem(); 
									otherOption.setStatus(false);			

						}
					}
					}
					
					}
				}else{
					if(!flag){
						for(int i=10;i<12;i++){
							
						ItemSeach otherItem=optionRows.get(i);
							if(!otherItem.isSection()){
								EntryItem otherEntry= (EntryItem)optionRows.get(i);
								SearchView otherOption=otherEntry.getEntryItem(); 
								otherOption.setStatus(false);			

						}

				}
					}
					
				}
				
							searchAllCombine(false);
			}
			// Rows 13 and 14, under the "Other Features" header, drive the speciesSymmetry flag,
			// and searchAllCombine matches them against getTrackSymmetry.
			if(position>12&&position<15 ){
				boolean sharedStatus=false;
				
				ItemSeach item=optionRows.get(position);
				if(!item.isSection()){
					EntryItem entry= (EntryItem)optionRows.get(position);
					SearchView option=entry.getEntryItem(); 
					if(option.getStatus()==false){		
						option.setStatus(true);			
						speciesSymmetry=true;sharedStatus=true;
					
					}else if(option.getStatus()==true){
						if(flag){
							option.setStatus(false);			
							boolean flagTemp=false;
							for (int i=13;i<15;i++){
								if(((EntryItem) optionRows.get(i)).getEntryItem().getStatus()){
									speciesSymmetry=true;
									flagTemp=true;
									break;		
								}
							}
							if(!flagTemp){
								speciesSymmetry=false;
							}
							
							
						}else{
						speciesSymmetry=false;
							option.setStatus(false);	

						}
					
					} 
				}
				
				if(sharedStatus){
					if(!flag){
						for(int i=13;i<15;i++){	
							if(i!=position){
								ItemSeach otherItem=optionRows.get(i);
							if(!otherItem.isSection()){
									EntryItem otherEntry= (EntryItem)optionRows.get(i);
									SearchView otherOption=otherEntry.getEntryItem(); 
									otherOption.setStatus(false);			

						}
					}
					}
					
					}
				}else{
					if(!flag){
						for(int i=13;i<15;i++){
							
						ItemSeach otherItem=optionRows.get(i);
							if(!otherItem.isSection()){
								EntryItem otherEntry= (EntryItem)optionRows.get(i);
								SearchView otherOption=otherEntry.getEntryItem(); 
								otherOption.setStatus(false);			

						}

				}
					}
					
				}
				
				searchAllCombine(false);
			}
	 		// Mammal group, from row 16 to the end of the list.
	 		if(position>15){
				boolean sharedStatus=false;
				ItemSeach item=optionRows.get(position);
				if(!item.isSection()){
					EntryItem entry= (EntryItem)optionRows.get(position);
					SearchView option=entry.getEntryItem(); 
					if(option.getStatus()==false){		
						option.setStatus(true);							
						speciesMammal=true;sharedStatus=true;
					
					}else if(option.getStatus()==true){
						if(flag){
							option.setStatus(false);			
							boolean flagTemp=false;
							for (int i=16;i<optionRows.size();i++){
								if(((EntryItem) optionRows.get(i)).getEntryItem().getStatus()){
									speciesMammal=true;
									flagTemp=true;
									break;		
								}
							}
							if(!flagTemp){
								speciesMammal=false;
							}
							
							
						}else{
							speciesMammal=false;
							option.setStatus(false);	

						}
					
					}
				}
				
				if(sharedStatus){
					if(!flag){
						for(int i=16;i<optionRows.size();i++){	
							if(i!=position){
								ItemSeach otherItem=optionRows.get(i);
							if(!otherItem.isSection()){
									EntryItem otherEntry= (EntryItem)optionRows.get(i);
									SearchView otherOption=otherEntry.getEntryItem(); 
									otherOption.setStatus(false);			

						}
					}
					}
					
					}
				}else{
					if(!flag){
						for(int i=16;i<optionRows.size();i++){
							
						ItemSeach otherItem=optionRows.get(i);
							if(!otherItem.isSection()){
								EntryItem otherEntry= (EntryItem)optionRows.get(i);
								SearchView otherOption=otherEntry.getEntryItem(); 
								otherOption.setStatus(false);			

						}

				}
					}
					
				}
				
				searchAllCombine(false);
			}
			 // Redraws the rows so status changes show. Taps on header rows skip this and change
			 // nothing.
			 adapter.notifyDataSetChanged();
		 	 }
		 }
		});
	}	

	/**
	 * Builds the option rows. Headers sit at positions 0, 6, 9, 12 and 15, and the click handler,
	 * searchAllCombine and clearOptionRows all use fixed indices based on this layout. Each
	 * row's text is the label matched against species data, so renaming a row changes what it
	 * finds.
	 */
	private void makeData(){
		
		SearchView oneToe = new SearchView();oneToe.setFirstImage(R.drawable.number_1);oneToe.setText("1 Toe");oneToe.setStatus(false);
		SearchView twoToes = new SearchView();twoToes.setFirstImage(R.drawable.number_2);twoToes.setText("2 Toes");twoToes.setStatus(false);
		SearchView threeToes = new SearchView();threeToes.setFirstImage(R.drawable.number_3);threeToes.setText("3 Toes");threeToes.setStatus(false);
		SearchView fourToes = new SearchView();fourToes.setFirstImage(R.drawable.number_4);fourToes.setText("4 Toes");
		SearchView fiveToes = new SearchView();fiveToes.setFirstImage(R.drawable.number_5);fiveToes.setText("5 Toes");fiveToes.setStatus(false);



		SearchView roundToes = new SearchView();roundToes.setFirstImage(R.drawable.number_6);roundToes.setText("Toes Round or Oval");roundToes.setStatus(false);
		SearchView notRoundToes = new SearchView();notRoundToes.setFirstImage(R.drawable.number_7);notRoundToes.setText("Toes not Round or Oval");notRoundToes.setStatus(false);
			
		SearchView clawsRegister = new SearchView();clawsRegister.setFirstImage(R.drawable.number_4);clawsRegister.setText("Claws Register");clawsRegister.setStatus(false);
		SearchView clawsDontRegister = new SearchView();clawsDontRegister.setFirstImage(R.drawable.number_6);clawsDontRegister.setText("Claws Don't Register");clawsDontRegister.setStatus(false);
		
		
		
		SearchView furInTrack = new SearchView();furInTrack.setFirstImage(R.drawable.number_8);furInTrack.setText("Fur in Track");furInTrack.setStatus(false);
		SearchView proximalPads = new SearchView();proximalPads.setFirstImage(R.drawable.number_9);proximalPads.setText("Proximal Pads");proximalPads.setStatus(false);
		SearchView hedgehog = new SearchView();hedgehog.setFirstImage(R.drawable.number_10);hedgehog.setText("South African Hedgehog");hedgehog.setStatus(false);
		SearchView dogs = new SearchView();dogs.setFirstImage(R.drawable.number_11);dogs.setText("Dogs, Jackals and Foxes");dogs.setStatus(false);
		SearchView hyraxes = new SearchView();hyraxes.setFirstImage(R.drawable.number_12);hyraxes.setText("Hyraxes");hyraxes.setStatus(false);
		SearchView elephant = new SearchView();elephant.setFirstImage(R.drawable.number_13);elephant.setText("African Elephant");
		SearchView zebras = new SearchView();zebras.setFirstImage(R.drawable.number_14);zebras.setText("Zebras, Donkeys and Horses");	 zebras.setStatus(false);
		SearchView rhinoceroses = new SearchView();rhinoceroses.setFirstImage(R.drawable.number_3);rhinoceroses.setText("Rhinoceroses");	 rhinoceroses.setStatus(false);
		SearchView cats = new SearchView();cats.setFirstImage(R.drawable.number_6);cats.setText("Cats");	 cats.setStatus(false);
		SearchView hyaenas = new SearchView();hyaenas.setFirstImage(R.drawable.number_15);hyaenas.setText("Hyaenas and Aardwolf");hyaenas.setStatus(false);
		SearchView otters = new SearchView();otters.setFirstImage(R.drawable.number_16);otters.setText("Otters, Badgers and Polecat");
		SearchView mongooses = new SearchView();mongooses.setFirstImage(R.drawable.number_17);mongooses.setText("Civet and Mongooses");mongooses.setStatus(false);
		SearchView genets = new SearchView();genets.setFirstImage(R.drawable.number_18);genets.setText("Genets");genets.setStatus(false);
		SearchView primates = new SearchView();primates.setFirstImage(R.drawable.number_19);primates.setText("Primates");
		SearchView aardvark = new SearchView();aardvark.setFirstImage(R.drawable.number_20);aardvark.setText("Aardvark");	 aardvark.setStatus(false);
		SearchView hippopotamus = new SearchView();hippopotamus.setFirstImage(R.drawable.number_21);hippopotamus.setText("Hippopotamus");hippopotamus.setStatus(false);
		SearchView clovenHoofed = new SearchView();clovenHoofed.setFirstImage(R.drawable.number_22);clovenHoofed.setText("Cloven-Hoofed Animals");clovenHoofed.setStatus(false);
		SearchView squirrels = new SearchView();squirrels.setFirstImage(R.drawable.number_23);squirrels.setText("Squirrels");squirrels.setStatus(false);
		SearchView porcupine = new SearchView();porcupine.setFirstImage(R.drawable.number_9);porcupine.setText("Porcupine");porcupine.setStatus(false);
		SearchView springhare = new SearchView();springhare.setFirstImage(R.drawable.number_24);springhare.setText("Springhare");	 springhare.setStatus(false);
		SearchView hares = new SearchView();hares.setFirstImage(R.drawable.number_8);hares.setText("Hares and Rabbits");hares.setStatus(false);
		// Rows are appended in display order, and that order sets the indices the click handler
		// and searchAllCombine rely on.
		optionRows = new ArrayList<ItemSeach>();	
		optionRows.add(new SectionItem("heading,Number of Toes"));
		optionRows.add(new EntryItem(oneToe));optionRows.add(new EntryItem(twoToes));
		optionRows.add(new EntryItem(threeToes));optionRows.add(new EntryItem(fourToes));
		optionRows.add(new EntryItem(fiveToes));
		
		
		
		optionRows.add(new SectionItem("heading,Shape of Toes"));
		optionRows.add(new EntryItem(roundToes));optionRows.add(new EntryItem(notRoundToes));
		optionRows.add(new SectionItem("heading,Claws"));
		optionRows.add(new EntryItem(clawsRegister));optionRows.add(new EntryItem(clawsDontRegister));

		
		optionRows.add(new SectionItem("heading,Other Features"));
		optionRows.add(new EntryItem(furInTrack));optionRows.add(new EntryItem(proximalPads));
		optionRows.add(new SectionItem("heading,Mammal Group"));
		optionRows.add(new EntryItem(hedgehog));
		optionRows.add(new EntryItem(dogs));
		optionRows.add(new EntryItem(hyraxes));
		optionRows.add(new EntryItem(elephant));
		optionRows.add(new EntryItem(zebras));
		optionRows.add(new EntryItem(rhinoceroses));
		optionRows.add(new EntryItem(cats));
		optionRows.add(new EntryItem(hyaenas));
		optionRows.add(new EntryItem(otters));
		optionRows.add(new EntryItem(mongooses));
		optionRows.add(new EntryItem(genets));
		optionRows.add(new EntryItem(primates));
		optionRows.add(new EntryItem(aardvark));
		optionRows.add(new EntryItem(hippopotamus));
		optionRows.add(new EntryItem(clovenHoofed));
		optionRows.add(new EntryItem(squirrels));
		optionRows.add(new EntryItem(porcupine));
		optionRows.add(new EntryItem(springhare));
		optionRows.add(new EntryItem(hares));
		    adapter = new AdapterSearch(getActivity(), optionRows);
		    searchList.setAdapter(adapter);
		    Helper.getListViewSize(searchList);
		    }
	/**
	 * Dispatches taps on the fragment's own views by id. Display metrics and preferences are read
	 * up front because several branches need them.
	 */
	@SuppressLint("NewApi")
	public void onClick(View v) {
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);	
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());		
		int viewId = v.getId();
	
		// Opens the wheel panel. Page scrolling is blocked, the location filter flag is set even
		// before a place is chosen, and sendScroll brings the panel into view.
		if (viewId == R.id.tvStates) {
			mLinearlayout.setLayoutTransition(null);
			ivViewResult.setVisibility(View.GONE);
			scrollview.setEnableScrolling(false);
			rlSpinner.setVisibility(View.VISIBLE);
			speciesSpinner=true;
			sendScroll();
		} else if (viewId == R.id.ivCloseResult) {
			    // Clearing the field also fires the text watcher, which runs its own search. The
			    // lines after it repeat the same reset.
			    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);		
                et.setText("");
                speciesSearch=false; 
                searchAllCombine(false);
		} else if (viewId == R.id.ivSet) {
			  // The scroll target depends on screen density and on the menu key. At xhigh density,
			  // heightPixels 1280 and a root height of 1100 give 1280 + 1100 + 190 = 2570, and
			  // 2840 once 270 is added for a device without a menu key.
			  if(displaymetrics.densityDpi==DisplayMetrics.DENSITY_XHIGH){
				  
				  offset=displaymetrics.heightPixels+rootLayout.getMeasuredHeight()	+190;
				  if(!isMenuExist){
					  offset=offset+270;
				  }
				  
			  }
			  else
			  {
				  offset=displaymetrics.heightPixels+rootLayout.getMeasuredHeight()	-60;
				  if(!isMenuExist){
					  offset=offset+440;
				  }
				  
			  }
			  // Posted so the scroll runs on a later pass of the main loop, after this click has
			  // been handled.
			  new Handler().post(new Runnable() { 
		            public void run() { 
		            	scrollview.smoothScrollTo(0, offset);
		            }
			  });
				// For 300 ms, with ticks every 100 ms, scrolling is kept disabled while the smooth
				// scroll runs. At the end, the wheel panel is hidden and scrolling is re-enabled.
				// The ticks arrive later through the main looper, so they override the enable just
				// below.
				CountDownTimer timer = new CountDownTimer(300, 100){
			        public void onTick(long millisUntilFinished) {
			      	scrollview.setEnableScrolling(false);	
			        }
			        @Override
			        public void onFinish() {
			      	  rlSpinner.setVisibility(View.GONE);	
			      	  scrollview.setEnableScrolling(true);	
 			        }

			    };
			timer.start();
				scrollview.setEnableScrolling(true);
				ivViewResult.setVisibility(View.VISIBLE);
		} else if (viewId == R.id.ivCancel) {
			// Cancel drops the location filter and resets the wheel and label to the placeholder.
			// The stored remembered place is left as it was.
			speciesSpinner=false;
			locationWheel.setCurrentItem(0);
			tvStates.setText(R.string.state);
			scrollview.setEnableScrolling(true);	
			if(displaymetrics.densityDpi==DisplayMetrics.DENSITY_XHIGH){
				offset=displaymetrics.heightPixels+rootLayout.getMeasuredHeight()	+190;
				if(!isMenuExist){
					offset=offset+270;
				}
							}
			else
			{
				offset=displaymetrics.heightPixels+rootLayout.getMeasuredHeight()	-60;
				if(!isMenuExist){
					offset=offset+440;
				}
			}
			new Handler().post(new Runnable() { 
	            public void run() { 
	            	scrollview.smoothScrollTo(0, offset);

	            }
		    });
		  CountDownTimer timer2 = new CountDownTimer(300, 100){
		        public void onTick(long millisUntilFinished) {
		      	scrollview.setEnableScrolling(false);	
		        }
		        @Override
		        public void onFinish() {
		      	  rlSpinner.setVisibility(View.GONE);	
		      	  scrollview.setEnableScrolling(true);	
 		        }

		    };
		    timer2.start();
		    // The "view result" button, hidden when the panel opened, is shown again. The search
		    // reruns because the location filter is now off.
		    ivViewResult.setVisibility(View.VISIBLE);
				searchAllCombine(false);
		} else if (viewId == R.id.ivRememberLocationOn) {
			// Turning remembering on affects only later wheel choices. The current place is not
			// written until the wheel next stops.
			editor.putString("location", "on").commit();
			ivLocationNo.setBackgroundResource(R.drawable.no_default_button);
			ivLocationYes.setBackgroundResource(R.drawable.yes_button_selected);
			
		} else if (viewId == R.id.ivRememberLocationOff) {
				editor.putString("location", "off").commit();
				ivLocationNo.setBackgroundResource(R.drawable.no_default_button_selected);
				ivLocationYes.setBackgroundResource(R.drawable.yes_button);
				
		} else if (viewId == R.id.ivMultipleScreenYes) {
			editor.putString("screen", "yes").commit();
			ivMutilpleScreenYes.setBackgroundResource(R.drawable.yes_button_selected);
			ivMutilpleScreenNo.setBackgroundResource(R.drawable.no_default_button);
		} else if (viewId == R.id.ivMultipleScreenNo) {
			// Switching to single selection clears every option row, since several rows of a group
			// may be on. If other filters are still active afterwards, the whole screen is reset
			// as well.
			editor.putString("screen", "off").commit();
			ivMutilpleScreenYes.setBackgroundResource(R.drawable.yes_button);
			ivMutilpleScreenNo.setBackgroundResource(R.drawable.no_default_button_selected);

			// clearOptionRows runs its own search, so searchReset below reflects only the filters
			// still active without the rows.
			clearOptionRows();
			if(searchReset){
				reIntializing(true);
                searchAllCombine(false);
                setWheelListenerOnce();

			}
		} else if (viewId == R.id.ivUnitInches) {
			
		
			// This branch acts only when the current unit is centimetres. It assumes the unit key
			// is present, which setSeekBarListener ensures on its first run.
			if (sharedPrefs.getString("unit", null).equals("centi")) {
				// Both unit buttons are disabled during the switch so a second tap cannot start
				// another conversion midway.
				ivUnitCenti.setEnabled(false);	
				ivUnitInches.setEnabled(false);
			editor.putString("unit", "inches").commit();
			ivUnitCenti.setBackgroundResource(R.drawable.centimeter_button);
			ivUnitInches.setBackgroundResource(R.drawable.inches_button_selected);
				seekBarLengthStatus=seekBarLenth;
				// Converts the bar values and labels to inches, then reruns the search under the
				// new unit.
				setSeekBarListener();
				searchAllCombine(false);
				ivUnitCenti.setEnabled(true);
				ivUnitInches.setEnabled(true);

					}
		} else if (viewId == R.id.ivUnitCenti) {
			// Mirror of the inch branch, switching to centimetres.
			if (sharedPrefs.getString("unit", null).equals("inches")) {
				ivUnitCenti.setEnabled(false);	
				ivUnitInches.setEnabled(false);
			ivUnitCenti.setBackgroundResource(R.drawable.centimeter_button_selected);
			ivUnitInches.setBackgroundResource(R.drawable.inches_button);
			editor.putString("unit", "centi").commit();
			setSeekBarListener();
			searchAllCombine(false);
			ivUnitCenti.setEnabled(true);
			ivUnitInches.setEnabled(true);

			}
		}
		
	}
	

	/**
	 * Scrolls the page to the bottom 100 ms after the wheel panel is made visible. The wait
	 * happens on a new thread so the main thread is not blocked. The scroll is then posted back to
	 * the handler created on the calling thread, which owns the views.
	 */
	private void sendScroll(){
		 final Handler handler = new Handler();
 
	        Thread t = new Thread(new Runnable() {
	            public void run() {
	                try {
	                    Thread.sleep(100);
	                } catch (InterruptedException e) {
	                }
	                handler.post(new Runnable() {                            
	                	
	                    public void run() {
	                    	scrollview.fullScroll(View.FOCUS_DOWN); 	
 
	                    }
	                });
	            }
	        });
	 
	        t.start();	
	}
    
	/**
	 * Scroll target computed in onClick. It is a field so the posted runnables can read it.
	 */
	int offset;

	
	/**
	 * Animates a view's height between 0 and a target, to expand or collapse it. The view's layout
	 * params must be LinearLayout.LayoutParams, since the constructor casts them.
	 */
	public class MyCustomAnimation extends Animation {
		public static final int EXPAND = 0;
		public static final int COLLAPSE = 1;
		private int mType;
		private int mEndHeight;
		private LinearLayout.LayoutParams mLayoutParams;
		private View mView;


		public int getHeight() {
			return mView.getHeight();
		}

		/**
		 * Replaces the target taken from the view, so the view can expand to a previously stored
		 * height.
		 */
		public void setHeight(int height) {
			this.mEndHeight = height;
		}        

		/**
		 * The target starts as the view's current height. EXPAND starts from 0 and COLLAPSE from
		 * the full height, and the view is made visible in both cases.
		 */
		public MyCustomAnimation(View view, int duration, int type) {
			setDuration(duration);
			mView = view;
			mEndHeight = mView.getHeight();
			mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

			mType = type;
			if (mType == EXPAND) {
				mLayoutParams.height = 0;
			} else {
				mLayoutParams.height = mEndHeight;
			}
			view.setVisibility(View.VISIBLE);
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
					mLayoutParams.height = mEndHeight;
					mView.requestLayout();
				} else {
					mView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public class ShowAnim extends Animation {
	    View view;
	    int targetHeight;

	    public ShowAnim(View view, int targetHeight) {
	        this.view = view;
	        this.targetHeight = targetHeight;
	    }

	    @Override
	    protected void applyTransformation(float interpolatedTime, Transformation t) {
	    }

	    @Override
	    public void initialize(int width, int height, int parentWidth, int parentHeight) {
	        super.initialize(width, height, parentWidth, parentHeight);
	    }

	    @Override
	    public boolean willChangeBounds() {
	        return true;
	    }
	}
	
	
	
	/**
	 * Records the panel's current height in the shared field before collapsing it, so
	 * AnimationOpen can expand back to that height.
	 */
	private void AnimationClose(){
		MyCustomAnimation anim = new MyCustomAnimation(rlSpinner, 400, MyCustomAnimation.COLLAPSE);
		 height=anim.getHeight();
		rlSpinner.startAnimation(anim);	
	}
	
	/**
	 * Expands to the height stored by AnimationClose or StartAnim, not to the panel's current
	 * height.
	 */
	private void AnimationOpen(){
		MyCustomAnimation anim = new MyCustomAnimation(rlSpinner, 400, MyCustomAnimation.EXPAND);
		anim.setHeight(height);
		rlSpinner.startAnimation(anim);	
	}
	
	/**
	 * The stored height becomes 500 dp in pixels, for example 1000 at density 2.0.
	 */
	private void StartAnim (){
        MyCustomAnimation anim = new MyCustomAnimation(rlSpinner, 300, MyCustomAnimation.COLLAPSE);
        height= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,500,getResources().getDisplayMetrics());

        rlSpinner.startAnimation(anim);
      }
	
	/**
	 * Slides a view so its centre lands on the screen centre, adjusted by the height above the
	 * root layout, and keeps it there after the animation. On a 1080×1920 screen with a root
	 * height of 1800, the offset is 120. A 200×100 view at (50, 300) then gets xDest 440 and yDest
	 * 790, so it moves by 390 and 490.
	 */
	private void moveViewToScreenCenter(View view){
		FrameLayout root=(FrameLayout)getActivity().findViewById(R.id.FragmentSearch_root);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// height taken by everything above the root layout
		int topOffset=dm.heightPixels-root.getMeasuredHeight();
		int[] originalPos=new int[2];
		view.getLocationOnScreen(originalPos);
		int xDest=dm.widthPixels/2-view.getMeasuredWidth()/2;
		int yDest=dm.heightPixels/2-view.getMeasuredHeight()/2-topOffset;
		TranslateAnimation anim=new TranslateAnimation(0,xDest-originalPos[0],0,yDest-originalPos[1]);
		anim.setDuration(1000);
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}
	
	/**
	 * Refreshes the heading from the last results. An empty result shows the track_found string;
	 * otherwise the heading shows the count. Before the first search the list is null and the
	 * heading is left alone.
	 */
	public void trackFound(){
		if(searchingAllData!=null){
			if(searchingAllData.size()==0){
				tvHeading.setText(R.string.track_found);
			}
			else{
				tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
			}
		}
		
	}
	
	
	/**
	 * Sets or clears the text field for outside callers, with the searchText guard keeping the
	 * watcher from searching on the change. With flag true, the name search runs here through
	 * searchAllCombine(true), which updates the heading and reset state but sends nothing to the
	 * details fragment. With flag false, the name filter is dropped without a new search.
	 */
	void searchEditTextBehavor(boolean flag,String value){
		searchText=true;
		if(flag){
			et.setText(value);
			// Puts the caret at the end so further typing appends.
			et.setSelection(et.getText().length());
			searchValueEdit=value;
			speciesSearch=true;
            searchAllCombine(true);
		}else{
			et.setText("");
			ivClose.setVisibility(View.INVISIBLE);
			speciesSearch=false; 
			searchValueEdit="";
		}
		searchText=false;
		
	}
	
	
	/**
	 * Sends results to the details fragment along with the current field text. The two branches
	 * differ only in passing flag as true or false; spinner is passed through unchanged.
	 */
	private void setAllSearching(ArrayList<Species> items, boolean flag, boolean spinner){
		if(searchingAllData!=null){
		if(flag){
			detailsFragment.showSearcFragmentData(items,et.getText().toString(),true,spinner);

		}else{
			detailsFragment.showSearcFragmentData(items ,et.getText().toString(),false,spinner);

		}
	}
		}
	
	
	/**
	 * Name of the place chosen on the wheel; empty until one is chosen or restored.
	 */
	String location ="";
	/**
	 * Rebuilds the result list from the active filters in a fixed order: length, width, toes,
	 * shape, claws, symmetry, mammal group, location, then the name text. The first active filter
	 * starts from the full species list, and each later one keeps only the matches in the list so
	 * far. Every filter writes the running count to the heading. With flag true, the result is not
	 * sent to the details fragment.
	 */
	private void searchAllCombine(boolean flag){
		((Activity_Main) getActivity()).flagSearch=true;
        searchingAllData=new ArrayList<Species>();		
		// Set by every filter except the text one. Below, it decides which list is handed on.
		boolean spinnerFound=false;
		
		//length
		if(speciesLength){
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String checkUnit=sharedPrefs.getString("unit", null);
		    // In inches, the stored lengths are divided by 25.4 for comparison with the bar value.
		    // A bar value of 5.0 keeps a species whose range is 100 to 150, since 3.9 ≤ 5.0 ≤ 5.9.
		    if(checkUnit==null || checkUnit.equals("inches")){
		    	for(int i=0;i<speciesCommon.size();i++){
		    		if(speciesCommon.get(i).getTrackFeatures().getMinTrackLength()/2.54/10<=seekBarLenth &&
		    		speciesCommon.get(i).getTrackFeatures().getMaxTrackLength()/2.54/10>=seekBarLenth){
		    			searchingAllData.add(speciesCommon.get(i));
		    		}
		    	}
		    	tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
                spinnerFound=true;
		    }
		    else{
		    	// In centimetres, the stored values, rounded to one decimal, are compared with the
		    	// bar value times ten, so a bar value of 12.7 compares against 127.
		    	for(int i=0;i<speciesCommon.size();i++){
		    		if(Float.parseFloat(roundToOneDigit(speciesCommon.get(i).getTrackFeatures().getMinTrackLength()))<=seekBarLenth*10 &&
		    		Float.parseFloat(roundToOneDigit(speciesCommon.get(i).getTrackFeatures().getMaxTrackLength()))>=seekBarLenth*10){
		    			searchingAllData.add(speciesCommon.get(i));
		    		}
		    	}
		    	tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
                spinnerFound=true;

		    }
		    
		}
		
		//width
		if(speciesWidth){
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String checkUnit=sharedPrefs.getString("unit", null);
		if(checkUnit==null || checkUnit.equals("inches")){
				// Width starts from the full list only when length is off and nothing has been
				// found yet. If length is on but matched nothing, narrowing the empty list keeps
				// the result at zero.
				if(searchingAllData.size()==0 && !speciesLength){
			    	for(int i=0;i<speciesCommon.size();i++){
			    		if(speciesCommon.get(i).getTrackFeatures().getMinTrackWidth()/2.54/10<=seekBarWidth &&
			    		speciesCommon.get(i).getTrackFeatures().getMaxTrackwidth()/2.54/10>=seekBarWidth){
			    			searchingAllData.add(speciesCommon.get(i));
			    		}
			    	}
				}else{
		    	// Narrows the length result using the same inch conversion as above.
		    	ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
		    	for(int i=0;i<searchingAllData.size();i++){
		    		if(searchingAllData.get(i).getTrackFeatures().getMinTrackWidth()/2.54/10<=seekBarWidth &&
		    		searchingAllData.get(i).getTrackFeatures().getMaxTrackwidth()/2.54/10>=seekBarWidth){
		    			searchingDataCompare.add(searchingAllData.get(i));
		    		}
		    	}
		    		searchingAllData=null;
			    	searchingAllData=searchingDataCompare;
			    }
		    }
		    else{
		    	if(searchingAllData.size()==0 && !speciesLength){
			    	for(int i=0;i<speciesCommon.size();i++){
			    		if(Float.parseFloat(roundToOneDigit(speciesCommon.get(i).getTrackFeatures().getMinTrackWidth()))<=seekBarWidth*10 &&
			    		Float.parseFloat(roundToOneDigit(speciesCommon.get(i).getTrackFeatures().getMaxTrackwidth()))>=seekBarWidth*10){
			    			searchingAllData.add(speciesCommon.get(i));
			    		}
			    		
			    	}
			    }else{
		    	
		    	ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
		    	for(int i=0;i<searchingAllData.size();i++){
		    		if(Float.parseFloat(roundToOneDigit(searchingAllData.get(i).getTrackFeatures().getMinTrackWidth()))<=seekBarWidth*10 &&
		    		Float.parseFloat(roundToOneDigit(searchingAllData.get(i).getTrackFeatures().getMaxTrackwidth()))>=seekBarWidth*10){
		    			searchingDataCompare.add(searchingAllData.get(i));
		    		}
		    	}
		    		searchingAllData=null;
			    	searchingAllData=searchingDataCompare;
			    }
		    
		    }
		    tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
            spinnerFound=true;

		}
		//toes
		if(speciesToes){
			// Collects the labels of the toe rows that are on. These exact texts are searched for
			// inside each species' toe entries.
			ArrayList<String> allStatus=new ArrayList<String>();
			for(int i=1;i<6;i++){
				if(!optionRows.get(i).isSection()){
					EntryItem entry= (EntryItem)optionRows.get(i);
    				SearchView option=entry.getEntryItem();
        			if(option.getStatus()){
        				allStatus.add(option.getText());
        				
        			}
				}
			}
			
			if(searchingAllData.size()==0 && !speciesLength && !speciesWidth){
		    	for(int i=0;i<speciesCommon.size();i++){
		    		ArrayList<String> traceList = speciesCommon.get(i).getTrackFeatures().getNumberOfToes();
		    		int count=0;
		    		for(int t=0;t<traceList.size();t++){
		    			for(int x=0;x<allStatus.size();x++){
		    				// Counts every pair of a species entry and a selected label in which
		    				// the entry contains the label.
		    				if(traceList.get(t).contains(allStatus.get(x))){
		    					count++;
		    				}
		    			}
		    		}
		    		
		    		// A species is kept only when the count equals the number of selected labels.
		    		// With "2 Toes" and "4 Toes" selected, entries ["4 Toes", "2 Toes"] give 2 and
		    		// match. With only "4 Toes" selected, two entries that both contain it also
		    		// give 2, which is not 1, so the species is dropped.
		    		if(count==allStatus.size()){
		    			searchingAllData.add(speciesCommon.get(i));
		    		}
		    		
		    	}
			}
			else{
		    ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
		    for(int i=0;i<searchingAllData.size();i++){
		    	ArrayList<String> traceList = searchingAllData.get(i).getTrackFeatures().getNumberOfToes();
	    		int count=0;
	    		for(int t=0;t<traceList.size();t++){
	    			for(int x=0;x<allStatus.size();x++){
	    				if(traceList.get(t).contains(allStatus.get(x))){
	    					count++;
	    				}
	    			}
	    		}
	    		
	    		if(count==allStatus.size()){
	    			searchingDataCompare.add(searchingAllData.get(i));
	    		}
		    }
		    searchingAllData=null;
		    searchingAllData=searchingDataCompare;
			}
	    tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
        spinnerFound=true;
		}
		
		
		
		//shape
		if(speciesShape){
			ArrayList<String> allStatus=new ArrayList<String>();
			for(int i=7;i<9;i++){
				if(!optionRows.get(i).isSection()){
					EntryItem entry= (EntryItem)optionRows.get(i);
    				SearchView option=entry.getEntryItem();
        			if(option.getStatus()){
        				allStatus.add(option.getText());
        				
        			}
				}
			}
			
			// Starts from the full list only when no earlier filter is active and nothing has been
			// found yet.
			if(searchingAllData.size()==0 && !speciesLength && !speciesWidth & !speciesToes){
		    	for(int i=0;i<speciesCommon.size();i++){
		    		ArrayList<String> traceList = speciesCommon.get(i).getTrackFeatures().getShapeOfToes();
		    		int count=0;
		    		for(int t=0;t<traceList.size();t++){
		    			for(int x=0;x<allStatus.size();x++){
		    				if(traceList.get(t).contains(allStatus.get(x))){
		    					count++;
		    				}
		    			}
		    		}
		    		
		    		if(count==allStatus.size()){
		    			searchingAllData.add(speciesCommon.get(i));
		    		}
		    		
		    	}
			}
			else{
		    ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
		    for(int i=0;i<searchingAllData.size();i++){
		    	ArrayList<String> traceList = searchingAllData.get(i).getTrackFeatures().getShapeOfToes();
	    		int count=0;
	    		for(int t=0;t<traceList.size();t++){
	    			for(int x=0;x<allStatus.size();x++){
	    				if(traceList.get(t).contains(allStatus.get(x))){
	    					count++;
	    				}
	    			}
	    		}
	    		
	    		if(count==allStatus.size()){
	    			searchingDataCompare.add(searchingAllData.get(i));
	    		}
		    }
		    searchingAllData=null;
		    searchingAllData=searchingDataCompare;
			}
	    tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
        spinnerFound=true;
		}
		
		
		
		//claws
		if(speciesClaws){
			// Same label collection and counting as for toes, over rows 10 and 11 and each
			// species' claw entries.
			ArrayList<String> allStatus=new ArrayList<String>();
			for(int i=10;i<12;i++){
				if(!optionRows.get(i).isSection()){
					EntryItem entry= (EntryItem)optionRows.get(i);
    				SearchView option=entry.getEntryItem();
        			if(option.getStatus()){
        				allStatus.add(option.getText());
        				
        			}
				}
			}
			
			if(searchingAllData.size()==0 && !speciesLength && !speciesWidth && !speciesToes && !speciesShape){
		    	for(int i=0;i<speciesCommon.size();i++){
		    		ArrayList<String> traceList = speciesCommon.get(i).getTrackFeatures().getClaws();
		    		int count=0;
		    		for(int t=0;t<traceList.size();t++){
		    			for(int x=0;x<allStatus.size();x++){
		    				if(traceList.get(t).contains(allStatus.get(x))){
		    					count++;
		    				}
		    			}
		    		}
		    		
		    		if(count==allStatus.size()){
		    			searchingAllData.add(speciesCommon.get(i));
		    		}
		    		
		    	}
			}
			else{
		    ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
		    for(int i=0;i<searchingAllData.size();i++){
		    	ArrayList<String> traceList = searchingAllData.get(i).getTrackFeatures().getClaws();
	    		int count=0;
	    		for(int t=0;t<traceList.size();t++){
	    			for(int x=0;x<allStatus.size();x++){
	    				if(traceList.get(t).contains(allStatus.get(x))){
	    					count++;
	    				}
	    			}
	    		}
	    		
	    		if(count==allStatus.size()){
	    			searchingDataCompare.add(searchingAllData.get(i));
	    		}
		    }
		    searchingAllData=null;
		    searchingAllData=searchingDataCompare;
			}
	    tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
        spinnerFound=true;
		}
		
		
		
		
		//symmetry
		if(speciesSymmetry){
			ArrayList<String> allStatus=new ArrayList<String>();
			for(int i=13;i<15;i++){
				if(!optionRows.get(i).isSection()){
					EntryItem entry= (EntryItem)optionRows.get(i);
    				SearchView option=entry.getEntryItem();
        			if(option.getStatus()){
        				allStatus.add(option.getText());
        				
        			}
				}
			}
			
			if(searchingAllData.size()==0 && !speciesLength && !speciesWidth && !speciesToes && !speciesShape && !speciesClaws){
		    	for(int i=0;i<speciesCommon.size();i++){
		    		ArrayList<String> traceList = speciesCommon.get(i).getTrackFeatures().getTrackSymmetry();
		    		int count=0;
		    		for(int t=0;t<traceList.size();t++){
		    			for(int x=0;x<allStatus.size();x++){
		    				if(traceList.get(t).contains(allStatus.get(x))){
		    					count++;
		    				}
		    			}
		    		}
		    		
		    		if(count==allStatus.size()){
		    			searchingAllData.add(speciesCommon.get(i));
		    		}
		    		
		    	}
			}
			else{
		    ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
		    for(int i=0;i<searchingAllData.size();i++){
		    	ArrayList<String> traceList = searchingAllData.get(i).getTrackFeatures().getTrackSymmetry();
	    		int count=0;
	    		for(int t=0;t<traceList.size();t++){
	    			for(int x=0;x<allStatus.size();x++){
	    				if(traceList.get(t).contains(allStatus.get(x))){
	    					count++;
	    				}
	    			}
	    		}
	    		
	    		if(count==allStatus.size()){
	    			searchingDataCompare.add(searchingAllData.get(i));
	    		}
		    }
		    searchingAllData=null;
		    searchingAllData=searchingDataCompare;
			}
	    tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
        spinnerFound=true;
		}
		
		
		
		//mammalGroup
		if(speciesMammal){
			ArrayList<String> allStatus=new ArrayList<String>();
			for(int i=16;i<optionRows.size();i++){
				if(!optionRows.get(i).isSection()){
					EntryItem entry= (EntryItem)optionRows.get(i);
    				SearchView option=entry.getEntryItem();
        			if(option.getStatus()){
        				String label=option.getText();
        				// Three labels are cut down to their tail before matching, so a species
        				// entry only needs to contain, for example, "Jackals and Foxes" to match
        				// the row "Dogs, Jackals and Foxes".
        				if(label.contains("Jackals and Foxes")){
        					label="Jackals and Foxes";	
        				}else if(label.contains("Donkeys and Horses")){
        					label="Donkeys and Horses";	
        				}else if(label.contains("Badgers and Polecat")){
        					label="Badgers and Polecat";	
        				}
        				allStatus.add(label);
        				
        			}
				}
			}
			
			if(searchingAllData.size()==0 && !speciesLength && !speciesWidth && !speciesToes && !speciesShape && !speciesClaws && !speciesSymmetry){
		    	for(int i=0;i<speciesCommon.size();i++){
		    		ArrayList<String> traceList = speciesCommon.get(i).getTrackFeatures().getMammalGroup();
		    		int count=0;
		    		for(int t=0;t<traceList.size();t++){
		    			for(int x=0;x<allStatus.size();x++){
		    				if(traceList.get(t).contains(allStatus.get(x))){
		    					count++;
		    				}
		    			}
		    		}
		    		
		    		if(count==allStatus.size()){
		    			searchingAllData.add(speciesCommon.get(i));
		    		}
		    		
		    	}
			}
			else{
		    ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
		    for(int i=0;i<searchingAllData.size();i++){
		    	ArrayList<String> traceList = searchingAllData.get(i).getTrackFeatures().getMammalGroup();
	    		int count=0;
	    		for(int t=0;t<traceList.size();t++){
	    			for(int x=0;x<allStatus.size();x++){
	    				if(traceList.get(t).contains(allStatus.get(x))){
	    					count++;
	    				}
	    			}
	    		}
	    		
	    		if(count==allStatus.size()){
	    			searchingDataCompare.add(searchingAllData.get(i));
	    		}
		    }
		    searchingAllData=null;
		    searchingAllData=searchingDataCompare;
			}
	    tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
        spinnerFound=true;
		}
		
		//spinner
		if(speciesSpinner){
			// As the first filter, a species matches when any of its location entries contains the
			// name preceded by a space, compared in lower case. The inner loop stops at the first
			// hit, so each species is added once.
			if(searchingAllData.size()==0 && !speciesLength && !speciesWidth && !speciesToes && !speciesShape && !speciesClaws && !speciesSymmetry && !speciesMammal  ){
			    for(int j=0;j<speciesCommon.size();j++){
			    	boolean loop=true;
			    	ArrayList<String> locations = speciesCommon.get(j).getTrackFeatures().getLocation();
			    	for(int p=0;p<locations.size();p++){
			    		if(loop){
			    		String place=locations.get(p).toLowerCase();
			    		if(place.contains(" "+location.toLowerCase())){
			    			searchingAllData.add(speciesCommon.get(j));
				    		loop=false;
				    		break;
			    		}
			    		}
			    	}
			    }
			}
			else{
		    ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
		    for(int i=0;i<searchingAllData.size();i++){
		    	ArrayList<String> locations = searchingAllData.get(i).getTrackFeatures().getLocation();
		    	for(int p=0;p<locations.size();p++){
		    		// As a later filter, a location entry must equal the space-prefixed name
		    		// exactly, again in lower case.
		    		if(locations.get(p).toLowerCase().equals(" "+location.toLowerCase())){
		    			searchingDataCompare.add(searchingAllData.get(i));
		    		}
		    	}
		    }
		    searchingAllData=null;
		    searchingAllData=searchingDataCompare;	
			}
		    tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");
            spinnerFound=true;
			    
			
		}
		
		
		
		
		
		// results before the text filter; handed on when another filter is active
		ArrayList<Species> searchValue=searchingAllData; 
		
		
		//search text
		if(speciesSearch){	
			// The name filter starts from the full list only when every other filter is off. It
			// matches the typed text anywhere in the common name or, failing that, the Latin name,
			// ignoring case, so "zeb" matches a common name containing "Zebra".
			if(searchingAllData.size()==0 && !speciesSpinner && !speciesLength && !speciesWidth && !speciesToes && !speciesShape && !speciesClaws && !speciesSymmetry && !speciesMammal){
				for(int i=0;i<speciesCommon.size();i++){
					if(speciesCommon.get(i).getCommanName().toLowerCase().contains(searchValueEdit.toLowerCase())){
						searchingAllData.add(speciesCommon.get(i));

					}else{
						if(speciesCommon.get(i).getLatinName().toLowerCase().contains(searchValueEdit.toLowerCase())){
							searchingAllData.add(speciesCommon.get(i));	

						}	
					}
			   }	
			}else{
			ArrayList<Species> searchingDataCompare=new ArrayList<Species>();
				for(int i=0;i<searchingAllData.size();i++){
					if(searchingAllData.get(i).getCommanName().toLowerCase().contains(searchValueEdit.toLowerCase())){
						searchingDataCompare.add(searchingAllData.get(i));

					}else{
						if(searchingAllData.get(i).getLatinName().toLowerCase().contains(searchValueEdit.toLowerCase())){
							searchingDataCompare.add(searchingAllData.get(i));	
			}
			
			}
			}
				searchingAllData=null;
			    searchingAllData=searchingDataCompare;		
			}
			tvHeading.setText(String.valueOf(searchingAllData.size())+" Tracks Found");

		}
		
		
		// With no filter active, the heading shows the size of the full species list, the reset
		// button turns white, searchReset is cleared, and the empty list is handed on with flag
		// false.
		if(searchingAllData.size()==0 && !speciesSearch && !speciesLength && !speciesWidth && !speciesToes && !speciesShape && !speciesClaws && !speciesSymmetry && !speciesMammal  && !speciesSpinner){
			tvHeading.setText(String.valueOf(speciesCommon.size())+" Tracks Found");	
			ivReset.setTextColor(Color.WHITE);
		    searchReset=false;
	        if(!flag){
	    	setAllSearching(searchingAllData,false,spinnerFound);
	        }
		}else{
			// With any filter active, the reset button turns red and searchReset is set. If a
			// non-text filter ran, the list from before the text filter is handed on; otherwise
			// the text result is.
			searchReset=true;
			ivReset.setTextColor(Color.RED);
			if(!flag){
			if(spinnerFound){
			setAllSearching(searchValue,true,true);
			}
			else{
				setAllSearching(searchingAllData,true,false);
			}
			}
		}	
	}
	
	/**
	 * Handles the reset button in the activity's header. It first closes the options panel if the
	 * activity reports it open. Then, only if the last search had an active filter, it rebuilds
	 * the screen, reruns the search and restores a remembered location.
	 */
	View.OnClickListener ViewClickListenerClose = new View.OnClickListener() {

		public void onClick(View v) {
			if(((Activity_Main)getActivity()).flagOptions){
		        ((Activity_Main)getActivity()).flagOptions=false;
		        tvOptions.setTextColor(Color.WHITE);
		        setVility(false);
			}
			if(searchReset){
				reIntializing(true);
                searchAllCombine(false);
                setWheelListenerOnce();
			}

		}
		
	
	};

	/**
	 * Delegates to Activity_Main.changeViewPagerItem; which page is shown is decided there.
	 */
	View.OnClickListener ViewClickListenerShowResult = new View.OnClickListener() {

		public void onClick(View v) {
			  ((Activity_Main) getActivity()).changeViewPagerItem();

		}
	
	};
               	
		          /**
		           * A selectable row wrapping one SearchView. The click handler and
		           * searchAllCombine read and change its status in place.
		           */
		          public class EntryItem implements ItemSeach {
		         
		        	  public final SearchView search;
		        	  
		          
		        	  public EntryItem( SearchView search) {		             
		        	  this.search = search;
		        	  }
		        	  
		        	  public SearchView getEntryItem(){
		        		return search;  
		        	  }
					@Override
					public boolean isSection() {
					  return false;
						}			       
		            }
		          	/**
		          	 * A header row whose title is the string makeData passes in, including the
		          	 * "heading," prefix.
		          	 */
		          	public class SectionItem implements ItemSeach {
		         private final String title;
		         
		          public SectionItem(String title) {
		              this.title = title;
		          }
		         
		          public String getTitle() {
		              return title;
		          }
		         
					@Override
					public boolean isSection() {
					return true;
					}
		          }
				
					/**
					 * Lets the list hold headers and entries together. Callers test isSection
					 * before casting to EntryItem.
					 */
					public interface ItemSeach {
						
						
			          public abstract boolean isSection();					         
			          }
					
					
	List<Species> speciesCommon;
	SharedPreferences setting;
	SharedPreferences.Editor editor;
	ImageView ivLocationYes,ivLocationNo;
	ImageView ivUnitInches,ivUnitCenti;
	ImageView ivMutilpleScreenYes,ivMutilpleScreenNo;
LinearLayout rlOption;

/**
 * Shows the options panel with the slide-down animation or hides it with the slide-up one. Opening
 * also closes the wheel panel if it is open. Hiding sets flaganimation false first, so
 * onAnimationEnd makes the panel GONE once it has slid away.
 */
public void setVility(boolean value){
	if(value){
		flaganimation=true;
		// Fill-after keeps the panel at its end position until onAnimationEnd clears the
		// animation.
		animSideDown.setFillAfter(true);
		rlOption.setVisibility(View.VISIBLE);
		rlOption.bringToFront();
		rlOption.startAnimation(animSideDown);
		if(rlSpinner.getVisibility()==View.VISIBLE){
			rlSpinner.setVisibility(View.GONE);	
			scrollview.setEnableScrolling(true);
			ivViewResult.setVisibility(View.VISIBLE);
		}
	}else{
		flaganimation=false;
		animSlideUp.setFillAfter(true);
		rlOption.startAnimation(animSlideUp);
		
	}
	
	
}


	@Override
	public void onAnimationEnd(Animation animation) {
		rlOption.clearAnimation();
		if(!flaganimation){
			rlOption.setVisibility(View.GONE);
		}
		
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}


	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * Turns off every option row in all five groups and clears their flags. Length, width,
	 * location and text are left as they are, and the list is then redrawn and searched again.
	 */
	void clearOptionRows(){
		for(int i=1;i<6;i++){	
						ItemSeach otherItem=optionRows.get(i);
					if(!otherItem.isSection()){
							EntryItem otherEntry= (EntryItem)optionRows.get(i);
							SearchView otherOption=otherEntry.getEntryItem(); 
							otherOption.setStatus(false);			

		   }
		}
		for(int i=7;i<9;i++){	
			ItemSeach otherItem=optionRows.get(i);
		if(!otherItem.isSection()){
				EntryItem otherEntry= (EntryItem)optionRows.get(i);
				SearchView otherOption=otherEntry.getEntryItem(); 
				otherOption.setStatus(false);			

  }
		}
		for(int i=10;i<12;i++){	
			ItemSeach otherItem=optionRows.get(i);
		if(!otherItem.isSection()){
				EntryItem otherEntry= (EntryItem)optionRows.get(i);
				SearchView otherOption=otherEntry.getEntryItem(); 
				otherOption.setStatus(false);			

  				}
		}
		for(int i=13;i<15;i++){	
			ItemSeach otherItem=optionRows.get(i);
		if(!otherItem.isSection()){
				EntryItem otherEntry= (EntryItem)optionRows.get(i);
				SearchView otherOption=otherEntry.getEntryItem(); 
				otherOption.setStatus(false);			

  				}
		}
		for(int i=16;i<optionRows.size();i++){	
			ItemSeach otherItem=optionRows.get(i);
		if(!otherItem.isSection()){
				EntryItem otherEntry= (EntryItem)optionRows.get(i);
				SearchView otherOption=otherEntry.getEntryItem(); 
				otherOption.setStatus(false);			

  				}
		}
		speciesClaws=false;speciesShape=false; speciesSymmetry=false; speciesToes=false; speciesMammal=false;
		adapter.notifyDataSetChanged();
		searchAllCombine(false);
	}
	

    
    /**
     * Formats with one decimal and a US decimal point, so 12.74 gives "12.7". The format also
     * appends a line separator, which Float.parseFloat, applied by every caller, trims as
     * whitespace. On a formatting error the result is an empty string.
     */
    public String roundToOneDigit(float value){
		String roundFloatNumber="";
    	try{
		 roundFloatNumber=String.format(Locale.US,"%.1f%n",value);
		}catch(Exception e){
		  Log.e("TAG",e.getMessage());
		  roundFloatNumber="";
		}
		  return roundFloatNumber;
		}
	
	
	/**
	 * Makes English the process default locale and applies it to this fragment's resources before
	 * any view is created. Locale.setDefault affects the whole process, not only this screen.
	 */
	private void setConf(){
		Locale locale = new Locale("en"); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, null);
	}
}
