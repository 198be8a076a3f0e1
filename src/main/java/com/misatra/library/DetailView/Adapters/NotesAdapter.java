/*
 * Feeds a list of TextSection items into rows that show a heading and body text, and makes a tap
 * on any body text toggle the chrome of the host DetailViewActivity. getView reformats each body
 * by splitting it on a string resource and joining the pieces again, with a separate rule for the
 * "Similar Species" heading. The tap handler hides or shows the action bar and collapses or
 * expands the activity's tabLayout through MyCustomAnimation. One isTouch flag and one saved
 * height are shared by every row, so the toggle state belongs to the whole adapter. The context
 * must be a DetailViewActivity, since getView and the handler cast it.
 */
package com.misatra.library.DetailView.Adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatra.library.R;
import com.misatra.library.classes.TextSection;
import com.normerio.misatra.DetailViewActivity;

import java.util.ArrayList;

public class NotesAdapter extends BaseAdapter {
	/**
	 * Backing list; SetItemAgain replaces it as a whole, and getCount reads its size.
	 */
	ArrayList<TextSection> mlist;
	Context mContext;
	/**
	 * Both are loaded once in the constructor; animOut is started on tabLayout when the tab area
	 * collapses.
	 */
	Animation animIn, animOut;
	private LayoutInflater inflater;
	/**
	 * True means the next tap collapses the tab area and false means it expands it; because all
	 * rows share this flag, a tap on one row reverses the previous tap on any other.
	 */
	private boolean isTouch =true;
	/**
	 * Height of tabLayout taken just before a collapse and used as the target height of the next
	 * expand.
	 */
	protected int height;

	public NotesAdapter(Context context, ArrayList<TextSection> list) {
		mContext = context;
		mlist = list;
		animIn = AnimationUtils.loadAnimation(mContext, R.anim.move_down1);
		animOut = AnimationUtils.loadAnimation(mContext, R.anim.move_up2);
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the TextSection; the section itself is read from
		// mlist.
		return position;
	}

