/*
 * Shows call history records as list rows, where each record is one string of pipe-separated
 * fields: call type, comma-separated numbers, date-time text and talk length. getView recycles
 * rows through a HistoryItem holder stored as the row tag, and in checkable mode swaps the time
 * area for a checkbox whose clicks add or remove that row's position in a sorted set. Contact
 * photos load on a background thread and are handed to asyncImageHandler to be set on the thread
 * that built the adapter. HisItemClickListener reads the holder back from a clicked row to open
 * MainActivity with that row's first number.
 */
package com.calvovex.meeting.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

@SuppressLint("HandlerLeak")
public class ConferenceHisAdapter extends BaseAdapter {
	private static final String TAG = "ConferenceHisAdapter";
	private static final int SHOW_CALL = 17;
	private static final int LOAD_IMG_MSG = 17;
	private static final int SHOW_HIS_DETAIL = 18;
	private Context context = null;
	/**
	 * Replaced by reference in setHistoryInfo, so the caller's list is the one read by getCount
	 * and getView.
	 */
	private List<String> historyInfo = new LinkedList<String>();
	/**
	 * Holds row positions, not record ids; the TreeSet keeps them unique and ascending.
	 */
	private TreeSet<Integer> checkedIds    = new TreeSet<Integer>();
	/**
	 * Only read in getView, so a change shows once the list next binds its rows; setCheckable does
	 * not notify by itself.
	 */
	private boolean checkable  = false;
	
	public ConferenceHisAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return this.historyInfo.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.historyInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	@SuppressLint("UseValueOf")
	public View getView(int position, View convertView, ViewGroup viewGroup) {		
		// New rows get their holder and checkbox listener once; recycled rows reuse both.
		if (convertView == null) {
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.call_history_item, null);
			ImageView photo     = (ImageView)convertView.findViewById(R.id.contactPhotoImg);
			ImageView status    = (ImageView)convertView.findViewById(R.id.callTypeImg);
			TextView name       = (TextView)convertView.findViewById(R.id.phoneNameLabel);
			TextView talkLength = (TextView)convertView.findViewById(R.id.talkLengthLabel);
			TextView callDate   = (TextView)convertView.findViewById(R.id.callDateTimeLabel);
			HistoryItem tmpItem  = new HistoryItem(photo, status, name, talkLength, callDate, convertView);
			convertView.setTag(tmpItem);
			
			CheckBox box = (CheckBox)convertView.findViewById(R.id.removeHistCheck);
			
			((CheckBox)convertView.findViewById(R.id.removeHistCheck)).setOnClickListener(
					new View.OnClickListener() {
						@SuppressLint("UseValueOf")
						@Override
						public void onClick(View v) {
							// Reads the position from the tag set at bind time, so a recycled
							// checkbox updates the position it currently shows.
							boolean isChecked = ((CheckBox)v).isChecked();
							if (isChecked) {
								ConferenceHisAdapter.this.checkedIds.add((Integer)v.getTag());
								BaseHelper.log(TAG, "Add checkeds");
							} else {
								ConferenceHisAdapter.this.checkedIds.remove(new Integer((Integer)v.getTag()));
								BaseHelper.log(TAG, "Remvoe checkeds");
							}
						}
					}
			);
		}
		
