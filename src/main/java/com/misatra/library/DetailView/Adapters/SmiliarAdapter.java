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
import com.misatra.library.classes.SimilarSpecies;
import com.normerio.misatra.DetailPagerActivity;
import com.normerio.misatra.DetailViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Row adapter for the similar-species list. The Context must be a DetailViewActivity, since fonts,
 * the bitmap cache and the image size maps are all read from it by cast. mlist and mContext are
 * static, so each new adapter replaces them for every instance.
 */
@SuppressLint("NewApi")
public class SmiliarAdapter extends BaseAdapter
{
	public static ArrayList<SimilarSpecies> mlist;

	static Context mContext;

	private LayoutInflater inflater;

	private Display display;

	private static InputStream istr;


	private int height;

	private String key;

	private boolean isFirst2 = true;

	private View topView2;

	private int size = 0;

	private View view;

	ListView mListView;

	// layout view
	private FrameLayout rootLayout;

	private ViewPager viewPager;

	public SmiliarAdapter(final Context mContext, ArrayList<SimilarSpecies> collection, ListView mListView,
			FrameLayout rootLayout, ViewPager viewPager)
	{
		this.mContext = mContext;
		this.mlist = collection;

		this.mListView = mListView;
		this.rootLayout = rootLayout;
		this.viewPager = viewPager;

		inflater = (LayoutInflater) SmiliarAdapter.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();

		// size is extra pixels added to the centring offset below: 10, 14 or 20 on high, xhigh and
		// xxhigh screens, and 0 on every other density.
		int density = this.mContext.getResources().getDisplayMetrics().densityDpi;

		switch (density)
		{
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

		default:
			break;
		}
	}

