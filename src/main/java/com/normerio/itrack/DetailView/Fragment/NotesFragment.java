/*
 * Lists the text sections of one species and writes its Latin or common name, chosen by the
 * activity's isLatin flag, into the detail activity's action-bar title. The species index comes
 * from the static DetailViewActivity.counter. It is looked up in FragmentFavourite.otherList when
 * DetailViewActivity.isFavourite is true, otherwise in FragmentSpecies.selectedSpeciesItem.
 * IntializeXmlView must run before setItemByPosition, because the latter writes to the list view
 * and title that IntializeXmlView finds.
 */
package com.normerio.itrack.DetailView.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misatra.library.DetailView.Adapters.NotesAdapter;
import com.misatra.library.FragmentFavourite;
import com.misatra.library.FragmentSpecies;
import com.misatra.library.R;
import com.misatra.library.classes.Species;
import com.misatra.library.classes.TextSection;
import com.normerio.misatra.DetailViewActivity;

import java.util.ArrayList;

public class NotesFragment extends Fragment {

	public static final String TAG="DetailView-Debug";
	ListView mListView;
	NotesAdapter mAdapter;
	 ArrayList<TextSection> mSignList;
	private TextView mTitle;
	private int postion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.similar_fragment,container, false);
		IntializeXmlView(rootView);
		
		postion=DetailViewActivity.counter;
		Log.v(TAG,"Notes Postion"+postion);
		 setItemByPosition(postion);

		return rootView;
	}

	private void IntializeXmlView(View rootView) {
		mListView=(ListView)rootView.findViewById(R.id.SimilarFragment_listView);
		// The title lives in the activity's custom action bar, so the host must be a
		// DetailViewActivity whose action-bar custom view is already set.
		mTitle = (TextView) (
				 (DetailViewActivity) getActivity()).mActionBar.getCustomView()
				.findViewById(R.id.detailcustom_actionbar_title);
	}

	public  void setItemByPosition(int pos)
	{
		 // A wrong entry type, or any null along the way, is logged and leaves the list and title
		 // as they were.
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
		 
		mSignList=null;
		 mSignList=mSpecies.textSection;
		 boolean mType=(	(DetailViewActivity) getActivity()).isLatin;
		 if(mType)
			{
				mTitle.setText(mSpecies.getLatinName());
			}
			else
		 mTitle.setText(mSpecies.getCommanName());
		 
	 if (mSignList != null) {
			// A new adapter is built on each call, so another species' notes replace the old rows.
			mAdapter = new NotesAdapter(getActivity(),mSignList);
			mAdapter.notifyDataSetChanged();
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.SetItemAgain(mSignList);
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

}
