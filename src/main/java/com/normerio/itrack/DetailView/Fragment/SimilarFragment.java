/*
 * Lists the species similar to one species through a SmiliarAdapter and writes its Latin or common
 * name into the detail activity's action-bar title. The species is found by
 * DetailViewActivity.counter in FragmentFavourite.otherList when isFavourite is set, otherwise in
 * FragmentSpecies.selectedSpeciesItem. The adapter also receives the list view and the activity's
 * root FrameLayout and ViewPager. A local broadcast receiver lives from onCreateView to onDestroy
 * and passes each message's position and height to the adapter's setItemLocation.
 */
package com.normerio.itrack.DetailView.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misatra.library.DetailView.Adapters.SmiliarAdapter;
import com.misatra.library.FragmentFavourite;
import com.misatra.library.FragmentSpecies;
import com.misatra.library.R;
import com.misatra.library.classes.SimilarSpecies;
import com.misatra.library.classes.Species;
import com.normerio.misatra.DetailViewActivity;

import java.util.ArrayList;

public class SimilarFragment extends Fragment {

	public static final String TAG = "DetailView-Debug";
	ListView mListView;
	SmiliarAdapter mAdapter;
	Species species = null;
	 ArrayList<SimilarSpecies> mSignList;
	private TextView mTitle;
	FrameLayout rootLayout;
	ViewPager viewPager;
	private int postion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View rootView=null;
		rootView = inflater.inflate(R.layout.similar_fragment, container,false);
		IntializeXmlView(rootView);
		SetListener();

		// The action string differs from SignFragment's, so broadcasts sent on SignFragment's
		// action do not reach this receiver.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
				new IntentFilter("custom-event-name3"));
		postion=DetailViewActivity.counter;
		Log.d(TAG,"Similiar Postion"+postion);
		setItemByPosition(postion);
		

		return rootView;
	}

	@SuppressLint("NewApi")
	private void IntializeXmlView(View rootView) {
		// Found in the activity's layout rather than this fragment's; both views go to the adapter
		// and are null if the activity lacks the id.
		rootLayout = (FrameLayout) getActivity().findViewById(
				R.id.detailView_mainLayout);
		viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager1);
		mListView = (ListView) rootView
				.findViewById(R.id.SimilarFragment_listView);
		mTitle = (TextView) (
				 (DetailViewActivity) getActivity()).mActionBar.getCustomView()
				.findViewById(R.id.detailcustom_actionbar_title);
	}

	 
	/**
	 * Any ClassCastException or NullPointerException during the lookup or the title update is
	 * logged and the remaining steps are skipped, leaving the list as it was.
	 */
	public void setItemByPosition(int pos) {
		try{
		Species mSpecies=null;
		if(DetailViewActivity.isFavourite)
		{
			
			mSpecies=FragmentFavourite.otherList.get(pos);
				
		}
			
		else{
			FragmentSpecies.EntryItem mItem =(FragmentSpecies.EntryItem)FragmentSpecies.selectedSpeciesItem.get(pos);
			 mSpecies=mItem.species;
			}
		mSignList = null;
		mSignList = mSpecies.similarSpecies;
		Log.v(TAG," List Size "+mSignList);
		boolean mType=(	(DetailViewActivity) getActivity()).isLatin;
		if(mType)
		{
			mTitle.setText(mSpecies.getLatinName());
		}
		else
	 mTitle.setText(mSpecies.getCommanName());
		// Reset before the check, so a species without similar entries cannot leave the previous
		// species' adapter in mAdapter.
		mAdapter = null;
		if (mSignList != null) {
			mAdapter = new SmiliarAdapter(getActivity(), mSignList,mListView,rootLayout,viewPager);
			mAdapter.notifyDataSetChanged();
			mListView.setAdapter(mAdapter);
		} else {
			// No similar list: the list is emptied instead of keeping the previous species' list.
			mListView.setAdapter(null);
		}
		}
		catch(ClassCastException e)
		{
			Log.v(TAG,"class"+e);
		}
		catch(NullPointerException e)
		{
			Log.v(TAG,"NullPointer"+e);
		}

	}

	private void SetListener() {

	}

	public void scrollTo() {
		mListView.smoothScrollToPosition(0);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		 // Unregisters the receiver added in onCreateView; the host is still attached during
		 // onDestroy.
		 LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
	
	}

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttacht Smiliar");
	}
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			 
			  String message = intent.getStringExtra("message");
			  int position=intent.getIntExtra("pos",0);
			 // Absent extras read as 0 for both values.
			 int height=intent.getIntExtra("h",0);
			 mAdapter.setItemLocation(position, height);
			 
			  Log.d("receiver", "Got message: " + message+" : got pos"+position);
			}

		};

}
