/*
 * Shows call-log records as list rows and lets the user call or delete them. getView fills each
 * row with the number, a name, the duration, the time and a call-type icon. It also attaches a
 * touch listener where a horizontal swipe toggles a delete panel with an animation. A plain tap
 * closes an open panel or otherwise goes through callNumber, which checks the user's binding state
 * before opening the dialing screen. The delete button removes the record from local storage and
 * the server, refreshes ContactManager.allRecordList and removes the row from dataList. The swipe
 * flags are fields of the adapter, so every row's listener reads and writes the same values.
 */
package com.calvovex.secondarynum.activity.dial.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.secondarynum.activity.PayChannelChoose;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.controller.DialRecordManager;
import com.calvovex.secondarynum.activity.dial.module.DialRecord;
import com.calvovex.secondarynum.activity.dial.view.activity.DialPlateWaitActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.util.NumberUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DialplateLogAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Holds the caller's list reference, not a copy, so deleting a row here also removes it from
	 * the list the caller passed in.
	 */
	private List<DialRecord> dataList = null;
	private DialRecordManager dialRecordManager = null;
	/**
	 * Scratch slot reused by getView and by every listener, so it holds whichever record was
	 * touched or bound last.
	 */
	private DialRecord diallog = null;
	private SecUser user;
	private UserManager userManager;
	/**
	 * X position of the latest ACTION_DOWN on any row; ACTION_MOVE measures swipe distance from
	 * it.
	 */
	private float down_x;
	private float move_x;
	/**
	 * Value returned from onTouch; once a swipe toggles the panel it becomes true, so the rest of
	 * that gesture is consumed and no click fires.
	 */
	private boolean closeOnclick = false;
	/**
	 * Reset to true on each ACTION_DOWN and cleared after the first toggle, so one gesture opens
	 * or closes the panel at most once.
	 */
	private boolean isOpen = true;

	public DialplateLogAdapter(Context context, List<DialRecord> objects) {
		super();
		this.context = context;
		dataList = objects;
		mLayoutInflater = LayoutInflater.from(context);
		dialRecordManager = new DialRecordManager(context);
		userManager = new UserManager(context);
		// The user is read once here and later passed to the server-side deletion.
		user = userManager.getUserNow();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift after a row is deleted.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup agr2) {
		ViewHolder holder = null;
		// A view without a holder tag is inflated fresh; a recycled view gets its panels hidden so
		// it does not keep the open state of the row it showed before.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.dialplate_log_item_main, agr2, false);

			holder = new ViewHolder();
			holder.numberTv = (TextView) convertView
					.findViewById(R.id.dialplate_diallogitem_tv_phonenumber);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.dialplate_diallogitem_tv_name);
			holder.durationTv = (TextView) convertView
					.findViewById(R.id.dialplate_diallogitem_tv_date);
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.dialplate_diallogitem_tv_time);
			holder.callTypeImg = (ImageView) convertView
					.findViewById(R.id.img_call_type);
			holder.deletBtn = (Button) convertView
					.findViewById(R.id.dialplate_log_delete_btn);
			holder.deleteLy = (LinearLayout) convertView
					.findViewById(R.id.dialplate_log_delete_ly);
			holder.animLy = (LinearLayout) convertView
					.findViewById(R.id.dialplate_log_anim_ly);
			holder.touchLayout = (RelativeLayout) convertView
					.findViewById(R.id.dialplate_log_vi);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.deleteLy.setVisibility(View.INVISIBLE);
			holder.animLy.setVisibility(View.INVISIBLE);
		}
		// The anonymous listeners need a final reference to this row's holder.
		final ViewHolder finalHolder = holder;
		// Listeners are rebound on every getView so each one captures the current position.
		holder.deletBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				diallog = dataList.get(position);	
				long idTmp = diallog.getId();
				long tmpID = diallog.getRecordId();
				diallog.getBlockID();
				// A non-zero id deletes the local row, else a non-zero record id deletes the
				// rows of that record. A record that came from the server (record id) is also
				// deleted there, off the UI thread.
				if (idTmp != 0) {
					dialRecordManager.removeDialLogs(context, diallog.getId());
				} else if (tmpID != 0) {
					dialRecordManager.removeDiallog(context, tmpID);
				}
				DialRecordManager.removeHistoryInBackground(user, tmpID);
				// The shared static record list is reloaded from storage so other screens stop
				// showing the deleted record.
				ContactManager.allRecordList = dialRecordManager.getAllRecord();
				dataList.remove(position);
				// Rebinding after removal also refreshes the positions captured by the rows'
				// listeners.
				notifyDataSetChanged();
				if (finalHolder.deleteLy.getVisibility() == View.VISIBLE) {
					finalHolder.deleteLy.setVisibility(View.INVISIBLE);
				}
				
			}
		});

		diallog = dataList.get(position);
		holder.numberTv.setText(diallog.getPhoneNumber());

		// Name priority: the stored name, then a contact lookup by number, then a fixed
		// placeholder. For example, an empty stored name with no matching contact shows the
		// placeholder.
		if (null != diallog.getName() && !diallog.getName().equals("")) {
			holder.nameTv.setText(diallog.getName());
		} else {
			String name = null;
			if (null != diallog.getPhoneNumber()){
				name = ContactInfo.getNameByNumber(context,
						diallog.getPhoneNumber());
			} 
			
				if (name == null || name.trim().equals("")) {
					holder.nameTv.setText("未知");
				} else {
					holder.nameTv.setText(name);
				}
			
		}
		// A duration of "0", even with surrounding spaces, on a type-5 record shows a fixed label
		// instead of the duration.
		if (diallog.getCallDuration().trim().equals("0")&&diallog.getMettingType()==5) {
			holder.durationTv.setText("未呼通");
		}else {
		holder.durationTv.setText(diallog.getCallDuration() + "");
		}
		holder.dateTv.setText(StringUtils.getIntelligenceTime(diallog
				.getBeginTime()));
		// Type 5 gets the failed-outgoing icon, 0 outgoing, 1 incoming; any other value sets no
		// icon.
		if (diallog.getMettingType() == 5) {
			holder.callTypeImg.setImageResource(R.drawable.dial_outwrong);
		} else {
			if (diallog.getMettingType() == 0) {
				holder.callTypeImg.setImageResource(R.drawable.dial_outsuccess);
			} else if (diallog.getMettingType() == 1) {
				holder.callTypeImg.setImageResource(R.drawable.dial_insuccess);
			}
		}
		
		holder.touchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A tap while the delete panel is visible plays the close animation and hides both
				// layouts when it ends; otherwise the tap calls the row's number.
				if (finalHolder.deleteLy.getVisibility() == View.VISIBLE) {
					Animation anim = AnimationUtils.loadAnimation(context,
							R.anim.closeanim);
					finalHolder.animLy.setAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							finalHolder.deleteLy.setVisibility(View.INVISIBLE);
							finalHolder.animLy.setVisibility(View.INVISIBLE);
						}
					});
					finalHolder.animLy.setVisibility(View.VISIBLE);
					// Marks the gesture as handled, just as a swipe-close does.
					closeOnclick = true;
					isOpen = false;
				} else {
					diallog = dataList.get(position);
					String number = diallog.getPhoneNumber();
					callNumber(number);
				}
			}
		});
		
		holder.touchLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each new gesture starts unhandled, and returning false here lets the click
					// still fire if no swipe follows.
					down_x = arg1.getX();
					closeOnclick = false;
					isOpen = true;
					return closeOnclick;
				case MotionEvent.ACTION_MOVE:
					move_x = arg1.getX();
					// The threshold is 20 pixels either way. Down at 100 and a move to 125 gives
					// 25 and toggles; a move to 115 gives 15 and does nothing.
					if (Math.abs(move_x - down_x) > 20) {
						if (isOpen) {
							// With the panel hidden, the open animation plays and the delete panel
							// stays visible afterwards; only the animation layout is hidden when
							// it ends.
							if (finalHolder.deleteLy.getVisibility() == View.INVISIBLE) {
								Animation anim = AnimationUtils.loadAnimation(
										context, R.anim.openanim);
								finalHolder.animLy.setAnimation(anim);
								anim.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										finalHolder.animLy
												.setVisibility(View.INVISIBLE);


									}
								});
								finalHolder.animLy.setVisibility(View.VISIBLE);
								finalHolder.deleteLy
										.setVisibility(View.VISIBLE);
								closeOnclick = true;
								isOpen = false;
							} else {
								// With the panel shown, the close animation plays and both layouts
								// are hidden once it finishes.
								Animation anim = AnimationUtils.loadAnimation(
										context, R.anim.closeanim);
								finalHolder.animLy.setAnimation(anim);
								anim.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										finalHolder.deleteLy
												.setVisibility(View.INVISIBLE);
										finalHolder.animLy
										.setVisibility(View.INVISIBLE);
									}
								});
								finalHolder.animLy.setVisibility(View.VISIBLE);
								closeOnclick = true;
								isOpen = false;
							}
						}
					}
					// True only after a toggle in this gesture; ACTION_UP then returns the same
					// value, which suppresses the click.
					return closeOnclick;
				case MotionEvent.ACTION_UP:
					return closeOnclick;
				default:
					// Other actions, such as a cancel, are not consumed.
					return false;
				}
			
			}
		});
		return convertView;
	}

	/**
	 * Cached in the row view's tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public TextView numberTv, nameTv, durationTv, dateTv;
		public ImageView callTypeImg;
		public Button deletBtn;
		public LinearLayout deleteLy;
		public LinearLayout animLy;
		public RelativeLayout touchLayout;
	}

	private void callNumber(String number) {
		// Nothing happens unless checkUserLoginBind returns true.
		if (userManager.checkUserLoginBind("dialplate")) {
			SecUserInfo userInfo = userManager.getUserInfoNow();
			// A bind status of "1" shows a dialog instead of dialing. Its positive button opens
			// PayChannelChoose with extra "from" set to 1, and analytics events are logged.
			if(userInfo.getBindNumberStatus().equals("1") ){
				MobclickAgent.onEvent(context, "alertView");							
				MobclickAgent.onEvent(context, "suspendAccount");
				AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.remainNotEnoughForTalkMsg))
				.setPositiveButton(context.getString(R.string.recharge_lable),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(context,PayChannelChoose.class);
								intent.putExtra("from", 1);
								context.startActivity(intent);
								MobclickAgent.onEvent(context, "chargedialog");
							}
						}).setNegativeButton(context.getString(R.string.cancel_lable), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.cancel();
					}
				}).create();
				// Touching outside does not dismiss the dialog; only its two buttons close it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				return;
			}
			// The trimmed number must pass checkNumber before DialPlateWaitActivity is started
			// with a one-element "numbers" list; a failed check only logs an analytics event.
			number = NumberUtil.trimNumber(number);
			if (NumberUtil.checkNumber(context, true, number)) {
				ArrayList<String> numbers = new ArrayList<String>();
				numbers.add(number);
				Intent intent = new Intent(context, DialPlateWaitActivity.class);
				intent.putStringArrayListExtra("numbers", numbers);
				context.startActivity(intent);
			} else {
				MobclickAgent.onEvent(context, "callState_formatError");
			}		
		}
	}

}
