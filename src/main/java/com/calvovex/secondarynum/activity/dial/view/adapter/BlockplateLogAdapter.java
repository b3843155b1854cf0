/*
 * Feeds a list of blocked-call log entries into a list view, one row per entry with name, number,
 * a fixed status label, a relative time and an icon. Each row has a hidden delete panel. A
 * horizontal drag of more than 20 pixels plays an open or a close animation. A tap either closes
 * an open panel or starts a call to that row's number through callNumber. Deleting removes the
 * entry from storage through DialRecordManager, reloads ContactManager.allBlockList, drops the
 * entry from the backing list and redraws. The swipe fields down_x, move_x, closeOnclick and
 * isOpen live on the adapter, so every row shares them.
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
import com.calvovex.secondarynum.activity.PayChannelChoose;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.controller.DialRecordManager;
import com.calvovex.secondarynum.activity.dial.view.activity.DialPlateWaitActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.util.NumberUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 
 * 拨号中的屏蔽提醒列表的适配器
 */
public class BlockplateLogAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, never copied: the delete handler removes from it directly, so the
	 * caller's list shrinks too.
	 */
	private List<BlockLogItem> dataList;
	private DialRecordManager dialRecordManager = null;
	/**
	 * Scratch field reassigned by getView and by each click handler, so it holds whichever entry
	 * was touched last, not a per-row value.
	 */
	private BlockLogItem item;
	private UserManager userManager;

	public BlockplateLogAdapter(Context context, List<BlockLogItem> dataList) 
	{
		this.context = context;
		this.dataList = dataList;
		this.mLayoutInflater = LayoutInflater.from(context);
		dialRecordManager = new DialRecordManager(context);
		userManager=new UserManager(context);
	}

	public int getCount()
	{
		return dataList.size();
	}

	public Object getItem(int position) 
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder
	{
		TextView numberTv;
		TextView nameTv;
		TextView durationTv;
		TextView dateTv;
		ImageView callTypeImg;
		public LinearLayout deleteLy;
		public Button deletBtn;
		public LinearLayout animLy;
		public RelativeLayout touchLayout;
	}
	
	/**
	 * Touch x recorded at ACTION_DOWN and compared with move_x to detect a swipe.
	 */
	private float down_x;
	private float move_x;
	/**
	 * Returned from ACTION_DOWN and ACTION_UP. After a swipe animates it is true, so the release
	 * is consumed and the row's click listener does not fire.
	 */
	private boolean closeOnclick = false;
	/**
	 * Allows one animation per gesture: ACTION_DOWN sets it true, and the first qualifying move
	 * sets it false.
	 */
	private boolean isOpen = true;
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.blocklist_blocklist_item_main_bak, parent, false);
			holder = new ViewHolder();

			holder.numberTv = (TextView) convertView.findViewById(R.id.blocklist_blocklistitem_tv_phonenumber);
			holder.nameTv = (TextView) convertView.findViewById(R.id.blocklist_blocklistitem_tv_contactname);
			holder.durationTv = (TextView) convertView.findViewById(R.id.blocklist_blocklistitem_tv_contactstatus);
			holder.dateTv = (TextView) convertView.findViewById(R.id.blocklist_blocklistitem_tv_datetime);
			holder.callTypeImg = (ImageView) convertView.findViewById(R.id.img_call_type);
			holder.deleteLy = (LinearLayout)convertView.findViewById(R.id.blockplate_log_delete_ly);
			holder.animLy = (LinearLayout)convertView.findViewById(R.id.blockplate_log_anim_ly);
			holder.deletBtn = (Button)convertView.findViewById(R.id.blockplate_log_delete_btn);
			holder.touchLayout = (RelativeLayout)convertView.findViewById(R.id.blocklist_blocklist_main_vi);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
			// A recycled row may still show the previous entry's open panel, so both layers are
			// hidden before rebinding.
			holder.deleteLy.setVisibility(View.INVISIBLE);
			holder.animLy.setVisibility(View.INVISIBLE);
		}
		
		// Final copy so the anonymous listeners below can reach this row's views; the listeners
		// are replaced on every bind so they capture the current position.
		final ViewHolder holderRef = holder;
		holder.deletBtn.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				item = dataList.get(position);

				// 1.删除数据库
				// 2.刷新列表
				dialRecordManager.removeBlock(context, item.getID());
				
				// The second removal call takes a list, so the single entry is wrapped in a new
				// one-element list.
				List<BlockLogItem> itemList = new ArrayList<BlockLogItem>();
				itemList.clear();
				itemList.add(item);
				dialRecordManager.removeAllBlock(3,itemList);
				
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.add(Calendar.DAY_OF_YEAR, -7);
				// Reloads the static block-log cache from storage so it matches the deletion.
				ContactManager.allBlockList = dialRecordManager.getBlockLogs(context);
				
				// Removes by index and redraws; later rows shift up one place, and the next
				// getView pass rebinds their listeners to the new positions.
				dataList.remove(position);
				notifyDataSetChanged();
				
				// This view may be recycled for another entry, so an open delete panel is hidden
				// here.
				if (holderRef.deleteLy.getVisibility() == View.VISIBLE)
				{
					holderRef.deleteLy.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		item = dataList.get(position);
		
		holder.nameTv.setText(item.getContactName());
		holder.numberTv.setText(item.getPhoneNumber());
		// Every row shows the same status text and missed-call icon, whatever the entry holds.
		holder.durationTv.setText("未接");
		holder.dateTv.setText(StringUtils.getIntelligenceTime(item.getDatetime()));
		holder.callTypeImg.setImageResource(R.drawable.dial_inwrong);
		
		holder.touchLayout.setOnClickListener(new RelativeLayout.OnClickListener()
		{
			public void onClick(View v)
			{
				// A tap while the panel is open only plays the close animation and does not dial;
				// the panel is hidden when the animation ends.
				if (holderRef.deleteLy.getVisibility() == View.VISIBLE)
				{
					Animation anim = AnimationUtils.loadAnimation(context, R.anim.closeanim);
					holderRef.animLy.setAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener()
					{
						@Override
						public void onAnimationStart(Animation animation) {}
						
						@Override
						public void onAnimationRepeat(Animation animation) {}
						
						@Override
						public void onAnimationEnd(Animation animation) 
						{
							holderRef.deleteLy.setVisibility(View.INVISIBLE);
							holderRef.animLy.setVisibility(View.INVISIBLE);
						}
					});
					holderRef.animLy.setVisibility(View.VISIBLE);
					closeOnclick = true;
					isOpen = false;
				}else {
					// 打电话
					item = dataList.get(position);
					String number = item.getPhoneNumber();
					callNumber(number);
				}
			}
		});
		
		holder.touchLayout.setOnTouchListener(new RelativeLayout.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction()) 
				{
				// Records the start x and resets both flags. Returning false lets the view still
				// handle the gesture, so a plain tap reaches the click listener.
				case MotionEvent.ACTION_DOWN:
					down_x = event.getX();
					closeOnclick = false;
					isOpen = true;
					return closeOnclick;
				case MotionEvent.ACTION_MOVE:
					move_x = event.getX();
					
					// Example: a down at x=100 and a move to x=125 gives 25 > 20, so this move
					// toggles the panel and isOpen turns false, which ignores further moves in
					// this gesture. A move to 115 gives 15 and is ignored.
					if (Math.abs(move_x - down_x) > 20 && isOpen) 
					{
						
						// Panel hidden: shows it at once and slides it open; only the animation
						// layer is hidden when the animation ends, so deleteLy stays visible.
						if (holderRef.deleteLy.getVisibility() == View.INVISIBLE)
						{
							Animation anim = AnimationUtils.loadAnimation(context, R.anim.openanim);
							holderRef.animLy.setAnimation(anim);
							anim.setAnimationListener(new Animation.AnimationListener()
							{
								@Override
								public void onAnimationStart(Animation animation) {}
								
								@Override
								public void onAnimationRepeat(Animation animation) {}
								
								@Override
								public void onAnimationEnd(Animation animation) 
								{
									holderRef.animLy.setVisibility(View.INVISIBLE);
								}
							});
							holderRef.animLy.setVisibility(View.VISIBLE);
							holderRef.deleteLy.setVisibility(View.VISIBLE);
							closeOnclick = true;
							isOpen = false;
						}else {
							// Panel shown: plays the close animation and hides the panel only when
							// it ends.
							Animation anim = AnimationUtils.loadAnimation(context, R.anim.closeanim);
							holderRef.animLy.setAnimation(anim);
							anim.setAnimationListener(new Animation.AnimationListener()
							{
								@Override
								public void onAnimationStart(Animation animation) {}
								
								@Override
								public void onAnimationRepeat(Animation animation) {}
								
								@Override
								public void onAnimationEnd(Animation animation) 
								{
									holderRef.deleteLy.setVisibility(View.INVISIBLE);
									holderRef.animLy.setVisibility(View.INVISIBLE);
								}
							});
							holderRef.animLy.setVisibility(View.VISIBLE);
							closeOnclick = true;
							isOpen = false;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Consumes the release only after a swipe, so a swipe does not also count as a
					// tap.
					return closeOnclick;
				default:
					break;
				}
				
				return false;
			}
		});
		
		return convertView;
	}
	/**
	 * Does nothing unless checkUserLoginBind("dialplate") returns true. A bind status of "1" shows
	 * a recharge dialog and returns. Otherwise the number is trimmed and checked by NumberUtil,
	 * and if it passes it is sent as a one-item list under "numbers" to DialPlateWaitActivity.
	 */
	private void callNumber(String number){
		if(userManager.checkUserLoginBind("dialplate")){
			
			SecUserInfo  userInfo = userManager.getUserInfoNow();
					
			if(userInfo.getBindNumberStatus().equals("1")){//如果已经暂停
				MobclickAgent.onEvent(context, "alertView");//统计透传
				MobclickAgent.onEvent(context, "suspendAccount");//统计透传
				AlertDialog dialog = new AlertDialog.Builder(context).setMessage(
						context.getString(R.string.remainNotEnoughForTalkMsg)).setPositiveButton(
								context.getString(R.string.recharge_lable),
										new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialogInterface, int i) {
												Intent rechargeIntent = new Intent(context, PayChannelChoose.class);
												rechargeIntent.putExtra("from", 1);
												context.startActivity(rechargeIntent);
												MobclickAgent.onEvent(context, "chargedialog");//统计透传
									        }
										}).setNegativeButton(
												context.getString(R.string.cancel_lable),
												new DialogInterface.OnClickListener() {
													public void onClick( DialogInterface dialog, int whichButton ){
														dialog.cancel();
													}
												}).create();
					// A touch outside the dialog does not dismiss it; the user has to pick a
					// button.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				return;
			}
			
			// 1、过滤格式
			number = NumberUtil.trimNumber(number);
			
			// 2、判断格式
			boolean isOk = NumberUtil.checkNumber(context, true, number);
			if(isOk){
				// 3、打电话
				ArrayList<String> numberList = new ArrayList<String>();
				numberList.add(number);
				
				Intent intent = new Intent(context,DialPlateWaitActivity.class);
				intent.putStringArrayListExtra("numbers", numberList);
				
				context.startActivity(intent);
			}else{// 号码格式错误
				// This branch only logs an analytics event.
				MobclickAgent.onEvent(context, "callState_formatError");
			}
		}
		
	}
}
