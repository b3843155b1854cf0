/*
 * Keeps the five-tab bottom navigation bar in step across activities. switchNav highlights the
 * chosen tab, clears the other tabs' icons and gives every tab a touch listener. Pressing a
 * different tab moves the highlight, opens that tab's activity and finishes the current one. The
 * selected id and the activity are held statically, so each activity must call switchNav after its
 * layout with the tab views is set.
 */
package com.calvovex.meeting.commons;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calvovex.secondarynum.activity.ConferenceList;
import com.calvovex.secondarynum.activity.ContactManager;
import com.calvovex.secondarynum.activity.MoreActivity;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.SecondNum;
import com.calvovex.secondarynum.activity.conferencehistory.view.activity.ConferenceHistoryMainActivity;

public class NavigationSwitcher {

	/**
	 * Id of the highlighted tab; switchNav and the touch listener both overwrite it.
	 */
	private static int current = R.id.conferenceRoomNav; // 缺省为会议室Navigation
	/**
	 * The order must match navigationFocusList, because getFocusNavRes pairs the two arrays by
	 * index.
	 */
	private static int[] navigationList = { R.id.secondNumNav,
			R.id.conferenceRoomNav, R.id.contactsNav, R.id.hisNav,
			R.id.moreNav };

	private static final int[] navigationFocusList = {
			R.drawable.second_num_nav_focused,
			R.drawable.conf_room_nav_focus, R.drawable.contacts_nav_focused,
			R.drawable.conf_his_nav_focused, R.drawable.more_nav_focused };

	private static final String TAG = "NavigationSwitcher";
	private static Activity context = null;

	public static void switchNav(Activity vContext, int navId) {
		Activity tempContext = context;

		current = navId;
		context = vContext;
		for (int i = 0; i < navigationList.length; i++) { // 选中项显示focus样式，其余恢复未focus的样式
			if ((navigationList[i]) == navId) {
				((ImageView) context.findViewById(navigationList[i]))
						.setImageResource(NavigationListener.getFocusNavRes(navigationList[i]));
			} else {
				((ImageView) context.findViewById(navigationList[i]))
						.setImageBitmap(null);
			}
		}
		// Each listener keeps the tab that was current at this call, which is how onTouch tells a
		// repeat press from a switch.
		for (int res : navigationList) {
			context.findViewById(res).setOnTouchListener(
					new NavigationListener(current, context));
		}
	}

	public static class NavigationListener implements View.OnTouchListener {

		private int currentView = 0;

		private Activity currentContext = null;

		public NavigationListener(int curView, Activity curContext) {
			this.currentView = curView;
			this.currentContext = curContext;
		}
		
		/**
		 * 获取焦点时的图标资源值，找不到时返回0
		 */
		public static int getFocusNavRes(int viewId) {
			// Finds the id's index in navigationList and returns the icon at the same index, e.g.
			// hisNav at index 3 gives conf_his_nav_focused; an unknown id gives 0.
			int length = navigationFocusList.length;
			for(int i=0; i<length; i++){
				if(viewId == navigationList[i]){
					return navigationFocusList[i];
				}
			}
			return 0;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the press acts; move and release events are still consumed by returning true.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return true;
			}
			int touchedView = v.getId();

			Intent intent = null;
			// A second press on the conference room tab shows or hides the dial panel instead of
			// reopening its activity.
			if (currentView == touchedView
					&& touchedView == R.id.conferenceRoomNav) {
				View dialerPanel = currentContext
						.findViewById(R.id.dialerPanel);
				dialerPanel
						.setVisibility(dialerPanel.getVisibility() == View.GONE ? View.VISIBLE
								: View.GONE);
			} else if (currentView != touchedView) {
				current = v.getId();
				((ImageView) currentContext.findViewById(currentView))
						.setImageBitmap(null); //恢复当前背景图片
				((ImageView) currentContext.findViewById(current))
						.setImageResource(NavigationListener.getFocusNavRes(v.getId()));//设置当前背景图片
				switch (v.getId()) {
				case R.id.secondNumNav:
					intent = new Intent(currentContext, SecondNum.class);
					currentContext.startActivity(intent);
					break;
				case R.id.conferenceRoomNav:
					intent = new Intent(currentContext, ConferenceList.class);
					currentContext.startActivity(intent);
					break;
				case R.id.contactsNav:
					intent = new Intent(currentContext, ContactManager.class);
					currentContext.startActivity(intent);
					break;
				case R.id.hisNav:
					intent = new Intent(currentContext,
							ConferenceHistoryMainActivity.class);
					currentContext.startActivity(intent);
					break;
				case R.id.moreNav:
					intent = new Intent(currentContext, MoreActivity.class);
					currentContext.startActivity(intent);
					break;
				// An unmapped id returns before finish, though the icons above have already been
				// swapped.
				default:
					return true;
				}
				// Closes the current activity, so Back does not return to the previous tab.
				currentContext.finish();
			}
			return true;
		}

	}
}
