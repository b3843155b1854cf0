/*
 * Supplies rows for a multiple-choice list of PhoneContactBlock entries, showing each contact's
 * name and phone number, read from the list reference passed to the constructor.
 */
package com.calvovex.secondarynum.activity.blacklist.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.module.PhoneContactBlock;
import com.calvovex.secondarynum.activity.common.view.adapter.MultipleChoiceAdapter;

import java.util.List;

public  class PhoneContactListAdapter extends MultipleChoiceAdapter{

		private  List<PhoneContactBlock> dataList;
			
		private Context context;
		public PhoneContactListAdapter(Context context,List<PhoneContactBlock> dataList){
			this.context=context;
			this.dataList=dataList;
		}
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the real entry at the index, so an index outside the list throws from the
			// list itself.
			return dataList.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getInnerView(int position, View convertView, ViewGroup parent) {
			PhoneContactBlock phoneContactTemp=dataList.get(position);
			// A fresh row is inflated on every call and convertView is not used, so each row's
			// TextViews are found and filled from scratch.
			View view=LinearLayout.inflate(context, R.layout.blacklist_contactlist_item, null);
			TextView tv1=(TextView)view.findViewById(R.id.tv_contactname);
			tv1.setText(phoneContactTemp.getContactName());
			TextView tv2=(TextView)view.findViewById(R.id.tv_phonenumber);
			tv2.setText(phoneContactTemp.getPhoneNumber());
			return view;
		}
		

	}
