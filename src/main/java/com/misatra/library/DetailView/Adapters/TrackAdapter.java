/*
 * Binds each TrackSection as a list row with a heading, footer text and an image that is decoded
 * off the UI thread, either from app assets or from an expansion zip. Decoded bitmaps and their
 * scaled sizes are stored in the hosting DetailViewActivity, so rebinding a row reuses them.
 * Tapping an image scrolls the list until the image sits mid-screen, then opens
 * DetailPagerActivity at that position 300 ms later. setItemLocation does the same centring
 * without animation. The first row's top spacer collapses when that row is bound, and it expands
 * to the centring offset the first time row 0 is centred, which isFirst2 tracks.
 */
package com.misatra.library.DetailView.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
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
import android.widget.Toast;

import com.misatra.library.R;
import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.Species;
import com.misatra.library.classes.TrackSection;
import com.normerio.misatra.DetailPagerActivity;
import com.normerio.misatra.DetailViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class TrackAdapter extends BaseAdapter {

	public static final String TAG = "TrackAdapter";

	private LayoutInflater inflater;

	static boolean isFinal = true;
	/**
	 * Static, like species and mContext, so every instance shares the list last set by a
	 * constructor or SetItemAgain.
	 */
	public static ArrayList<TrackSection> mlist;
	public static Species species;
	int listViewHeight;
	public static final String POSITION = "position";
	public static final String TYPE = "type";

	/**
	 * Its width is the target width for every decoded image.
	 */
	private Display display;
	private String key;
	View topView2;

	/**
	 * isFirst2 is reset to true whenever row 0 is bound. It turns false once row 0 has been
	 * centred with the spacer expanded, which stops a second expand.
	 */
	public boolean isFirst = true;
	private boolean isFirst2=true;

	int previousPosition, imageHeight;
	int offset;
	int screenHeight;

	private int height;
	private int itemHeading;

	/**
	 * Extra pixels added to each centring offset: 10, 14 or 20 for high, xhigh or xxhigh density,
	 * and 0 for any other density.
	 */
	private int size = 0;

	/**
	 * rootLayout and viewPager are kept because their measured heights are subtracted from the
	 * screen height to find the status bar and the area above the pager.
	 */
	public TrackAdapter(Context context, ArrayList<TrackSection> list, Species species, ListView listView,
			FrameLayout fLayout, ViewPager viewPager)

	{
		this.species = species;
		this.mContext = context;
		this.mListView = listView;
		this.rootLayout = fLayout;
		this.viewPager = viewPager;
		mlist = list;
		inflater = LayoutInflater.from(mContext);

		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int density = mContext.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			break;
		case DisplayMetrics.DENSITY_HIGH:
			size = 10;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			size = 14;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			size = 20;
			break;

		}

	}

	/**
	 * Static, so the static decode helper reads the context set by the latest constructor. It is
	 * cast to DetailViewActivity throughout, so any other Context type fails with a
	 * ClassCastException.
	 */
	static Context mContext;

	@Override
	public int getCount() {
		// getItem and getItemId both return the position itself, so callers get an index and not a
		// TrackSection.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	private View view;
	ListView mListView;
	FrameLayout rootLayout;
	ViewPager viewPager;

	TrackAdapter instance = this;

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {

		// Kept in a field because the click handler and setItemLocation read the measured height
		// of the row bound most recently, not necessarily the tapped row.
		this.view = contentView;

		Log.e(TAG, "postion view = getView" + position);
		final ViewHolder vholder;

		// A null convertView means a fresh inflate with its holder stored as the tag. A recycled
		// view reuses the holder, so every visibility and listener below is set again for the new
		// position.
		if (view == null) {
			vholder = new ViewHolder();

			view = inflater.inflate(R.layout.inflate_track_adapter, null);
			vholder.heading = (TextView) view.findViewById(R.id.trackHeading);
			vholder.item = (TextView) view.findViewById(R.id.trackItems);
			vholder.image = (ImageView) view.findViewById(R.id.trackImage);
			vholder.topView = view.findViewById(R.id.trackTop);
			vholder.bottomView = view.findViewById(R.id.trackBottom);
			vholder.parnetLayout = (RelativeLayout) view.findViewById(R.id.trackMain);

			view.setTag(vholder);
		} else {
			vholder = (ViewHolder) view.getTag();

			Log.e(TAG, "postion view = getTag" + position);
		}

		key = "image/" + mlist.get(position).getMainTrackImage();

		// Within this adapter a bitmap is cached only after decodeSampledBitmapFromAsset has
		// stored its width and height under the same trimmed path, so a cache hit can size the
		// image from those maps.
		Bitmap bitmap = getBitmapFromMemCache(key);
		if (bitmap != null) {
			vholder.image.getLayoutParams().width =
					((DetailViewActivity) mContext).mDimensionWidth.get(key);
			vholder.image.getLayoutParams().height =
					((DetailViewActivity) mContext).mDimensionHeight.get(key);
			vholder.image.setImageBitmap(bitmap);
		} else if (cancelPotentialWork(key, vholder.image)) {
			// The row's view holds its task, so a task still running for an earlier binding of a
			// recycled row is cancelled or, once done, no longer sets its image here.
			BitmapWorkerTask task = new BitmapWorkerTask(vholder.image);
			vholder.image.setImageDrawable(new AsyncDrawable(mContext.getResources(), null, task));
			// "next1" is not equal to "next" in doInBackground, so the decode takes the branch
			// that also sets the image's layout width and height.
			task.execute("image/" + mlist.get(position).getMainTrackImage(), "next1");
		}
		
		// The last row shows the bottom spacer and other rows hide both spacers. A one-item list
		// shows both, because the position 0 block below makes the top spacer visible again.
		if((mlist.size()-1) == position){
			vholder.bottomView.setVisibility(View.VISIBLE);
		}else{
			vholder.topView.setVisibility(View.GONE);
			vholder.bottomView.setVisibility(View.GONE);
		}

		if (position == 0) {
			vholder.topView.setVisibility(View.VISIBLE);
			this.topView2 = vholder.topView;
			// Collapses the spacer over 300 ms from its current height. If the spacer has not been
			// laid out yet, that height is 0 and it simply ends up GONE.
			MyCustomAnimation customAnimation =new MyCustomAnimation(vholder.topView, 300,MyCustomAnimation.COLLAPSE);
			isFirst2=true;
			vholder.topView.startAnimation(customAnimation);
			Log.v("FirstImage", " height "+height);
		}else{
			vholder.topView.setVisibility(View.GONE);
			
		}
			
		
		imageHeight = vholder.image.getHeight();
		itemHeading = vholder.heading.getHeight();

		listViewHeight = mListView.getHeight();

		vholder.heading.setText(mlist.get(position).getHeader());
		vholder.heading.setTypeface(((DetailViewActivity) mContext).mFontBold);

		vholder.item.setText(mlist.get(position).getfooter());
		vholder.item.setTypeface(((DetailViewActivity) mContext).mFont);

		View.OnClickListener tmpOnClickListener = new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {

				// The position is looked up at click time, because the recycled row may be bound
				// to another position by then.
				final int pos = mListView.getPositionForView(v);

				int statusBarOffset;
				int tabViewTop;
				DisplayMetrics metrics = new DisplayMetrics();
				((DetailViewActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Screen height minus the root layout height counts as the status bar. For
				// example, 1280 px and 1230 px give 50.
				statusBarOffset = metrics.heightPixels - rootLayout.getMeasuredHeight();
				
				// Likewise, a 1100 px pager on that screen gives 180 px above it.
				tabViewTop = metrics.heightPixels - viewPager.getMeasuredHeight();

				Log.v("StatusBarOffset", "statusBarOffset:" + statusBarOffset);

				int loc[] = new int[2];

				
				v.getLocationOnScreen(loc);

				//getting y co-ord to display the image in the center of the screen 
				int y= metrics.heightPixels/2;
				//subtract half the image height, then the tab and status bar offsets
				final int offset = ((y-(v.getMeasuredHeight()/2))-tabViewTop-statusBarOffset)+size;
				
				// Worked example: 1280/2 = 640, minus half of a 400 px image (200), minus 180 and
				// 50, gives 210. Adding size 14 on xhigh gives an offset of 224 from the list top.
				Log.v("SyncImage", " : offset  = " + offset + " tabBarOffset" + tabViewTop + "  statusBarOffSet "
						+ statusBarOffset + " image height: " + (v.getMeasuredHeight()));

				// A row taller than the pager is only scrolled. Otherwise row 0 first expands its
				// top spacer so there is room to push it down to the offset.
				if (view.getMeasuredHeight() > viewPager.getMeasuredHeight()) {
					Log.v("FirstImage", ":view height " + view.getMeasuredHeight() + " view pager "
							+ viewPager.getMeasuredHeight());
					mListView.smoothScrollToPositionFromTop(pos, offset, 300);
				} else {

					Log.v("FirstImage",
							" else :view height " + view.getMeasuredHeight() + " view pager "
									+ viewPager.getMeasuredHeight());
					// Row 0 scrolls only after the spacer's expand animation ends. Once isFirst2
					// is false, a later tap on row 0 neither expands nor scrolls, but the detail
					// screen still opens.
					if( position==0){
						if (isFirst2) {
							MyCustomAnimation customAnimation =new MyCustomAnimation(vholder.topView, 300, MyCustomAnimation.EXPAND);
							customAnimation.setHeight(offset);
							vholder.topView.startAnimation(customAnimation);
							customAnimation.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									
									
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									mListView.smoothScrollToPositionFromTop(pos, offset, 300);
									
								}
							});
							isFirst2 = false;
						}
					}else{
						mListView.smoothScrollToPositionFromTop(pos, offset, 300);
					}
				}

				// Fires once after 300 ms, which matches the scroll duration, whichever branch ran
				// above. onTick does nothing.
				new CountDownTimer(300, 100) {

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						// position is the adapter position captured when the row was bound, passed
						// with type "track" so the pager knows which list to show.
						Intent in = new Intent(mContext, com.normerio.misatra.DetailPagerActivity.class);
						in.putExtra(POSITION, position);
						in.putExtra(TYPE, "track");
						mContext.startActivity(in);
						((DetailViewActivity) mContext).overridePendingTransition(R.anim.fade_in2,
								R.anim.fade_out2);
					}
				}.start();

			}
		};

		vholder.image.setOnClickListener(tmpOnClickListener);
		return view;
	}

	/**
	 * Replaces the shared static list, so other instances see it too, and redraws the rows.
	 */
	public void SetItemAgain(ArrayList<TrackSection> datalist) {
		mlist = datalist;
		notifyDataSetChanged();
	}

	/*
	 * Scrolls the list so that the item at the given position is centered on the screen
	 */
	@SuppressLint("NewApi")
	public void setItemLocation(final int position, int imageHeight) {
		// Unlike the click path, this jumps straight to the offset. imageHeight comes from the
		// caller instead of a measured row.
		int statusBarOffset;
		int tabViewTop;
		DisplayMetrics metrics = new DisplayMetrics();
		((DetailViewActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		statusBarOffset = metrics.heightPixels - rootLayout.getMeasuredHeight();
		
		tabViewTop = metrics.heightPixels - viewPager.getMeasuredHeight();

		Log.v("StatusBarOffset", "statusBarOffset:" + statusBarOffset);

		//getting y co-ord to display the image in the center of the screen 
		int y= metrics.heightPixels/2;
		//subtract half the image height, then the tab and status bar offsets
		int offset = ((y-(imageHeight/2))-tabViewTop-statusBarOffset)+size;

		Log.v("SyncImage", " : offset  = " + offset + " tabBarOffset" + tabViewTop + "  statusBarOffSet "
				+ statusBarOffset + " imageHeight" + imageHeight);

		if (view.getMeasuredHeight() > viewPager.getMeasuredHeight()) {
			Log.v("FirstImage", ":view height " + view.getMeasuredHeight() + " view pager "
					+ viewPager.getMeasuredHeight());
			mListView.setSelectionFromTop(position, offset);
		} else {
			Log.v("FirstImage",
					" else :view height " + view.getMeasuredHeight() + " view pager "
							+ viewPager.getMeasuredHeight());
			
			if(position==0){
				if (isFirst2) {
					// topView2 is the spacer from the last time row 0 was bound. A duration of 0
					// lets the expand reach the offset height on its first frame, before the
					// selection is set.
					MyCustomAnimation customAnimation =new MyCustomAnimation(topView2, 0, MyCustomAnimation.EXPAND);
					customAnimation.setHeight(offset);
					topView2.startAnimation(customAnimation);
				
					mListView.setSelectionFromTop(position, offset);
					isFirst2 = false;
				}
			}else{
			mListView.setSelectionFromTop(position, offset);
			}
		}
	}

	/**
	 * Starts at 1 and doubles. The first loop keeps both halved sides above the request; the
	 * second keeps doubling while the pixel count divided by the sample size exceeds twice the
	 * requested pixels. Example: 2000x1500 with a request of 720x750 gives 1, then 3,000,000 >
	 * 1,080,000 leads to 2 (1,500,000), then 4 (750,000), so the result is 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,

			int reqWidth, int reqHeight) {

		// Raw height and width of image

		final int height = options.outHeight;

		final int width = options.outWidth;

		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;

			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.

			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {

				inSampleSize *= 2;

			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into the memory buffer
			// so we should check for that too

			long totalPixels = width * height / inSampleSize;

			// Anything more than 2x the requested pixels we'll sample down further

			final long totalReqestedPixelsx2 = reqWidth * reqHeight * 2;

			// Each doubling of the sample size halves the tracked pixel count here. This matches
			// what the loop condition compares, not the actual area reduction, which is fourfold.
			while (totalPixels > totalReqestedPixelsx2) {

				inSampleSize *= 2;

				totalPixels /= 2;

			}

		}

		return inSampleSize;

	}

	/**
	 * An existing entry is never replaced, so the first bitmap cached for a path stays.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {

			((DetailViewActivity) mContext).mMemoryCache.put(key, bitmap);
			Log.v("ImageLoaderTask", "load new and memory cache " + key);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		Log.v("ImageLoaderTask", "load from memory " + key);
		return ((DetailViewActivity) mContext).mMemoryCache.get(key);
	}

	/**
	 * Decodes in two passes: a bounds-only pass reads the raw size, then a sampled decode produces
	 * the bitmap. reqHeight is not used for sampling. An open failure on the first stream returns
	 * null before any sizes are stored.
	 */
	public static Bitmap decodeSampledBitmapFromAsset(Context c, String path, int reqWidth, int reqHeight,
			ImageView image, String key, boolean isNext1) {

		AssetManager assetManager = c.getAssets();
		InputStream ims = null;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		try {
			// The "lite" version reads from the APK assets. Any other version reads from the
			// expansion zip with "itrackAsset/" prepended to the path.
			if (PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite")) {
				ims = assetManager.open(path);
				Log.v(TAG, "lite path :" + path);
			} else {
				ims = MyApplication.expansionZipFile.getInputStream("itrackAsset/" + path);
				Log.v(TAG, "pro path " + "itrackResources/" + path);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			Log.v(TAG, "IOEXception" + ex);
			return null;
		}

		BitmapFactory.decodeStream(ims, null, options);

		// Only the lite asset stream is rewound here; if rewinding fails, no bitmap is returned.
		// The expansion zip's stream cannot be rewound and is opened again below.
		try {
			if (PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite"))
				ims.reset();
		} catch (IOException e) {

			return null;
		}

		// Passing half the raw height as the requested height means halfHeight is never greater
		// than it, so the first loop never runs. The sample size comes only from the pixel-budget
		// loop.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, options.outHeight / 2);

		// Scales the height to the target width. For example, a 1440x960 image at a width of 720
		// gives a ratio of 0.5 and a height of 480.
		final float imageRatio = (float) reqWidth / (float) options.outWidth;
		final int imageHeigth = (int) (options.outHeight * imageRatio);

		// When the flag is true, only the dimension maps are filled and the ImageView's layout is
		// left alone.
		if (!isNext1) {
			image.getLayoutParams().width = reqWidth;
			image.getLayoutParams().height = imageHeigth;
		}
		((DetailViewActivity) mContext).mDimensionHeight.put(key, imageHeigth);
		((DetailViewActivity) mContext).mDimensionWidth.put(key, reqWidth);

		options.inJustDecodeBounds = false;
		// RGB_565 stores 2 bytes per pixel and no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;

		// If reopening fails, the trace is printed and decoding goes on with the stream from the
		// bounds pass.
		if (!PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite")) {
			try {
				ims = MyApplication.expansionZipFile.getInputStream("itrackAsset/" + path);

			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.v(TAG, "pro path " + "itrackResources/" + path);
		}

		Bitmap bmp = BitmapFactory.decodeStream(ims, null, options);
		if (bmp == null)
			Log.v(TAG, "bmp null");
		return bmp;

	}

	/**
	 * Finds the running task through the ImageView's placeholder drawable. Work for the same path
	 * is left running, and false tells getView not to start another.
	 */
	public static boolean cancelPotentialWork(String data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final String bitmapData = bitmapWorkerTask.key;
			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData == null || !bitmapData.equals(data)) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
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
	 * Async task class to decode a image and assign it to the imageView
	 * 
	 */

	private class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * A weak reference lets a row that is gone be collected while its decode is still running;
		 * the result is then dropped and not cached, as it is when the row was bound again since.
		 */
		private final WeakReference<ImageView> imageViewReference;
		/**
		 * Set only when doInBackground starts. Until then it is null, which cancelPotentialWork
		 * treats as different work and cancels.
		 */
		String key;

		public BitmapWorkerTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(final String... params) {

			Bitmap bmp = null;
			key = params[0].trim();

			// The second parameter picks whether decoding skips resizing the ImageView ("next") or
			// sizes it.
			if (params[1].equalsIgnoreCase("next")) {
				bmp = decodeSampledBitmapFromAsset(mContext, params[0].trim(), display.getWidth(), 0,
						imageViewReference.get(), params[0].trim(), true);
			} else {
				bmp = decodeSampledBitmapFromAsset(mContext, params[0].trim(), display.getWidth(), 0,
						imageViewReference.get(), params[0].trim(), false);
			}

			return bmp;

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);

			Log.v(TAG, "onpost() -- >" + key);
			// The toast shows on every failed decode, even when the row has since been rebound.
			if (bitmap == null) {
				Toast.makeText(mContext, "bitmap null", Toast.LENGTH_SHORT).show();
			}

			if (imageViewReference != null) {
				if (bitmap != null) {

					Log.v(TAG, "set bitmap - >" + key);

					ImageView imageView = imageViewReference.get();
					// Getting the task back from the view's drawable proves the row still waits
					// for this task. A rebind with a new placeholder or a cached bitmap makes this
					// comparison fail.
					if (imageView != null && getBitmapWorkerTask(imageView) == this) {

						imageView.setImageBitmap(bitmap);
						addBitmapToMemoryCache(key, bitmap);
						Log.v(TAG, "save cache - >" + key);

					}
				}
			}
		}
	};

	/**
	 * Returns null for a plain bitmap or any other drawable, and also once the weakly held task
	 * has been collected.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * A solid black placeholder that is shown while decoding; res and bitmap are ignored. It holds
	 * the task weakly so the view can be matched to its task.
	 */
	class AsyncDrawable extends ColorDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
			super(Color.BLACK);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Derived from the display's width and height; equal sides give SQUARE.
	 */
	public int getScreenOrientation() {
		Display display = ((DetailViewActivity) mContext).getWindowManager().getDefaultDisplay();
		return display.getWidth() == display.getHeight() ? Configuration.ORIENTATION_SQUARE
				: display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT
						: Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Holds the views of one list row
	 */
	private static class ViewHolder {
		public TextView heading;
		public TextView item;
		public ImageView image;
		public RelativeLayout parnetLayout;
		public View topView,bottomView;
	}

	/**
	 * Animates a view's layout-param height between 0 and mEndHeight. The view's parent must be a
	 * RelativeLayout because of the cast below.
	 */
	public class MyCustomAnimation extends Animation {
		public static final int COLLAPSE = 1;
		public static final int EXPAND = 0;

		private RelativeLayout.LayoutParams mLayoutParams;
		private int mEndHeight;
		private int mType;
		private View mView;

		public MyCustomAnimation(View view, int duration, int type) {
			setDuration(duration);
			mView = view;
			// The current height, which is 0 before layout. setHeight replaces it, which is how
			// the expand targets the centring offset.
			mEndHeight = mView.getHeight();
			mLayoutParams = ((RelativeLayout.LayoutParams) view.getLayoutParams());
			mType = type;

			// Sets the starting height at once, so an expand starts from 0 even before its first
			// frame.
			if (mType == EXPAND) {
				mLayoutParams.height = 0;
			} else {
				mLayoutParams.height = mEndHeight;
			}
			mView.setVisibility(View.VISIBLE);
		}
		
		public int getHeight(){
			return  mView.getHeight();
		}
		
		public void setHeight(int height){
			this.mEndHeight = height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			// Heights scale linearly. For example, a collapse of 120 px at time 0.25 sets 90 px.
			if (interpolatedTime < 1.0f) {

				if (mType == EXPAND) {
					mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
				} else {
					mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));
				}
				mView.requestLayout();

			} else {
				// At the end an expand lands exactly on mEndHeight, which avoids truncation, and a
				// collapse hides the view.
				if (mType == EXPAND) {
					mLayoutParams.height = mEndHeight;
					mView.requestLayout();
				} else {
					mView.setVisibility(View.GONE);
				}
			}
		}
	}

}
