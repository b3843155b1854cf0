package com.calvovex.meeting.commons;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.calvovex.secondarynum.activity.R;

/**
 * Class Name: GlobalMenuControl.java
 * Function: provide common function or method to control the 
 *           menu displayed at bottom of the screen 
 */
public class GlobalMenuControl {
	public static final int MENU_PANEL = R.id.globalMenu;
	public static final int CONTACT_INFO_MENU = R.id.contactInfoMenu;
	public static final int SECOND_NUM_MENU = R.id.secondNumMenu;
	public static final int LOGIN_MENU = R.id.loginMenu;
	public static final int CONFERNCE_ROOM_MENU = R.id.conferenceRoomMenu;
	public static final int CONTACT_MENU = R.id.contactsMenu;
	public static final int MORE_MENU = R.id.moreMenu;
	public static final int HISTORY_MENU = R.id.historyMenu;
	/**
	 * Every id here is shown or hidden by show, so a new menu must be added here too.
	 */
	private static int[] menuList = null;// shoud be initiated with related resource id
	public static final int MENU_LAYOUT = R.layout.global_menu_layout;
	static {
		menuList = new int[] { SECOND_NUM_MENU, LOGIN_MENU,
				CONFERNCE_ROOM_MENU, CONTACT_MENU,
				MORE_MENU, CONTACT_INFO_MENU,HISTORY_MENU };
	}
	
	/**
	 * show menu panel
	 * @param activity context
	 * @param optionMunuRes resource id of the menu to show
	 * @return the inflated menu view
	 */
	public static View show(Activity activity,int optionMunuRes){
		LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView=inflater.inflate(MENU_LAYOUT, null);
		// The menu layout holds all menus; the panel is made visible and every listed menu but the
		// chosen one is set to GONE.
		contentView.findViewById(MENU_PANEL).setVisibility(View.VISIBLE);
		for(int res:menuList){
			// The chosen menu must exist in the layout, or the matching iteration throws on a null
			// view.
			View view=contentView.findViewById(optionMunuRes);
			if(res==optionMunuRes){
				view.setVisibility(View.VISIBLE);
			}
			else{
				contentView.findViewById(res).setVisibility(View.GONE);
			}
		}
		return contentView;		 
	}
	
	/**
	 * @param menu pop window
	 * @param anchor which you want to int the menu location
	 * @return if the menu is just showed.
	 */
	public static boolean togglePop(PopupWindow pop,View anchor){
		boolean ret=false;
		// The return value is true only when this call opened the popup.
		if(!pop.isShowing()){
			pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
			ret=true;
		}
		else{
			pop.dismiss();
		}
		return ret;
	}

	/**
	 * @param menuView don't care about the size of menuView and it also can use for pop window itself
	 * @param clickListener event listener
	 * @param clickItems the menu items of response to the OnClickListener
	 * @return menu pop window
	 */
	public static PopupWindow createMenuPanel(View menuView,View.OnClickListener clickListener,int[] clickItems){
		// The listener is set on the whole view as well as on each listed item, so it also
		// receives clicks outside the items.
		menuView.setOnClickListener(clickListener);
		// The popup fills the screen regardless of the menu view's own size.
		PopupWindow pop = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		pop.setAnimationStyle(R.style.pup_window_style);
		for(int r:clickItems){
			menuView.findViewById(r).setOnClickListener(clickListener);					
		}
		return pop;
	}
}