		int currentPosition = position;
		// Checked state is restored from checkedIds on every bind because a recycled row's
		// checkbox still holds its previous row's state.
		if (checkable) {
			CheckBox hisCheck = (CheckBox)convertView.findViewById(R.id.removeHistCheck);			
			hisCheck.setChecked(this.checkedIds.contains(new Integer(position)));			
			convertView.findViewById(R.id.confTimeArea).setVisibility(View.GONE);
			hisCheck.setVisibility(View.VISIBLE);
			hisCheck.setTag(currentPosition);
		} else {
			convertView.findViewById(R.id.confTimeArea).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.removeHistCheck).setVisibility(View.GONE);
		}
		
		HistoryItem tmpItem  = (HistoryItem)convertView.getTag();
		String record        = this.historyInfo.get(position);
		tmpItem.fillInfo(record);			
		return convertView;
	}
	
	public List<String> getHistoryInfo() {
		return historyInfo;
	}

	public void setHistoryInfo(List<String> historyInfo) {
		// A null list is ignored and leaves the current records in place.
		if ( (historyInfo != null) && (historyInfo.size() >= 0) ) {
			this.historyInfo = historyInfo;
			notifyDataSetChanged();
		}
	}
	
	public boolean isCheckable() {
		return checkable;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

public List<Integer> getCheckedIds() {
		// Returns a copy in ascending position order, so callers can edit it without touching the
		// adapter's set.
		return new LinkedList<Integer>(this.checkedIds);
	}

	public void setCheckedIds(List<Integer> checkedIds) {
		// Copies the given positions; duplicates collapse into one entry.
		this.checkedIds = new TreeSet<Integer>(checkedIds);
		notifyDataSetChanged();
	}
	
	/**
	 * Pairs an action code with its text; instances are stored as row tags.
	 */
	private class ConfHisOperation  {
		private int type = 0;
		private String content = null;
		
		private ConfHisOperation(int vType, String vContent) {
			this.type = vType;
			this.content = vContent;
		}
	}
	
	public class HistoryItem {
		private ImageView contactPhotoImg = null;
		private ImageView callTypeImg     = null;
		private TextView nameText         = null;
		private TextView talkLengthText   = null;
		private TextView callDateTimeView = null;
		private View recordLine           = null;
		private String historyInfo        = "";
		
		
		public HistoryItem(
				ImageView vContactPhotoImg, ImageView vStatus,  TextView vName, 
				TextView vTalkLengthText,   TextView vCallDateTimeView, View vRecordLine) {
			this.contactPhotoImg = vContactPhotoImg;
			this.callTypeImg     = vStatus;
			this.nameText        = vName;
			this.talkLengthText  = vTalkLengthText;
			this.callDateTimeView = vCallDateTimeView;
			this.recordLine      = vRecordLine;
		}
		
		public void fillInfo(String hisItemContent) {			
			this.historyInfo = hisItemContent;
			String[] confInfoItem    = this.historyInfo.split("[|]");
			String datetimeString;
			// Records need at least four fields; shorter ones, and ones whose first number is
			// blank, are only logged and the row's views are left as they were. For
			// "1|100,200|D|T", "100" drives the photo and name lookup, "D" becomes the date-time
			// text and "T" the talk length.
			if (confInfoItem.length > 3) {
				String[] tmpNumberArr = confInfoItem[1].split(",");
				if (!tmpNumberArr[0].trim().equals("")) { 
					BaseHelper.log(TAG, "----->" + tmpNumberArr[0]);
					final ContactInfo contactInfo = ContactInfo.queryContactByPhone(context, tmpNumberArr[0]);
					// Clears the old photo first, since a recycled row would otherwise show the
					// previous contact until the new bitmap arrives.
					this.contactPhotoImg.setImageDrawable(null);
					if (contactInfo != null) {
						new Thread() {
							@Override
							public void run() {
								// Loaded off the main thread; the bitmap travels in the
								// ImageView's tag because only the view is passed in the message.
								Bitmap tmpBitmap = contactInfo.getContactPhoto(context, 100);
								HistoryItem.this.contactPhotoImg.setTag(tmpBitmap);				 
								Message msg= Message.obtain();
								msg.what     = LOAD_IMG_MSG;
								msg.obj      = HistoryItem.this.contactPhotoImg;
								asyncImageHandler.sendMessage(msg);
							}
						}.start();						
					}
					
					callTypeImg.setImageResource(confInfoItem[0].equals(
							Integer.valueOf(0)) ? R.drawable.call_out_icon : R.drawable.call_in_icon);	
					
					this.setNumber(confInfoItem[1]);
					this.nameText.setText(ContactInfo.getNameByNumber(context, tmpNumberArr[0]));	
					BaseHelper.log(TAG, "--->Set name Text: " + nameText.getText().toString());
					// The first number is kept as the name tag so HisItemClickListener can read it
					// from the clicked row.
					this.nameText.setTag(tmpNumberArr[0]);
					datetimeString = confInfoItem[2];							
					this.talkLengthText.setText(confInfoItem[3]);
					this.callDateTimeView.setText(datetimeString);		
					// A type field of "0" means outgoing; any other value gets the incoming icon.
					this.callTypeImg.setImageResource(confInfoItem[0].equals("0") ? R.drawable.call_out_icon : R.drawable.call_in_icon);
					BaseHelper.log(TAG, "record:  " + hisItemContent + ", itemcount==" + confInfoItem.length);
				}
			} else {
				BaseHelper.log(TAG, "record:  " + hisItemContent + ", itemcount==" + confInfoItem.length);
			}
		}
		
		public void setNumber(String numbers) {
			String[] tmpArr = numbers.split(",");
			ConfHisOperation conHisOperation = new ConfHisOperation(SHOW_HIS_DETAIL, numbers);
			if (tmpArr.length > 1) {
			} else {
				
			}
		}
	}
	
	public static class HisItemClickListener implements android.widget.AdapterView.OnItemClickListener {	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, 
				int position, long id) {
			// Works because getView stores the holder as the row's tag.
			HistoryItem tmpItem = (HistoryItem)view.getTag();
			// Relies on fillInfo having set the name tag; rows with short records may have no tag
			// here and are ignored.
			Object tmpTag = tmpItem.nameText.getTag();
			if (tmpTag == null) {
				return;
			}
			String tmpNumber = tmpTag.toString().trim();
			
			// Opens MainActivity with the trimmed first number and method 1.
			Intent intent = new Intent(parent.getContext(), MainActivity.class);
			intent.putExtra("number", tmpNumber);
			intent.putExtra("method", 1);
			parent.getContext().startActivity(intent);			
		};	
	}
	
	/**
	 * Inner rather than static because its rows are inflated with the outer adapter's context.
	 */
	public class ConfHisCallerAdapter extends BaseAdapter {
		private String[] numbers = null;
		
		public ConfHisCallerAdapter(String[] vNumbers) {
			this.numbers = vNumbers;
		}
		
		@Override
		public int getCount() {
			return this.numbers.length;
		}

		@Override
		public Object getItem(int position) {
			return this.numbers[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {			
			String number = this.numbers[position];
			if (convertView == null) {
				convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.conf_call_list_item, null);
				// Both branches replace the tag so a recycled row carries the number it now
				// displays.
				ConfHisOperation operationInfo = new ConfHisOperation(SHOW_CALL, number);
				convertView.setTag(operationInfo);			
			} else {
				ConfHisOperation operationInfo = new ConfHisOperation(SHOW_CALL, number);
				convertView.setTag(operationInfo);
			}			
			((TextView)convertView.findViewById(R.id.numberText)).setText(number);
			return convertView;
		}		
	}
	

	/**
	 * Created without a Looper, so messages are handled on the thread that constructed the adapter
	 * rather than on the photo loader threads.
	 */
	Handler asyncImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case LOAD_IMG_MSG:
				// The bitmap loaded in the background is carried in the view's tag
				ImageView image = (ImageView)msg.obj;
				image.setImageBitmap((Bitmap)image.getTag());
				break;
			}
		 }
	};
}
