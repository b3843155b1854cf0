/*
 * Key listener that handles the Enter key when it is released: it moves focus to the given next
 * view or, when there is none, hides the soft keyboard.
 */
package com.calvovex.meeting.commons;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideInputmethodListener implements View.OnKeyListener {

	InputMethodManager inputMethod=null;
	View nextView=null;
	public HideInputmethodListener(View nextV,InputMethodManager inputMethod){
		this.inputMethod=inputMethod;
		nextView=nextV;
	}
	 
	public boolean onKey(View v, int keyCode, KeyEvent event) {				
		// Only the ACTION_UP of Enter is consumed, so Enter's ACTION_DOWN and all other keys
		// return false and reach the view's default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER             
                && event.getAction() == KeyEvent.ACTION_UP) {
			if(nextView!=null)
			    nextView.requestFocus();
			else
				this.inputMethod.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			return true;				
		} 
		else {
			return false;
		}
	}

}
