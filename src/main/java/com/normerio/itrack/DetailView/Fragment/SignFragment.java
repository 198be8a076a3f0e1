/*
 * Lists the sign sections of one species through a SignAdapter and writes its Latin or common name
 * into the detail activity's action-bar title. The species is picked as in NotesFragment: by
 * DetailViewActivity.counter, from the favourites list or from the selected species list. Besides
 * the list, the adapter receives the species' common name, the list view and two views from the
 * activity, a root FrameLayout and a ViewPager. A local broadcast receiver, registered in
 * onCreateView and removed in onDestroy, forwards each message's position and height to the
 * adapter's setItemLocation.
 */
package com.normerio.itrack.DetailView.Fragment;

import android.annotation.SuppressLint;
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

import com.misatra.library.DetailView.Adapters.SignAdapter;
import com.misatra.library.FragmentFavourite;
import com.misatra.library.FragmentSpecies;
import com.misatra.library.R;
import com.misatra.library.classes.SignSection;
import com.misatra.library.classes.Species;
import com.normerio.misatra.DetailViewActivity;

import java.util.ArrayList;

public class SignFragment extends Fragment{
	public static final String TAG="DetailView-Debug";
	ListView mListView;
	SignAdapter mAdapter;
	Species  species;
	 ArrayList<SignSection> mSignList;
	private FrameLayout rootLayout;
	private ViewPager viewPager;
	private int postion;
	private TextView mTitle;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sign_fragment, container,false);
		IntializeXmlView(rootView);
		SetListener();
		

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mMessageReceiver,new IntentFilter("custom-event-name2"));
		postion=DetailViewActivity.counter;
		Log.d(TAG,"Sign Postion"+postion);
		 setItemByPosition(postion);
		
		return rootView;
	}
	@SuppressLint("NewApi")
	private void IntializeXmlView(View rootView) {
		// These views are looked up in the activity's layout, not this fragment's, and passed to
		// the adapter; findViewById gives null if the activity has no such id.
		rootLayout = (FrameLayout) getActivity().findViewById(
				R.id.detailView_mainLayout);
		viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager1);
		mListView=(ListView)rootView.findViewById(R.id.SignFragment_listView);
		mTitle = (TextView) (
				 (DetailViewActivity) getActivity()).mActionBar.getCustomView()
				.findViewById(R.id.detailcustom_actionbar_title);
	}
	
	
	
	private void SetListener() {
	}

	public  void setItemByPosition(int pos)
	{
		try{
		Species mSpecies=null;
	    if(DetailViewActivity.isFavourite)
	    	mSpecies=FragmentFavourite.otherList.get(pos);
	    else{
		// The cast throws ClassCastException, caught below, if the selected item is not an
		// EntryItem.
		FragmentSpecies.EntryItem mItem =(FragmentSpecies.EntryItem)FragmentSpecies.selectedSpeciesItem.get(pos);
		 mSpecies=mItem.species;
		
		 
	    }
		mSignList=null;
		mSignList=mSpecies.signSection;
		Log.v(TAG," List Size "+mSignList);
		 boolean mType=(	(DetailViewActivity) getActivity()).isLatin;
			if(mType)
			{
				mTitle.setText(mSpecies.getLatinName());
			}
			else
		 mTitle.setText(mSpecies.getCommanName());
		// Cleared before the check, so a species without signs leaves mAdapter null instead of
		// holding the previous species' adapter.
		mAdapter=null;
	 if (mSignList != null) {
			
			mAdapter = new SignAdapter(getActivity(),mSignList,mSpecies.getCommanName(),mListView,rootLayout,viewPager);
			mAdapter.notifyDataSetChanged();
			mListView.setAdapter(mAdapter);
		} else {
			// No sign list: the list is emptied instead of keeping the previous species' signs.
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
	public void scrollTo() {
		mListView.smoothScrollToPosition(0);
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save the scroll offset of the top row and the first visible index.
		int index=mListView.getFirstVisiblePosition();
		View view=mListView.getChildAt(0);
		// With no child rows yet, the saved offset is 0. If row 3 is the first visible row and is
		// scrolled 40 px above the top, index 3 and Postion -40 are stored.
		int top=(view!=null)?view.getTop():0;
		outState.putInt("Postion", top);
		outState.putInt("index", index);
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		Log.v(TAG,"SetVisbisias");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		 // onDestroy comes before detach, so getActivity() still returns the host used at
		 // registration.
		 LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
	
	}
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			 
			  String message = intent.getStringExtra("message");
			  // Missing extras default to 0, so a broadcast without pos or h passes 0 for each.
			  int position=intent.getIntExtra("pos",0);
			 int height=intent.getIntExtra("h",0);
			 mAdapter.setItemLocation(position, height);
			 
			  Log.d("receiver", "Got message: " + message+" : got pos"+position);
			}

		};

}
