/*
 * Caches the child views of a contact list row, looking each up by id in the wrapped row view the
 * first time it is requested.
 */
package com.calvovex.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

public class ViewHolder {
	private TextView textView, contactName;
	private ImageView detailBut, headPhoto;
	private LinearLayout layout;
	private View view, lineView;

	public TextView getText() {
		if (this.textView == null) {
			// headerLable is the same id that ContactNoFilterHolder.getText looks up.
			this.textView = (TextView) view.findViewById(R.id.headerLable);
		}
		return textView;
	}

	public TextView getContactName() {
		if (this.contactName == null) {
			this.contactName = (TextView) view.findViewById(R.id.contactName);
		}
		return contactName;
	}

	public ImageView getImage() {
		if (this.detailBut == null) {
			this.detailBut = (ImageView) view
					.findViewById(R.id.contactDetail);
		}
		return detailBut;
	}

	public ImageView getPhoto() {
		if (this.headPhoto == null) {
			this.headPhoto = (ImageView) view.findViewById(R.id.head_photo);
		}
		return headPhoto;
	}

	public LinearLayout getLayout() {
		if (this.layout == null) {
			this.layout = (LinearLayout) view.findViewById(R.id.itemContent);
		}
		return layout;
	}

	public View getLineView() {
		if (this.lineView == null) {
			// This looks up contactDetail_line, whereas ContactNoFilterHolder's getLineView looks
			// up contactDetail_line_group.
			this.lineView = view.findViewById(R.id.contactDetail_line);
		}
		return lineView;
	}

	/**
	 * view must be set before any getter runs, because the getters call findViewById on it without
	 * a null check.
	 */
	public ViewHolder(View view) {
		this.view = view;
	}
}
