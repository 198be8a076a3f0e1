/*
 * Draws an icon over a zoomable image at a point kept in source-image coordinates, so the marker
 * stays on the same spot of the image while the view pans and zooms. setPin stores the point,
 * rebuilds the icon and invalidates the view; onDraw maps the point to view coordinates on every
 * draw.
 */
package com.misatra.library.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.misatra.library.R;

/**
 * Use {@link SubsamplingScaleImageView} to draw a point on an image.
 */
public class PinView extends SubsamplingScaleImageView {

	private PointF sPin;
	private Bitmap pin;

	public PinView(Context context) {
		this(context, null);
	}

	public PinView(Context context, AttributeSet attr) {
		super(context, attr);
		initialise();
	}

	public void setPin(PointF sPin) {
		this.sPin = sPin;
		initialise();
		invalidate();
	}

	public PointF getPin() {
		return this.sPin;
	}

	private void initialise() {
		float density = getResources().getDisplayMetrics().densityDpi;
		pin = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);
		// Scales by densityDpi/420: at 420 dpi the icon keeps its decoded size, and at 210 dpi a
		// 100-pixel width becomes 50.
		float w = (density / 420f) * pin.getWidth();
		float h = (density / 420f) * pin.getHeight();
		pin = Bitmap.createScaledBitmap(pin, (int) w, (int) h, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isImageReady()) {
			return;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (sPin != null && pin != null) {
			PointF vPin = sourceToViewCoord(sPin);
			// The bottom centre of the icon sits on the point.
			float vX = vPin.x - (pin.getWidth()/2);
			float vY = vPin.y - pin.getHeight();
			canvas.drawBitmap(pin, vX, vY, paint);
		}

	}

}
