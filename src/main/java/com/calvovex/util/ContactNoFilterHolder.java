/*
 * Wraps one inflated contact row and hands out its child views. Each view is looked up by id only
 * on its first request and then cached in a field. The row view given to the constructor is the
 * only state: each getter calls findViewById on it while its field is still null, so later calls
 * return the same object.
 */
package com.calvovex.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

public class ContactNoFilterHolder {
	private View view;
	private TextView contactName,contactPhoneNo, headView;
	private View lineView;
	private CheckBox check;
	private ImageView imageView;
	private LinearLayout contentView;
	/**
	 * view must be non-null, because every getter calls findViewById on it without a check.
	 */
	public ContactNoFilterHolder(View view){
		this.view = view;
	}
	
	public TextView getContactName(){
		// If findViewById finds no match it returns null, so the field stays null and the lookup
		// is repeated on the next call.
		if(contactName == null){
			this.contactName = (TextView) view.findViewById(R.id.contactName);
		}
		return contactName;
	}
	public TextView getContactPhoneNo(){
		if(contactPhoneNo == null){
			this.contactPhoneNo = (TextView) view.findViewById(R.id.contactPhoneNo);
		}
		return contactPhoneNo;
	}
	
	public CheckBox getCheck(){
		if(check == null){
			this.check = (CheckBox) view.findViewById(R.id.contactCheck);
		}
		return check;
	}
	
	public ImageView getImage(){
		if(imageView == null){
			this.imageView = (ImageView) view.findViewById(R.id.contactPhotoImg);
		}
		return imageView;
	}
	
	public LinearLayout getLayout(){
		if(contentView == null){
			this.contentView = (LinearLayout) view.findViewById(R.id.itemContent);
		}
		return contentView;
	}
	
	public TextView getText(){
		if(headView == null){
			this.headView = (TextView) view.findViewById(R.id.headerLable);
		}
		return headView;
	}
	
	public View getLineView(){
		if(lineView == null){
			this.lineView = view.findViewById(R.id.contactDetail_line_group);
		}
		return lineView;
	}
}
