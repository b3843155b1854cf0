package com.calvovex.secondarynum.activity.userguide.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvovex.secondarynum.activity.R;

/**
 * 用户指引的图片页
 */
public class UserGuideImageAdapter extends BaseAdapter {

	private static final int[] IMAGES = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3, R.drawable.guide_4 };

	private Context context;
	private Bitmap[] bitmaps = new Bitmap[IMAGES.length];

	public UserGuideImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return IMAGES.length;
	}

	@Override
	public Object getItem(int position) {
		return IMAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap bitmap = bitmaps[position];
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), IMAGES[position]);
			bitmaps[position] = bitmap;
		}
		imageView.setImageBitmap(bitmap);
		return imageView;
	}

	/**
	 * 回收已解码的图片
	 */
	public void recyleBitMaps() {
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
				bitmaps[i].recycle();
			}
			bitmaps[i] = null;
		}
	}
}