	@Override
	public int getCount()
	{
		return mlist.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the SimilarSpecies at that position.
	 */
	@Override
	public Object getItem(int arg0)
	{

		return arg0;
	}

	@Override
	public long getItemId(int arg0)
	{

		return arg0;
	}

	private static class ViewHolder
	{
		public TextView heading;

		public TextView item;

		public ImageView image;

		public View topView;

		public View bottomView;

	}

	// my custom animation
	public class MyCustomAnimation extends Animation
	{
		private View mView;

		private int mEndHeight;

		private RelativeLayout.LayoutParams mLayoutParams;

		private int mType;

		public static final int EXPAND = 0;

		public static final int COLLAPSE = 1;

		public MyCustomAnimation(View v, int duration, int type)
		
		{
			// set the duration of the animation
			setDuration(duration); 
			
			// set the view to a global variable
			mView = v;
			
			// save the height of the view, because we are going to need it when collapsing the view
			mEndHeight = mView.getHeight();
			
			mLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
			
			mType = type;

			if (mType == EXPAND)
			{
				// if we are expanding, set the height to zero
				mLayoutParams.height = 0;
			}
			else
			{
				// if not, then we leave the current height as it is
				mLayoutParams.height = mEndHeight;
			}

			// and make the view visible
			mView.setVisibility(View.VISIBLE);
		}

		public int getHeight()
		{
			return mView.getHeight();
		}

		/**
		 * Sets the target height for an expand, replacing the height captured in the constructor.
		 */
		public void setHeight(int height)
		{
			mEndHeight = height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			// call super
			super.applyTransformation(interpolatedTime, t);

			// if we didn't finish the animation:
			if (interpolatedTime < 1.0f)
			{    
				// check if we are expanding or collapsing
				if (mType == EXPAND)
				{
					// interpolate the height into our required value, when the interpolatedTime reaches zero,
					// the new height will be 0, and when reaches 1, it will be mEndHeight
					mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
				}
				else {
					// we substract from mEndHeight as the interpolation goes forward
					mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));
				}
				// and request the layout for the view to update the layout
				mView.requestLayout();
			}
			else 
			{
				// On the last frame an expand settles exactly on mEndHeight, so truncation from
				// the int cast cannot leave it a pixel short.
				if (mType == EXPAND)
				{
					// in case we are expanding, we just assign the view's height the value of mEndHeight
					mLayoutParams.height = mEndHeight;
					mView.requestLayout();
				}
				else
				{
					// collapsed: hide the view
					mView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		view = convertView;

		if (view == null)
		{
			holder = new ViewHolder();

			view = inflater.inflate(R.layout.inflate_track_adapter, parent, false);

			holder.heading = (TextView) view.findViewById(R.id.trackHeading);

			holder.item = (TextView) view.findViewById(R.id.trackItems);

			holder.image = (ImageView) view.findViewById(R.id.trackImage);

			holder.topView = view.findViewById(R.id.trackTop);

			holder.bottomView = view.findViewById(R.id.trackBottom);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		holder.heading.setText(mlist.get(position).getHeader());

		holder.heading.setTypeface(((DetailViewActivity) mContext).mFontBold);

		holder.item.setText(mlist.get(position).getfooter());

		holder.item.setTypeface(((DetailViewActivity) mContext).mFont);

		// Recycled rows can arrive with either spacer showing, so both are reset here. The last
		// row shows its bottom spacer. Row 0 then sets its own top spacer below, so a one-item
		// list shows both.
		if ((mlist.size() - 1) == position)
		{
			holder.bottomView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.topView.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.GONE);
		}

		if (position == 0)
		{
			holder.topView.setVisibility(View.VISIBLE);
			topView2 = holder.topView;
			// Each time row 0 is bound, its top spacer collapses and isFirst2 is re-armed, so the
			// next tap on row 0 may expand it again.
			MyCustomAnimation ani = new MyCustomAnimation(holder.topView, 300, MyCustomAnimation.COLLAPSE);
			isFirst2 = true;
			holder.topView.startAnimation(ani);
			Log.v("FirstImage", " height " + height);
		}
		else
		{
			holder.topView.setVisibility(View.GONE);
		}

		// This key is the same one the worker task uses for the cache and both size maps. Decoding
		// writes the sizes before the bitmap is cached, so a cache hit finds its sizes.
		key = "image/" + mlist.get(position).getMainTrackImage();
		Bitmap bitmap = getBitmapFromMemCache(key);
		if (bitmap != null)
		{
			
			holder.image.getLayoutParams().width = ((DetailViewActivity) mContext).mDimensionWidth.get(key);

			holder.image.getLayoutParams().height = ((DetailViewActivity) mContext).mDimensionHeight.get(key);
			holder.image.setImageBitmap(bitmap);
		}
		else
		{
			Log.v("SimilarAdapter", " :" + mlist.get(position).getMainTrackImage());

			// The blank placeholder name is never decoded and is shown as a flat colour instead.
			if (mlist.get(position).getMainTrackImage().equalsIgnoreCase("000-BlankImage.png") )
			{
				holder.image.setImageDrawable(new ColorDrawable(Color.parseColor("#e6e3d2")));
			}
			else if (cancelPotentialWork(key, holder.image))
			{
				// The view holds its task, so an older task for a recycled row no longer sets its
				// image here.
				BitmapWorkerTask task = new BitmapWorkerTask(holder.image);
				holder.image.setImageDrawable(new AsyncDrawable(mContext.getResources(), null, task));
				task.execute("image/" + mlist.get(position).getMainTrackImage());
			}
		}

		holder.image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			@SuppressLint("NewApi")
			public void onClick(View sender)
			{

				final int pos = mListView.getPositionForView(sender);

				// Get the display metrics
				DisplayMetrics metrics = new DisplayMetrics();
				((DetailViewActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int statusBarOffset = metrics.heightPixels - rootLayout.getMeasuredHeight();

				int tabBarOffset = metrics.heightPixels - viewPager.getMeasuredHeight();

				Log.v("StatusBarOffset", "statusBarOffset:" + statusBarOffset);

				int[] location = new int[2];

				sender.getLocationOnScreen(location);

				// Scrolls the tapped image to the middle of the visible area. Example:
				// heightPixels 1920, image 400, pager 1600 (tabBarOffset 320), root 1800
				// (statusBarOffset 120), size 14: 960 - 200 - 320 - 120 + 14 = 334.
				final int offset = (metrics.heightPixels / 2) - (sender.getMeasuredHeight() / 2) - tabBarOffset
						- statusBarOffset + size;

				Log.v("SyncImage", " : offset  = " + offset + " tabBarOffset" + tabBarOffset + "  statusBarOffSet "
						+ statusBarOffset + " image height: " + sender.getMeasuredHeight());

				// view holds the row most recently returned by getView. When it is taller than the
				// pager, the list scrolls straight away. Otherwise row 0 first grows its top
				// spacer to offset pixels so the list has room to scroll it down.
				if (view.getMeasuredHeight() > viewPager.getMeasuredHeight())
				{
					Log.v("FirstImage", ":view height " + view.getMeasuredHeight() + " view pager "
							+ viewPager.getMeasuredHeight());
					mListView.smoothScrollToPositionFromTop(pos, offset, 300);
				}
				else
				{
					Log.v("FirstImage", " else :view height " + view.getMeasuredHeight() + " view pager "
							+ viewPager.getMeasuredHeight());

					if (position == 0)
					{

						// isFirst2 limits the spacer expansion to once until row 0 is bound again.
						if (isFirst2)
						{
							MyCustomAnimation ani = new MyCustomAnimation(holder.topView, 300, MyCustomAnimation.EXPAND);
							ani.setHeight(offset);
							holder.topView.startAnimation(ani);

							// The animation only runs from the next frame, so a listener attached
							// just after startAnimation still gets onAnimationEnd.
							ani.setAnimationListener(new Animation.AnimationListener()
							{

								@Override
								public void onAnimationStart(Animation animation)
								{

								}

								@Override
								public void onAnimationRepeat(Animation animation)
								{

								}

								@Override
								public void onAnimationEnd(Animation animation)
								{
									mListView.smoothScrollToPositionFromTop(pos, offset, 300);

								}
							});

							isFirst2 = false;

						}

					}
					else
					{
						mListView.smoothScrollToPositionFromTop(pos, offset, 300);
					}

				}

				// After 300 ms, the same length as the scroll, the detail pager opens whichever
				// branch ran. It gets the adapter position, not pos.
				CountDownTimer cdm = new CountDownTimer(300, 300)
				{

					@Override
					public void onTick(long millisUntilFinished)
					{

					}

					@Override
					public void onFinish()
					{

						Intent detailintent = new Intent(mContext, DetailPagerActivity.class);

						detailintent.putExtra("position", position);

						detailintent.putExtra("type", "smiliar");

						mContext.startActivity(detailintent);

						// overrides the animation
						((DetailViewActivity) mContext).overridePendingTransition(R.anim.fade_in2, R.anim.fade_out2);
					}
				};

				cdm.start();

			}
		});
		return view;
	}

	public void SetItemAgain(final ArrayList<SimilarSpecies> tempList)
	{
		mlist = tempList;
		notifyDataSetChanged();
	}

	/**
	 * Same offset formula as a tap, but with a caller-supplied image height. It jumps without
	 * animation, and the spacer expands with duration 0.
	 */
	@SuppressLint("NewApi")
	public void setItemLocation(int position, int imageHeight)
	{
		int offset = 0;

		// Get the display metric
		DisplayMetrics metrics = new DisplayMetrics();
		((DetailViewActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int statusBarOffset = metrics.heightPixels - rootLayout.getMeasuredHeight();

		int tabBarOffset = metrics.heightPixels - viewPager.getMeasuredHeight();

		Log.v("StatusBarOffset", "statusBarOffset:" + statusBarOffset);

		offset = (metrics.heightPixels / 2) - (imageHeight / 2) - tabBarOffset - statusBarOffset + size;

		Log.v("SyncImage", " : offset  = " + offset + " tabBarOffset" + tabBarOffset + "  statusBarOffSet "
				+ statusBarOffset + " imageHeight" + imageHeight);

		if (view.getMeasuredHeight() > viewPager.getMeasuredHeight())
		{
			Log.v("FirstImage", ":view height " + view.getMeasuredHeight() + " view pager "
					+ viewPager.getMeasuredHeight());
			mListView.setSelectionFromTop(position, offset);
		}
		else
		{
			Log.v("FirstImage", " else :view height " + view.getMeasuredHeight() + " view pager "
					+ viewPager.getMeasuredHeight());

			if (position == 0)
			{

				if (isFirst2)
				{
					MyCustomAnimation ani = new MyCustomAnimation(topView2, 0, MyCustomAnimation.EXPAND);
					ani.setHeight(offset);
					topView2.startAnimation(ani);
					mListView.setSelectionFromTop(position, offset);

					isFirst2 = false;

				}

			}
			else
			{
				mListView.setSelectionFromTop(position, offset);
			}

		}

	}

	/**
	 * To add bitmap in memory cache
	 * 
	 * @param key
	 * @param bitmap
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap)
	{
		// Only the first bitmap stored under a key is kept; later ones are dropped.
		if (getBitmapFromMemCache(key) == null)
		{
			((DetailViewActivity) mContext).mMemoryCache.put(key, bitmap);
			Log.v("ImageLoaderTask", "load new and memory cache " + key);
		}
	}

	/**
	 * get the bitmap from the memory
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap getBitmapFromMemCache(String key)
	{
		Log.v("ImageLoaderTask", "load from memory " + key);
		return ((DetailViewActivity) mContext).mMemoryCache.get(key);
	}

	/**
	 * load image with the dimension
	 * 
	 * @param context
	 * @param path
	 * @param reqWidth
	 * @param reqHeight
	 * @param imageview
	 * @param key
	 * @return
	 */
	public static Bitmap decodeSampledBitmapFromAsset(Context context, String path, int reqWidth, int reqHeight,
			ImageView imageview, String key)
	{
		AssetManager assetManager = context.getAssets();

		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		try
		{
			
			if(PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite")){
			istr = assetManager.open(path);
			Log.v("TrackAdapter", "lite path :" + path);
			}else{				
				istr=MyApplication.expansionZipFile.getInputStream("itrackAsset/" + path);
							Log.v("TrackAdapter", "pro path itrackResources/" + path);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}

		BitmapFactory.decodeStream(istr, null, options);
		try {
			 // The first pass used up the asset stream, so it is rewound; if rewinding fails, no
			 // bitmap is returned. The zip stream is opened again below instead.
			 if (PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite"))
				 istr.reset();
		} catch (IOException e) {
			 return null;
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, (options.outHeight) / 2);

		// Height keeps the aspect ratio at the target width. For example, with a 1080 px display,
		// a 540x360 image gives scale 2.0 and height 720.
		float scale = reqWidth / (float) options.outWidth;

		int height = (int) ((options.outHeight) * scale);

		imageview.getLayoutParams().width = reqWidth;
		imageview.getLayoutParams().height = height;

		((DetailViewActivity) mContext).mDimensionHeight.put(key, height);

		((DetailViewActivity) mContext).mDimensionWidth.put(key, reqWidth);

		options.inJustDecodeBounds = false;

		// RGB_565 uses 2 bytes per pixel instead of 4, and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		options.inPurgeable = true;
		
		// The zip stream cannot be rewound, so it is opened again for the second pass.
		if (!(PreferencesHelper.getInstance(mContext).getVersion().equalsIgnoreCase("lite"))){
			try
			{
				istr = MyApplication.expansionZipFile.getInputStream("itrackAsset/" + path);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		Log.v("TrackAdapter", "pro path itrackResources/" + path);
		}

		return BitmapFactory.decodeStream(istr, null, options);

	}

	/**
	 * for decoding the image
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth)
		{

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
			{
				inSampleSize *= 2;
			}

			// This offers some additional logic in case the image has a
			// strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into the memory of the GPU, so we
			// should be more aggressive with sample down the image (=larger
			// inSampleSize).

			long totalPixels = width * height / inSampleSize;

			// Anything more than 2x the requested pixels we'll sample down
			// further
			final long totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels > totalReqPixelsCap)
			{
				inSampleSize *= 2;
				totalPixels /= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Returns false when the ImageView is already loading this key. A load for a different key is
	 * cancelled and true is returned.
	 */
	public static boolean cancelPotentialWork(String kayValue, ImageView imageView)
	{
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null)
		{
			final String key = bitmapWorkerTask.key;
			// If bitmapData is not yet set or it differs from the new data
			if (key == null || !key.equals(kayValue))
			{
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			}
			else
			{
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView)
	{
		if (imageView != null)
		{
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable)
			{
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Holds the ImageView weakly so a pending decode does not keep a scrolled-away row alive. The
	 * display width is the target width.
	 */
	private class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap>
	{
		private final WeakReference<ImageView> imageViewReference;

		ImageView view;

		String key;

		public BitmapWorkerTask(ImageView imageview)
		{
			imageViewReference = new WeakReference<ImageView>(imageview);
		}

		@Override
		protected Bitmap doInBackground(String... params)
		{
			key = params[0].trim();

			return decodeSampledBitmapFromAsset(mContext, params[0].trim(), display.getWidth(), 0, imageViewReference
					.get(), params[0].trim());
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			super.onPostExecute(bitmap);
			if (imageViewReference != null && bitmap != null)
			{

				// The bitmap is cached even if the row view has since been collected. It is shown
				// only while the view is still bound to this task.
				addBitmapToMemoryCache(key, bitmap);

				final ImageView imageView = imageViewReference.get();
				if (imageView != null && getBitmapWorkerTask(imageView) == this)
				{
					imageView.setImageBitmap(bitmap);

					addBitmapToMemoryCache(key, bitmap);
				}
			}
		}

	}

	/**
	 * Black placeholder that ties an ImageView to its pending task through a weak reference. The
	 * Resources and Bitmap arguments are not used.
	 */
	static class AsyncDrawable extends ColorDrawable
	{
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask)
		{
			super(Color.BLACK);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask()
		{
			return bitmapWorkerTaskReference.get();
		}
	}

}
