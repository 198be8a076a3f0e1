/*
 * Shows the track section list for the species currently selected in DetailViewActivity, with its
 * front and rear track images and its name in the action bar title. When the view is created it
 * collects views from both its own layout and the host activity, registers a local broadcast
 * receiver, and loads the species at DetailViewActivity.counter through setItemByPosition, which
 * is public and can be called for another position. The species comes from
 * FragmentFavourite.otherList or FragmentSpecies.selectedSpeciesItem, depending on the activity's
 * isFavourite flag. Received broadcasts forward a position and height to the TrackAdapter, and a
 * one-time zoom hint dialog appears after a short delay.
 */
package com.normerio.itrack.DetailView.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misatra.library.DetailView.Adapters.TrackAdapter;
import com.misatra.library.FragmentFavourite;
import com.misatra.library.FragmentSpecies;
import com.misatra.library.R;
import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.Species;
import com.misatra.library.classes.TrackSection;
import com.normerio.misatra.DetailViewActivity;

import java.io.IOException;
import java.util.ArrayList;

public class TrackFragment extends Fragment implements Animation.AnimationListener, AdapterView.OnItemClickListener {

	public static final String TAG = "DetailView-Dev";

	// Calss Refrences
	ListView mlistView;
	TextView textLeft, textRight;
	TextView mTitle;
	LinearLayout layoutHand;
	ImageView  btnActionButton;
	FrameLayout rootLayout;
	ViewPager viewPager;
	// ArrayList
	public ArrayList<TrackSection> mTrackList;
	// Animation
	Animation animIn, animOut;
	// Global Variable;
	Species species = null;
	boolean isClick = true;
	int postion;
	TrackAdapter mAdapter;
	View listHeader;
	int count = 1;
	/**
	 * Read once when the fragment object is constructed, so it keeps the size the static list had
	 * at that moment.
	 */
	int itemSize=FragmentSpecies.selectedSpeciesItem.size();
	// ArrayList

	public ArrayList<TrackSection> mTrackList2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Setting Inflater

		View view = inflater.inflate(R.layout.track_fragment, container,
				false);

		// Initializing All views
		IntializeXmlView(view);

		// Custom header view
		listHeader = getActivity().getLayoutInflater().inflate(
				R.layout.header_image, null);
		// Listens for local broadcasts with the action "custom-event-name". The matching
		// unregister is in onDestroy, so the receiver stays registered for the fragment's whole
		// life, not just its view's.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mMessageReceiver, new IntentFilter("custom-event-name"));
		// Getting Postion from DetailViewActivity

