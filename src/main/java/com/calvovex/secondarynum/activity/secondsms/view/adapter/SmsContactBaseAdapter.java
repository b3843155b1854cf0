/*
 * Binds a list of SecondSmsContact entries to contact rows, each showing a name (or the phone
 * number when the name is empty), message count, unread count, latest content and date. A
 * horizontal drag of more than 20 px on a row toggles that row's delete panel with an open or
 * close animation. Tapping a row closes an open panel, or otherwise opens SecondSmsDialogActivity
 * for that contact. The delete button removes the contact's messages through SecondSmsManager,
 * drops the entry from the list and refreshes. The drag state lives in adapter fields, so all rows
 * share one gesture state.
 */
package com.calvovex.secondarynum.activity.secondsms.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.secondsms.controller.SecondSmsManager;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSmsContact;
import com.calvovex.secondarynum.activity.secondsms.view.activity.SecondSmsDialogActivity;

import java.util.List;

/**
 * 二次短信联系人列表adapter
 * 
 */
public class SmsContactBaseAdapter extends BaseAdapter {
	/**
	 * Used for inflating rows, loading the open and close animations and starting the dialog
	 * activity.
	 */
	private Context mContext;
	LayoutInflater mLayoutInflater;
	/** 存储短信联系人列表信息 **/
	private List<SecondSmsContact> dataList;
	private SecondSmsManager smsManager;

