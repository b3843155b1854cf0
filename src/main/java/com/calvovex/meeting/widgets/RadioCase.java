/*
 * Makes a set of RadioButtons mutually exclusive without a RadioGroup and records the index of the
 * checked one, -1 meaning none. bindListener must follow every addRadio, since only buttons
 * already in the list get the listener.
 */
package com.calvovex.meeting.widgets;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.LinkedList;
import java.util.List;

public class RadioCase {
	private List<RadioButton> radioList = new LinkedList<RadioButton>();
	private int checkIndex = -1;
	
	public RadioCase() {}
	
	public void addRadio(RadioButton radio) {
		this.radioList.add(radio);
	}
	
	public void bindListener(Runnable callback) {
		CustomRadioGroupListener groupListener =  new CustomRadioGroupListener(callback);
		for (RadioButton radio : this.radioList) {
			radio.setOnCheckedChangeListener(groupListener);
		}
	}
	
	public int getCheckIndex() {
		return checkIndex;
	}

	public void setCheckIndex(int checkIndex) {
		// Only changes the stored index; no button's checked state is touched.
		this.checkIndex = checkIndex;
	}
	
	public int getSize() {
		return this.radioList.size();
	}

	private class CustomRadioGroupListener implements CompoundButton.OnCheckedChangeListener {
		private Runnable callback = null;
		
		public CustomRadioGroupListener(Runnable callback) {
			this.callback = callback;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (checkIndex != -1) {
					// Unchecking the previous button calls this listener again with isChecked
					// false, which is ignored.
					radioList.get(checkIndex).setChecked(false);
				}
				checkIndex = radioList.indexOf(buttonView);
				
				// report callback
				if (this.callback != null) {
					// The callback runs on a new thread, so it must not touch views directly.
					new Thread(this.callback).start();			
				}
			}
		}
	}	
}
