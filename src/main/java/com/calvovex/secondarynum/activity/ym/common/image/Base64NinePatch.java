package com.calvovex.secondarynum.activity.ym.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;

/**
 * 由 Base64 形式的 PNG 图片与点九块数据生成点九图。
 */
public class Base64NinePatch {

	private String png64;
	private String chunk64;

	public Base64NinePatch(String png64, String chunk64) {
		this.png64 = png64;
		this.chunk64 = chunk64;
	}

	public NinePatchDrawable createDrawable(Context context) {
		byte[] png = Base64.decode(png64, Base64.DEFAULT);
		// decodeByteArray returns null if the bytes are not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
		// The chunk must match the bitmap's size; the padding is an empty Rect and the source name
		// is null.
		return new NinePatchDrawable(context.getResources(), bitmap, Base64.decode(chunk64, Base64.DEFAULT), new Rect(), null);
	}
}
