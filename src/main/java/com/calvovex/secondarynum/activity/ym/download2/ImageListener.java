/*
 * Receives a decoded bitmap, or a failure, for a requested image URL.
 */
package com.calvovex.secondarynum.activity.ym.download2;

import android.graphics.Bitmap;

public interface ImageListener
{
	void onImageLoaded(String url,Bitmap bm);
	void onImageFailed(String url);
}
