/*
 * Lists call records in a swipeable list view, one row each with number, name, duration or a
 * not-connected label, relative time and a call-type icon. The name comes from the record, then
 * from a device-contact lookup by number, then from a fixed unknown label. A row's delete action
 * removes the record from storage through DialRecordManager and reloads
 * ContactManager.allRecordList. It then asks the SwipeListView to close and dismiss that row.
 */
package com.calvovex.secondarynum.activity.dial.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.controller.DialRecordManager;
import com.calvovex.secondarynum.activity.dial.controller.SwipeListView;
import com.calvovex.secondarynum.activity.dial.module.DialRecord;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;

import java.util.List;

public class DialLogAdapter extends ArrayAdapter<DialRecord>
{
	private Context context;
	private List<DialRecord> dataList;
	private LayoutInflater inflater;
	private DialRecordManager dialRecordManager = null;
	/**
	 * Scratch field reassigned by getView and by the delete handler; it holds the record touched
	 * last.
	 */
	private DialRecord diallog = null;
	private UserManager userManager;
	/**
	 * Captured once in the constructor and passed to removeHistory, so a later change of user is
	 * not seen by this adapter instance.
	 */
	private SecUser user;
	private SwipeListView mSwipeListView;

	public DialLogAdapter(Context context, int textViewResourceId,
			List<DialRecord> objects, SwipeListView mSwipeListView) {
		super(context, textViewResourceId, objects);

		this.dataList = objects;
		this.mSwipeListView = mSwipeListView;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		dialRecordManager = new DialRecordManager(context);
		userManager = new UserManager(context);
		user = userManager.getUserNow();
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.package_row, parent, false);
			holder = new ViewHolder();

			holder.numberTv = (TextView)convertView.findViewById(R.id.dialplate_diallogitem_tv_phonenumber);
			holder.nameTv = (TextView) convertView.findViewById(R.id.dialplate_diallogitem_tv_name);
			holder.durationTv = (TextView) convertView.findViewById(R.id.dialplate_diallogitem_tv_date);
			holder.dateTv = (TextView) convertView.findViewById(R.id.dialplate_diallogitem_tv_time);
			holder.callTypeImg = (ImageView) convertView.findViewById(R.id.img_call_type);
			holder.delete = (TextView) convertView.findViewById(R.id.example_row_b_action_2);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.back);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Replaced on every bind so the listener captures this call's location even when the view
		// is recycled.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				diallog = dataList.get(location);

				long idTmp = diallog.getId();
				long tmpID = diallog.getRecordId();
				diallog.getBlockID();
				
				// Picks the delete path: a nonzero getId goes first, then a nonzero getRecordId,
				// which also removes the history entry for the current user. A record with both
				// zero is not removed, yet the cache reload and dismiss below still run.
				if (idTmp != 0) {
					dialRecordManager.removeDialLogs(context, diallog.getId());
				}else if (tmpID != 0) {
					dialRecordManager.removeDiallog(context, tmpID);
					DialRecordManager.removeHistory(user,new String[]{String.valueOf(diallog.getRecordId())});
				}
				
				// Reloads the static record cache from storage. The adapter's own dataList is not
				// changed in this handler.
				ContactManager.allRecordList=dialRecordManager.getAllRecord();
				mSwipeListView.closeAnimate(location);
				mSwipeListView.dismiss(location);
			}
		});

		diallog = dataList.get(location);

		holder.numberTv.setText(diallog.getPhoneNumber());

		// The record's own name wins if it is non-empty. Otherwise a non-null number is looked up
		// in contacts, and a null or blank result shows "未知".
		if (diallog.getName() != null && !diallog.getName().equals("")) {
			holder.nameTv.setText(diallog.getName());
		} else {
			String number = diallog.getPhoneNumber();
			
			String orgName = null;
			if (number != null) {
				orgName = ContactInfo.getNameByNumber(context,diallog.getPhoneNumber());
			}
			if (orgName == null || orgName.trim().equals("")) {
				holder.nameTv.setText("未知");
			} else {
				holder.nameTv.setText(orgName);
			}
		}

		// The not-connected label needs both a duration that trims to "0" and type 5. For example,
		// duration " 0" with type 0 still shows " 0".
		if (diallog.getCallDuration().trim().equals("0") && diallog.getMettingType() == 5) {
			holder.durationTv.setText("未呼通");
		} else {
			holder.durationTv.setText(diallog.getCallDuration() + "");
		}

		holder.dateTv.setText(StringUtils.getIntelligenceTime(diallog.getBeginTime()));

		// Only types 5, 0 and 1 set an icon; any other type leaves the image from the view's
		// previous binding.
		if (diallog.getMettingType() == 5) {
			holder.callTypeImg.setImageResource(R.drawable.dial_outwrong);
		} else if (diallog.getMettingType() == 0) {
			holder.callTypeImg.setImageResource(R.drawable.dial_outsuccess);
		} else if (diallog.getMettingType() == 1) {
			holder.callTypeImg.setImageResource(R.drawable.dial_insuccess);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView numberTv;
		TextView nameTv;
		TextView durationTv;
		TextView dateTv;
		ImageView callTypeImg;
		TextView delete;
		LinearLayout layout;
	}
}
