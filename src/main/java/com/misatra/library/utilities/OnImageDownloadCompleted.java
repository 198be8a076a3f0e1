/*
 * Callback that receives a message, the image view, and its final width and height.
 */
package com.misatra.library.utilities;

public interface OnImageDownloadCompleted {

	void onDownloadCompletedListener(String message, SubsamplingScaleImageView subsamplingImageView, int finalwidth, int finalhieght);

}