	/**
	 * adapter 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param arrayList
	 *            短信联系人集合
	 * @param smsManager
	 *            数据操作类
	 */
	public SmsContactBaseAdapter(Context context,
			List<SecondSmsContact> arrayList,SecondSmsManager smsManager) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		// The list is kept by reference, so removals on delete change the caller's list as well.
		dataList = arrayList;
		this.smsManager = smsManager;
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
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.secondsms_main_item_base_row, null);
			holder = new ViewHolder();
			holder.touchLayout =

			(RelativeLayout) convertView.findViewById(R.id.secondsms_main_vi);
			holder.contactNameTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_contactname);
			holder.countTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_count);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_content);
			holder.notReadCountTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_notreadcount);
			holder.lastDateTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_datetime);
			holder.deletBtn = (Button) convertView
					.findViewById(R.id.delete_btn);
			holder.deleteLy = (LinearLayout) convertView
					.findViewById(R.id.delete_ly);
			holder.animLy = (LinearLayout) convertView
					.findViewById(R.id.anim_ly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row may still show the previous row's open delete panel, so both layers are
			// hidden before binding new data.
			holder.deleteLy.setVisibility(View.INVISIBLE);
			holder.animLy.setVisibility(View.INVISIBLE);
		}
		// Final copy so the anonymous listeners below can reach this row's widgets.
		final ViewHolder boundHolder = holder;
		/** 获取对象数据 **/
		SecondSmsContact tempData = dataList.get(position);

		// 联系人名称 如果联系人为空则显示手机号
		String name = tempData.getContactName();
		if (name.equals("")) {
			name = tempData.getPhoneNumber();
		}
		holder.contactNameTv.setText(name);
		// 短信列表的显示条数
		holder.countTv.setText("(" + String.valueOf(tempData.getCount()) + ")");

		// 显示未读短信条数
		if (tempData.getNotReadCount() > 0) {

			// For example, an unread count of 3 shows " 3条未读"; a count of 0 or less clears the
			// text.
			holder.notReadCountTv.setText(" " + tempData.getNotReadCount()
					+ "条未读");
		} else {
			holder.notReadCountTv.setText("");
		}
		holder.contentTv.setText(tempData.getContent());
		String dateTime = StringUtils.getCustomDateTime(tempData.getLastDate());
		holder.lastDateTv.setText(dateTime);
		// 删除联系人
		holder.deletBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 点击删除后的响应

				SecondSmsContact contact = dataList
						.get(position);
				BaseHelper.log("--------adapter", ""+position);
				// Stored messages are deleted by phone number first, then the list entry is
				// removed by the position captured when this row was bound, and only then is the
				// list redrawn.
				smsManager.removeMsgByPhoneNumber(contact
						.getPhoneNumber());
				dataList.remove(position);
				SmsContactBaseAdapter.this.notifyDataSetChanged();

				// 关闭删除按钮
				if (boundHolder.deleteLy.getVisibility() == View.VISIBLE) {
					boundHolder.deleteLy.setVisibility(View.INVISIBLE);

				}

			}
		});

		// 单击打开短信对话窗口
		holder.touchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap while the delete panel is open only plays the close animation and does not
				// open the conversation.
				if (boundHolder.deleteLy.getVisibility() == View.VISIBLE) {
					Animation anim = AnimationUtils.loadAnimation(mContext,
							R.anim.closeanim);
					boundHolder.animLy.setAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							boundHolder.deleteLy.setVisibility(View.INVISIBLE);
							boundHolder.animLy.setVisibility(View.INVISIBLE);
						}
					});
					boundHolder.animLy.setVisibility(View.VISIBLE);
					// Marks the gesture as handled so ACTION_UP is consumed, and blocks further
					// toggles until the next ACTION_DOWN.
					closeOnclick = true;
					isOpen = false;
				} else {
					// 点击空白处 进入短信对话框
					SecondSmsContact contact = dataList
							.get(position);
					if (contact != null) {
						// Contacts with an empty phone number do not open the conversation.
						if (!contact.getPhoneNumber().equals("")) {
							Intent intent = new Intent(mContext,
									SecondSmsDialogActivity.class);

							intent.putExtra("contact", contact);
							mContext.startActivity(intent);
						}
					}
				}

			}
		});

		// 触摸开始删除相关操作
		holder.touchLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {

				case MotionEvent.ACTION_DOWN:
					// Each new press records the start x and resets the flags, so one drag may
					// toggle the panel once.
					down_x = arg1.getX();
					closeOnclick = false;
					isOpen = true;
					break;
				case MotionEvent.ACTION_MOVE:
					move_x = arg1.getX();
					// For example, a press at x=100 moving to x=125 gives a distance of 25, which
					// is over 20, so the panel toggles; isOpen then turns false, so further moves
					// in the same drag do nothing.
					if (Math.abs(move_x - down_x) > 20 && isOpen) {
						// A hidden panel is opened; a visible one is closed.
						if (boundHolder.deleteLy.getVisibility() == View.INVISIBLE) {
							Animation anim = AnimationUtils.loadAnimation(
									mContext, R.anim.openanim);
							boundHolder.animLy.setAnimation(anim);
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
								public void onAnimationEnd(Animation animation) {

									// After opening only the animation layer is hidden; the delete
									// panel stays visible.
									boundHolder.animLy.setVisibility(View.INVISIBLE);
								}
							});
							boundHolder.animLy.setVisibility(View.VISIBLE);
							boundHolder.deleteLy
									.setVisibility(View.VISIBLE);
							closeOnclick = true;
							isOpen = false;
						} else {
							Animation anim = AnimationUtils.loadAnimation(
									mContext, R.anim.closeanim);
							boundHolder.animLy.setAnimation(anim);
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
								public void onAnimationEnd(Animation animation) {
									// After closing both the panel and the animation layer are
									// hidden.
									boundHolder.deleteLy.setVisibility(View.INVISIBLE);
									boundHolder.animLy.setVisibility(View.INVISIBLE);
								}
							});
							boundHolder.animLy.setVisibility(View.VISIBLE);
							closeOnclick = true;
							isOpen = false;
						}

					}

					break;
				case MotionEvent.ACTION_UP:
					// Returning true after a toggle keeps the view from treating the release as a
					// click.
					if (closeOnclick) {
						return true;
					}
				}
				// Other events are not consumed, so the view's normal touch handling, including
				// clicks, still runs.
				return false;
			}
		});

		return convertView;
	}

	/** 触摸按下和移动时的横坐标 **/
	private float down_x;
	/**
	 * Horizontal position of the latest move, compared against down_x.
	 */
	private float move_x;
	/** 删除按钮 是否已经打开 **/
	private boolean closeOnclick = false;
	/**
	 * True while the current gesture may still toggle the panel; cleared after one toggle and set
	 * again on ACTION_DOWN.
	 */
	private boolean isOpen = true;

	/**
	 * 短信联系人列表Item显示组件
	 * 
	 * 
	 */
	public class ViewHolder {
		/**
		 * Receives both the click and the touch listener for the whole row.
		 */
		public RelativeLayout touchLayout;
		public TextView contactNameTv;// 联系人名称
		public TextView countTv;// 短信列表的显示条数
		public TextView notReadCountTv;// 显示未读短信条数
		public TextView contentTv;// 短信内容
		public TextView lastDateTv;// 最后一次的操作时间
		/** 删除联系人 **/
		public Button deletBtn;
		public LinearLayout deleteLy;
		/**
		 * Layer that plays the open or close animation and is hidden once it ends.
		 */
		public LinearLayout animLy;
	}

}