	@Override
	public long getItemId(int position) {
	  return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// Inflated rows keep their TextViews in the tag, so recycled rows skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.inflate_notes, parent, false);
			holder.heading = (TextView) view.findViewById(R.id.notesHeading);
			holder.item = (TextView) view.findViewById(R.id.notesItems);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The context is cast on every bind; any other Context type throws ClassCastException
		// here.
		holder.item.setTypeface(((DetailViewActivity) mContext).mFont);
		holder.heading.setTypeface(((DetailViewActivity) mContext).mFontBold);

		holder.heading.setText(mlist.get(position).getHeading());
		// split treats the resource string as a regular expression. Example: with separator S, the
		// text "introSaSb" gives ["intro","a","b"].
		String[] mSectionArray = mlist.get(position).getMainText().split(mContext.getResources().getString(R.string.lines));
		String finalString = "";
		Log.v("NoteAdapter", " ->" + mlist.get(position).getMainText());
		// Drops the piece before the first separator and rebuilds the rest, each prefixed by the
		// separator and a space and followed by a blank line, so the example above becomes "S
		// a\n\nS b\n\n"; text with no separator gives an empty body.
		for (int i = 0; i < mSectionArray.length; i++) {
			if (i != 0) {
				finalString += mContext.getResources().getString(R.string.lines) + " " + mSectionArray[i] + "\n\n";
			}
		}

		// The heading is compared without regard to case, and both paths of this branch replace
		// the result built above.
		if (mlist.get(position).getHeading().equalsIgnoreCase("Similar Species")) {
			String[] mSectionArray1 = mlist.get(position).getMainText().split(mContext.getResources().getString(R.string.lines2));
			// If the second separator occurs, the pieces after the first are kept without any
			// prefix; otherwise the whole text is shown unchanged.
			if (mSectionArray1.length > 1) {
				finalString = "";
				for (int i = 0; i < mSectionArray1.length; i++) {
					if (i != 0) {
						finalString += mSectionArray1[i] + "\n\n";
					}
				}
			} else
				finalString = mlist.get(position).getMainText() + "\n\n";
		}
		holder.item.setText(finalString);

		// A new listener is set on every bind, so a recycled row's earlier handler is replaced.
		holder.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isTouch) {
					((DetailViewActivity) mContext).mActionBar.hide();
					((DetailViewActivity) mContext).tabLayout.startAnimation(animOut);
					// Type 1 collapses; the constructor sets the height to
					// DetailViewActivity.heightTab and makes the view visible before the animation
					// runs.
					MyCustomAnimation anim = new MyCustomAnimation(((DetailViewActivity) mContext).tabLayout, 300, 1);
					// Read right after construction, before layout runs again, so it is still the
					// tab area's full height.
					height = anim.getHeight();
					((DetailViewActivity) mContext).tabLayout.startAnimation(anim);

					new CountDownTimer(135, 135) {
						public void onTick(long millisUntilFinished) {
							// not use
						}

						public void onFinish() {
							// not use
						}
					}.start(); 

					((DetailViewActivity) mContext).mTabHost.setEnabled(true);
					isTouch = false;
				}
				else {
					((DetailViewActivity) mContext).mActionBar.show();
					((DetailViewActivity) mContext).mTabHost.setEnabled(false);
					// Type 0 expands from zero; setHeight makes the target the height saved at the
					// last collapse instead of the tab area's current height.
					MyCustomAnimation anim = new MyCustomAnimation(((DetailViewActivity) mContext).tabLayout, 300, 0);
					anim.setHeight(height);
					((DetailViewActivity) mContext).tabLayout.startAnimation(anim);
					isTouch = true;
				}
			}
		});

		return view;
	}

	/**
	 * Keeps the given list by reference and tells attached views to redraw.
	 */
	public void SetItemAgain(ArrayList<TextSection> mlist) {
		this.mlist = mlist; 
		notifyDataSetChanged();
	}

	/**
	 * Animates a view between zero and full height by rewriting its layout params on each frame;
	 * the view's params must be LinearLayout.LayoutParams or the cast in the constructor fails.
	 */
	public class MyCustomAnimation extends Animation {

		private View mView; 

		private LinearLayout.LayoutParams mLayoutParams;

		/**
		 * Full height that each frame's height is scaled from; set to the view's current height
		 * and can be replaced through setHeight.
		 */
		private int mEndHeight;

		private int mType;
		public static final int EXPAND = 0;

		public static final int COLLAPSE = 1;

		public MyCustomAnimation(View view, int duration, int type) {
			setDuration(duration);

			mView = view;

			mEndHeight = mView.getHeight();

			mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

			mType = type;

			if (mType == EXPAND) {
				mLayoutParams.height = 0;

			} else {

				mLayoutParams.height = DetailViewActivity.heightTab;
			}

			view.setVisibility(View.VISIBLE);
		}

		public int getHeight() {
			return mView.getHeight();
		}

		public void setHeight(int height) {
			mEndHeight = height;
		}

		/**
		 * Example with mEndHeight 120 at interpolatedTime 0.25: expand sets 30 px and collapse 90
		 * px. At the end, expand sets DetailViewActivity.heightTab, while collapse hides the view
		 * with GONE and leaves its params at the last frame's height.
		 */
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {

				// Calculating the new height, and setting it
				if (mType == EXPAND) {
					mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
				} else {
					mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));

				}

				// Invalidating the layout, making us seeing the changes we made
				mView.requestLayout();

			} else if (mType == EXPAND) {
				mLayoutParams.height = DetailViewActivity.heightTab;
				mView.requestLayout();
			} else {
				mView.setVisibility(View.GONE);
			}
		}
	}

	private class ViewHolder {
		TextView heading, item;
	}

}