		postion = DetailViewActivity.counter;
		Log.d(TAG, "Track Postion" + postion);
		// SetItems By postion
		setItemByPosition(postion);
		// Total and interval are both 300 ms, so no ticks occur and onFinish runs once, after
		// onCreateView has returned.
		CountDownTimer timer = new CountDownTimer(300, 300) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
// Shows the zoom hint only while the preference flag is set, then clears the flag so the hint
// appears once per install. A fragment already detached shows nothing.
if (getActivity() != null && PreferencesHelper.getInstance(getActivity())
		.getSingleTap()) {
	showCustomDialog("", "    Single Tap a Photo to Zoom    ");
	PreferencesHelper.getInstance(getActivity())
			.setSingleTap(false);
				}
			}
		};
		timer.start();
		return view;
	}

	// For Initializing views
	@SuppressLint("NewApi")
	private void IntializeXmlView(View view) {
		// rootLayout and viewPager belong to the host activity's layout, not this fragment's, so
		// they are looked up through getActivity(). Both are passed to TrackAdapter.
		rootLayout = (FrameLayout) getActivity().findViewById(
				R.id.detailView_mainLayout);
		viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager1);
		// Animation initialize
			animIn = AnimationUtils
					.loadAnimation(getActivity(), R.anim.move_down1);
			animOut = AnimationUtils
					.loadAnimation(getActivity(), R.anim.move_up1);
		// Linear Layout
		layoutHand = (LinearLayout) view.findViewById(R.id.trackTop_Layout);

		// TextView
		textLeft = (TextView) view.findViewById(R.id.trackTop_textLeft);
		// The cast requires the host to be DetailViewActivity. Its bold font and action bar custom
		// view are reused here.
		textLeft.setTypeface(((DetailViewActivity) getActivity()).mFontBold);
		textRight = (TextView) view.findViewById(R.id.trackTop_textRight);
		textRight.setTypeface(((DetailViewActivity) getActivity()).mFontBold);
		mTitle = (TextView) ((DetailViewActivity) getActivity()).mActionBar
				.getCustomView().findViewById(R.id.detailcustom_actionbar_title);
		// ImageView
		btnActionButton = (ImageView) ((DetailViewActivity) getActivity()).mActionBar
				.getCustomView().findViewById(R.id.detailcustom_actionButton);

		// ListView
		mlistView = (ListView) view.findViewById(R.id.TrackFragment_listView);
	}

	// Shows the species at the given position
	public void setItemByPosition(int position) {
		try {
			// Gettin Data by Position
			Species spec = DetailViewActivity.isFavourite == true ? FragmentFavourite.otherList
					.get(position) : ((FragmentSpecies.EntryItem) FragmentSpecies.selectedSpeciesItem.get(
					position)).species;
			if (spec.isIsFavourite()) {
				((DetailViewActivity) getActivity()).btnFavrt
						.setImageResource(R.drawable.favourite_btn_selected);
			} else {
				((DetailViewActivity) getActivity()).btnFavrt
						.setImageResource(R.drawable.favourite_btn_normal);
			}
			// Both fields reference the species' own list object, so changes made through either
			// one are seen by the species too.
			mTrackList = spec.trackSection;
			mTrackList2 = spec.trackSection;
			Log.v(TAG, " List Size " + mTrackList);
			if (((DetailViewActivity) getActivity()).isLatin) {
				mTitle.setText(spec.getLatinName());
			} else {
				mTitle.setText(spec.getCommanName());
			}
			// For setting mListView itmes.
			mAdapter = null;
			// A species without track sections leaves the images and the list showing whatever
			// they held before.
			if (mTrackList != null) {

				try {
					Bitmap bitmap_image1, bitmap_image2;
					// The lite build reads images from the APK assets under image/, and other
					// builds read them from the expansion zip under itrackAsset/image/. An
					// IOException stops loading any remaining image and prints the trace, but the
					// adapter below is still built.
					if (PreferencesHelper.getInstance(getActivity())
							.getVersion().equalsIgnoreCase("lite")) {
						bitmap_image1 = BitmapFactory.decodeStream(getActivity().getAssets().open("image/" + spec.getFrontTrackImage()));
						((DetailViewActivity) getActivity()).imageLeft
								.setImageBitmap(bitmap_image1);
						bitmap_image2 = BitmapFactory.decodeStream(getActivity().getAssets().open("image/" + spec.getRearTrackImage()));
						((DetailViewActivity) getActivity()).imageRight
								.setImageBitmap(bitmap_image2);
					} else {
						bitmap_image1 = BitmapFactory
								.decodeStream(MyApplication.expansionZipFile
										.getInputStream("itrackAsset/image/"
												+ spec.getFrontTrackImage()));
						((DetailViewActivity) getActivity()).imageLeft
								.setImageBitmap(bitmap_image1);

						bitmap_image2 = BitmapFactory
								.decodeStream(MyApplication.expansionZipFile
										.getInputStream("itrackAsset/image/"
												+ spec.getRearTrackImage()));
						((DetailViewActivity) getActivity()).imageRight
								.setImageBitmap(bitmap_image2);
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				// Because mAdapter is cleared a few lines up, each call builds and attaches a new
				// TrackAdapter for the current species.
				if (mAdapter == null) {
					mAdapter = new TrackAdapter(getActivity(), mTrackList,
							spec, mlistView, rootLayout, viewPager);
					mlistView.setAdapter(mAdapter);
				} else {
					mAdapter.SetItemAgain(mTrackList);
				}

			}
		}catch (ClassCastException ec) {
			Log.v(TAG, "class" + ec);
			// When the entry is not an EntryItem, this calls the activity's up or down handler,
			// chosen by its isUpButtonPress flag.
			if(((DetailViewActivity)getActivity()).isUpButtonPress){
				((DetailViewActivity)getActivity()).setUpButtonSpecies();
				
			}else{
				((DetailViewActivity)getActivity()).setDownButtonSpecies();
			}
			
		} catch (NullPointerException e1) {
			// A NullPointerException, for example when getActivity() returns null on a detached
			// fragment, is only logged.
			Log.v(TAG, "NullPointer" + e1);
		}

	}
	public void scrollTo(){
		// Animates the list back to its first row. mlistView is only set after onCreateView has
		// run.
		mlistView.smoothScrollToPosition(0);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(mMessageReceiver);

	}

	// Passes the received position and height to the adapter
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Get extra data included in the Intent
			String mymessage = intent.getStringExtra("message");
			// Missing extras default to 0 for both pos and h.
			int pos = intent.getIntExtra("pos", 0);
			int h = intent.getIntExtra("h", 0);
			// mAdapter must already exist. That holds once setItemByPosition has run for a species
			// that has track sections.
			mAdapter.setItemLocation(pos, h);
			Log.d("receiver", "Receiver" + "pos : " + pos + " Height :" + h);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	// Custom Dialog
	public void showCustomDialog(String Title, String subText) {
		// Needs an attached activity. The caller in onFinish checks getActivity() before calling
		// this.
		final Dialog dialog = new Dialog(getActivity());

		// The title feature must be requested before setContentView. The transparent drawable
		// replaces the default dialog window background.
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_custom);
		final Button btnOk = (Button) dialog.findViewById(R.id.dialog_btn_done);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_txt_title);
		title.setText(Title);
		TextView subTitle = (TextView) dialog.findViewById(R.id.dialog_txt_text);
		// Only the exact zoom hint text, compared case-insensitively, is shown in bold.
		if(subText.equalsIgnoreCase("    Single Tap a Photo to Zoom    ")){
			subTitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		}
		subTitle.setText(subText);
		

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Cancelling dismisses the dialog. The OK button does nothing else.
				dialog.cancel();

			}
		});
		dialog.show();
	}
}
