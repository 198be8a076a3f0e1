/*
 * Binds a list of SignSection rows into a ListView, each showing a header, footer text and an
 * image decoded off the UI thread from APK assets or from an expansion zip, depending on the
 * stored version. Decoded bitmaps and their scaled sizes go into caches held by the hosting
 * DetailViewActivity, which the context must be, so later binds skip decoding. Tapping an image
 * scrolls its row toward the vertical centre of the pager area, first growing a spacer above row 0
 * when needed, then opens DetailPagerActivity after 300 ms. setItemLocation does the same
 * positioning at once, for a given row and image height. An AsyncDrawable placed on each ImageView
 * ties it to its newest load task, so recycled rows ignore results from older loads.
 */
package com.misatra.library.DetailView.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatra.library.R;
import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.SignSection;
import com.normerio.misatra.DetailPagerActivity;
import com.normerio.misatra.DetailViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SignAdapter extends BaseAdapter {

	/**
	 * Static, so it is shared by every instance and by the static decode method; each new adapter
	 * overwrites it, and the decode path reads it instead of its own context argument.
	 */
	static Context mContext;
	public static ArrayList<SignSection> mlist;
	
	private int height;	
	private String key;
	/**
	 * The row returned by the latest getView call; the click handler and setItemLocation compare
	 * its measured height with the pager's, so it is whichever row was bound last, not necessarily
	 * the tapped one.
	 */
	private View view;
	/**
	 * True until the spacer above row 0 has been expanded once; rebinding row 0 resets it to true.
	 */
	private boolean isFirst2 = true;
	/**
	 * Spacer of row 0 from its latest bind, expanded by setItemLocation.
	 */
	private View topView2;

	private LayoutInflater inflater;
	private Display display;
	
	ListView mListView;
	private ViewPager viewPager; 
	private FrameLayout rootLayout;
	/**
	 * Extra pixels added to every scroll offset, chosen by screen density below: 10 for hdpi, 14
	 * for xhdpi, 20 for xxhdpi.
	 */
	int size = 0;
	/**
	 * The context is cast to DetailViewActivity throughout for fonts and caches, so any other
	 * context fails with a ClassCastException on the first bind.
	 */
	public SignAdapter(Context context,ArrayList<SignSection> list , String key, ListView listView, FrameLayout rootView,ViewPager mviewPager) {
		mContext = context;
		this.mListView = listView;
		this.mlist = list;
		this.rootLayout = rootView;
		this.viewPager = mviewPager;
		
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();	
        
		
		int metric = mContext.getResources().getDisplayMetrics().densityDpi;
		  // Medium, low and any other density fall through to default and leave size at 0.
		  switch (metric) {
		    
		    case DisplayMetrics.DENSITY_HIGH:
		    	size=10;
		    break;

		    case DisplayMetrics.DENSITY_XHIGH:
		    	size = 14;
		    break;

		    case DisplayMetrics.DENSITY_XXHIGH:
		    	size = 20;
		    break;

		    case DisplayMetrics.DENSITY_MEDIUM:
		    case DisplayMetrics.DENSITY_LOW:
		    default:

		  }
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the SignSection at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		view = convertView;
		// Inflates once per new row and stores the looked-up children in the tag; recycled rows
		// reuse that holder instead of searching again.
		if (view == null) {

			holder = new ViewHolder();
			
			view = inflater.inflate(R.layout.inflate_track_adapter, parent,
					false);
		
			holder.heading = (TextView) view.findViewById(R.id.trackHeading);
			holder.item = (TextView) view.findViewById(R.id.trackItems);
			holder.image = (ImageView) view.findViewById(R.id.trackImage);
			holder.topView = view.findViewById(R.id.trackTop);
			holder.bottomView = view.findViewById(R.id.trackBottom);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.heading.setText(mlist.get(position).getHeader());
		holder.heading.setTypeface(((DetailViewActivity) mContext).mFontBold);
		
		holder.item.setText(mlist.get(position).getfooter());
		holder.item.setTypeface(((DetailViewActivity) mContext).mFont);
		
		// Only the last row shows the bottom spacer; every other row hides both spacers, because a
		// recycled view may still carry the visibility set for another position.
		if (mlist.size() -1 == position) {
			holder.bottomView.setVisibility(View.VISIBLE);
		} else {	
			
			holder.topView.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.GONE);
		}
		
		// Row 0 shows its spacer and then collapses it from its current height to gone over 300
		// ms, and re-arms isFirst2 so the next tap on row 0 can expand it again.
		if(position == 0) {
			
			holder.topView.setVisibility(View.VISIBLE);
			
			topView2 = holder.topView;
			MyCustomAnimation anim = new MyCustomAnimation(holder.topView, 300, MyCustomAnimation.COLLAPSE);
			isFirst2 = true;
			
			holder.topView.startAnimation(anim);
			
			Log.v("FirstImage"," height " + height);
		} 
		else {
			holder.topView.setVisibility(View.GONE);
		}
		
		// The same string is the memory-cache key, the key of both dimension maps and the asset
		// path handed to the load task.
		key = "image/" + mlist.get(position).getMainTrackImage();
		
		
		Bitmap mBitmap = getBitmapFromMemCache(key);
		
		// A cache hit reuses the width and height recorded when that key was first decoded, so the
		// view gets the same size as the fresh decode gave it.
		if (mBitmap != null) {
			// resizing at adapter level
			holder.image.getLayoutParams().width  = ((DetailViewActivity)mContext).mDimensionWidth.get(key);
			holder.image.getLayoutParams().height = ((DetailViewActivity)mContext).mDimensionHeight.get(key);
			holder.image.setImageBitmap(mBitmap);
		} else {
			Log.v("SignAdapter",":image url " + mlist.get(position).getMainTrackImage());
			// This file name is shown as a flat colour instead of being loaded.
			if (mlist.get(position).getMainTrackImage().equalsIgnoreCase("000-BlankImage.png")) {
				ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#e6e3d2"));
				holder.image.setImageDrawable(colorDrawable);
			}else if (cancelPotentialWork(key, holder.image)) {
				// The view holds its task, so an older task for a recycled row no longer sets its
				// image here.
				BitmapWorkerTask task = new BitmapWorkerTask(holder.image);
				holder.image.setImageDrawable(new AsyncDrawable(mContext.getResources(), null, task));
				task.execute("image/" + mlist.get(position).getMainTrackImage());
			}
			
		}
		
		// Final copy so the click listener can reach this row's spacer.
		final ViewHolder holder2 = holder;

		
		holder.image.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Position the list currently reports for the tapped view; the captured position
				// is still what goes to the detail screen.
				final int pos = mListView.getPositionForView(v);
				
				DisplayMetrics metrics = new DisplayMetrics();
				((DetailViewActivity) mContext).getWindowManager().getDefaultDisplay()
		        .getMetrics(metrics);
				
				// Screen height minus the root layout height, and minus the pager height, give how
				// much of the screen lies outside each view.
				int statusBarOffset = metrics.heightPixels - rootLayout.getMeasuredHeight();
				int tabBarOffset = metrics.heightPixels - viewPager.getMeasuredHeight();
				
				Log.v("StatusBarOffset", "statusBarOffset:" + statusBarOffset);
				
				int[] location = new int[2];
                v.getLocationOnScreen(location);
                // centre the tapped image in the visible area of the pager
                final int offset = (metrics.heightPixels / 2)-( v.getMeasuredHeight()/2) - tabBarOffset - statusBarOffset + size;
                
				// Example: heightPixels 1920, image 600, tabBarOffset 300, statusBarOffset 75 and
				// size 20 give 960 - 300 - 300 - 75 + 20 = 305.
				Log.v("SyncImage"," : offset  = "+ offset + " tabBarOffset" + tabBarOffset + "  statusBarOffSet "+ statusBarOffset + " image height: " + v.getMeasuredHeight());
				
				// When the last bound row is taller than the pager, the list can scroll far
				// enough, so it scrolls right away over 300 ms.
				if(view.getMeasuredHeight() > viewPager.getMeasuredHeight()) {
					Log.v("FirstImage",":view height " + view.getMeasuredHeight()  +  " view pager "+ viewPager.getMeasuredHeight());
					
					mListView.smoothScrollToPositionFromTop(pos, offset , 300);
				} else {
					Log.v("FirstImage"," else :view height " + view.getMeasuredHeight()  +  " view pager "+ viewPager.getMeasuredHeight());
					
					// Row 0 may have nothing above it to scroll into, so its spacer first expands
					// to offset pixels and the scroll starts when that animation ends; once
					// isFirst2 is false, tapping row 0 in this branch does not scroll.
					if(position == 0) {
						if (isFirst2) {
							MyCustomAnimation anim = new MyCustomAnimation(holder2.topView, 300, MyCustomAnimation.EXPAND);
							anim.setHeight(offset);
							holder2.topView.startAnimation(anim);
							isFirst2 = false;
							anim.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									mListView.smoothScrollToPositionFromTop(pos, offset , 300);
								}
							});
						}
						 
						
					} else {
						mListView.smoothScrollToPositionFromTop(pos, offset , 300);
						
					}
				}
				
				 // Opens the detail screen 300 ms after the tap, matching the scroll duration; it
				 // runs whichever scroll branch was taken, passing the row position and the type
				 // "sign".
				 CountDownTimer timer = new CountDownTimer(300, 300) {				
					@Override
					public void onTick(long millisUntilFinished) {
						
					}			
					@Override
					public void onFinish() {
						Intent i = new Intent(mContext, DetailPagerActivity.class);
						i.putExtra("position", position);
						i.putExtra("type", "sign");
						mContext.startActivity(i);
						((DetailViewActivity) mContext).overridePendingTransition(R.anim.fade_in2, R.anim.fade_out2);
						
						
					}
				}.start();
				
				
				
			}
		});
		
		return view;
	}

	/**
	 * Replaces the shared static list and redraws every row from it.
	 */
	public void SetItemAgain(ArrayList<SignSection> mlist){
		this.mlist = mlist;
		notifyDataSetChanged();
	}
	
	/**
	 * Same centring arithmetic as the tap handler, for a given row and image height, but it jumps
	 * with setSelectionFromTop; it needs getView to have run so view and, for row 0, topView2 are
	 * set.
	 */
	@SuppressLint("NewApi")
	public void setItemLocation(int position,int height){
		
		DisplayMetrics metrics = new DisplayMetrics();
		((DetailViewActivity) mContext).getWindowManager().getDefaultDisplay()
        .getMetrics(metrics);
		
		int statusBarOffset = metrics.heightPixels - rootLayout.getMeasuredHeight();
		int tabBarOffset = metrics.heightPixels - viewPager.getMeasuredHeight();
		
		Log.v("StatusBarOffset", "statusBarOffset:" + statusBarOffset);
		
		int offset = (metrics.heightPixels / 2) - (height/2) - tabBarOffset -statusBarOffset;
		
		offset = offset + size;
		Log.v("SyncImage"," : offset  = "+ offset + " tabBarOffset" + tabBarOffset + "  statusBarOffSet "+ statusBarOffset + " imageHeight" + height);
		
		if(view.getMeasuredHeight() > viewPager.getMeasuredHeight()) {
			Log.v("FirstImage",":view height " + view.getMeasuredHeight()  +  " view pager "+ viewPager.getMeasuredHeight());
			
			mListView.setSelectionFromTop(position, offset);
		} else {
			Log.v("FirstImage"," else :view height " + view.getMeasuredHeight()  +  " view pager "+ viewPager.getMeasuredHeight());
			
			if(position == 0) {
				if (isFirst2) {
					MyCustomAnimation anim = new MyCustomAnimation(topView2, 0, MyCustomAnimation.EXPAND);
					anim.setHeight(offset);
					topView2.startAnimation(anim);
					mListView.setSelectionFromTop(position, offset);
					isFirst2 = false;
				}
				 
				
			} else {
				mListView.setSelectionFromTop(position, offset);
			}
		}

	}
	
	private static class ViewHolder {

		public TextView heading;
		public TextView item;
		public ImageView image;
		public View  topView;
		public View bottomView; 
	}

	
	/**
	 * Animates a spacer's height inside a RelativeLayout parent, as the cast to
	 * RelativeLayout.LayoutParams requires; EXPAND grows from 0 to the end height, COLLAPSE
	 * shrinks from the current height to 0 and then hides the view.
	 */
	public class MyCustomAnimation extends Animation {

		public static final int EXPAND = 0;
		public static final int COLLAPSE = 1;
		private int mEndHeight;
		private RelativeLayout.LayoutParams mLayoutParams;
		private int mType;
		private View mView;
		
		public MyCustomAnimation(View v, int duration, int type) {
		
			setDuration(duration);
			
			this.mView = v;
			// Read before the height is reset; EXPAND callers replace it through setHeight,
			// otherwise it is the view's current height.
			this.mEndHeight = mView.getHeight();
			this.mLayoutParams = ((RelativeLayout.LayoutParams) v.getLayoutParams());
			this.mType = type;

			if (mType == EXPAND) {
				mLayoutParams.height = 0;
			} else {
	
				mLayoutParams.height = mEndHeight;
			}
			// Made visible so a spacer left GONE by an earlier collapse can be laid out while
			// animating.
			v.setVisibility(View.VISIBLE);
		}
		
		public int getHeight() {
			return mView.getHeight();
		}
		
		public void setHeight(int height) {
			this.mEndHeight = height;
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Example: EXPAND with end height 305 at interpolated time 0.5 sets 152 pixels, the
			// cast truncating the fraction.
			if (interpolatedTime < 1.0f) {
	
				if (mType == EXPAND) {
					mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
				} else {
	
					mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));
				}
				mView.requestLayout();

			} else {

				// The last frame pins EXPAND to the exact end height; COLLAPSE hides the view and
				// leaves its height at the last frame's value.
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
	 * Stores only when the key is absent, so a repeated call for the same key leaves the existing
	 * entry in the activity's cache.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		
		if (getBitmapFromMemCache(key) == null) {
			((DetailViewActivity) mContext).mMemoryCache.put(key, bitmap);
			Log.v("ImageLoaderTask","load new and memory cache " +key );
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		Log.v("ImageLoaderTask","load from memory " +key );
		return ((DetailViewActivity) mContext).mMemoryCache.get(key);
	}
	/**
	 * Static, so every load task writes and reads this one stream field.
	 */
	private static InputStream inputStream;
	/**
	 * Opens the image, reads only its bounds, scales its height by reqWidth over the raw width to
	 * keep the aspect ratio, records that size in the activity's maps and on the view, then
	 * decodes with a power-of-two sample size; returns null when the first open fails.
	 */
	public static Bitmap decodeSampledBitmapFromAsset(Context context, String path, int reqWidth, int reqHeight,ImageView imageView,String key) {
		
		AssetManager assetManager = context.getAssets();
		
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		try {
			
			if (PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite")) {
				inputStream = assetManager.open(path);
				Log.v("TrackAdapter","lite path :"+ path);	
			} else {						
				inputStream = MyApplication.expansionZipFile.getInputStream("itrackAsset/"+path);
				Log.v("TrackAdapter","pro path itrackResources/"+ path);
			}
		    
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} 
		BitmapFactory.decodeStream(inputStream, null, options);		
		// The bounds pass consumed the stream, so the lite asset stream is rewound for the real
		// decode; the expansion zip's stream cannot be, and is opened again below. If rewinding
		// fails, null is returned and nothing is shown.
		try {
			if (PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite"))
				inputStream.reset();
		} catch (IOException e1) {
			return null;
		}
		
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, options.outHeight/2);
		// Example: width 2000 scaled to 1080 gives ratio 0.54, so a raw height of 1500 becomes
		// 810.
		float ratio =  (float)   reqWidth/(float) options.outWidth;		
		float reqHeight2 = ratio * (float)options.outHeight;
		
		imageView.getLayoutParams().width  = reqWidth;
		imageView.getLayoutParams().height = (int) reqHeight2;
		((DetailViewActivity)mContext).mDimensionHeight.put(key, (int) reqHeight2);
		((DetailViewActivity)mContext).mDimensionWidth.put(key, reqWidth);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// RGB_565 stores two bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;

		if(!PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite")){	
			try {
				inputStream = MyApplication.expansionZipFile.getInputStream("itrackAsset/"+path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.v("TrackAdapter","pro path itrackResources/"+ path);
		}
		
		return BitmapFactory.decodeStream(inputStream,null, options);
	}
	
	/**
	 * Starts at 1 and only doubles, so the result is always a power of two; an image within both
	 * limits keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Largest power of two that keeps both halved dimensions above the
			// requested height and width
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}

			long totalPixels = width * height / inSampleSize;

			// Anything more than 2x the requested pixels we'll sample down
			// further
			final long totalReqPixelsCap = reqWidth * reqHeight * 2;
			
			// Each doubling halves the running pixel count until it fits under the cap. Example:
			// 2000x1500 against 1080x750 gives a cap of 1,620,000, so 3,000,000 becomes 1,500,000
			// at sample size 2.
			while (totalPixels > totalReqPixelsCap) {
				inSampleSize *= 2;
				totalPixels /= 2;
			}
		}
		return inSampleSize;
	}
	
	/**
	 * Returns false when the view's current task already loads this key; cancels a task for
	 * another key, or one whose key is still null because its doInBackground has not run, and
	 * returns true.
	 */
	public static boolean cancelPotentialWork(String path, ImageView imageView) {
		final BitmapWorkerTask imageLoaderTask = getBitmapWorkerTask(imageView);

	    if (imageLoaderTask != null) {
	        String bitmapPath = imageLoaderTask.key;
	        if ((bitmapPath == null) || (!bitmapPath.equals(path))) {
	            imageLoaderTask.cancel(true);
	        } else {
	            // The same work is already in progress
	            return false;
	        }
	    }
	    // No task associated with the ImageView, or an existing task was
	    // cancelled
	    return true;
	
	}
	
	/**
	 * Null when there is no view, when its drawable is not an AsyncDrawable, or when the task has
	 * been collected.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
	        Drawable drawable = imageView.getDrawable();
	        if (drawable instanceof AsyncDrawable) {
	            final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
	            return asyncDrawable.getBitmapWorkerTask();
	        }
	    }
	    return null;
	    
	}
	
	/**
	 * Black placeholder that carries a weak reference to the load task started for its ImageView,
	 * so the placeholder does not keep the task alive.
	 */
	static class AsyncDrawable extends ColorDrawable {
		
	    private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	    public AsyncDrawable(Resources res, Bitmap bitmap,  BitmapWorkerTask bitmapWorkerTask) {
	        super(Color.BLACK);
	        bitmapWorkerTaskReference =
	            new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	    }

	    public BitmapWorkerTask getBitmapWorkerTask() {
	        return bitmapWorkerTaskReference.get();
	    }
	}  
	
	 /**
	  * Inner class, so it uses the adapter's display for the target width and its cache methods;
	  * the weak reference lets a discarded ImageView be collected while decoding runs.
	  */
	 private class BitmapWorkerTask  extends AsyncTask<String, Void, Bitmap> {
	 	private final WeakReference<ImageView> imageViewReference;
	 	String key;
		public BitmapWorkerTask(ImageView imageView) {	
			imageViewReference = new WeakReference<ImageView>(imageView);
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			// Key is set here on the background thread; a duplicate-key check before this line
			// sees null. The display width is the target width, and the passed height of 0 plays
			// no part, since the decode uses half the raw height.
			this.key = params[0].trim();	
			/*
			 * Load new Image
			 */	
			
	        return SignAdapter.decodeSampledBitmapFromAsset(mContext, params[0].trim(), display.getWidth(), 0 ,imageViewReference.get() , params[0].trim());
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			// The bitmap is cached even if the ImageView has been collected, so a later bind still
			// finds it. It is shown only while the view is still bound to this task.
			if (imageViewReference != null && result != null) {
				addBitmapToMemoryCache(key, result);
				final ImageView imageView = imageViewReference.get();
				if (imageView != null && getBitmapWorkerTask(imageView) == this) {
					imageView.setImageBitmap(result);	
					addBitmapToMemoryCache(key, result);
				}
			}
			
		}
		 
	 }
	

}
