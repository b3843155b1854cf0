/*
 * On creation, opens DialPlateMainActivity as a child activity registered under the id
 * "Activity01_A".
 */
package com.calvovex.secondarynum.activity.dial.controller;

import android.content.Intent;
import android.os.Bundle;

import com.calvovex.secondarynum.activity.dial.view.activity.DialPlateMainActivity;

public class GotoMainActivity extends TabGroupActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		startChildActivity("Activity01_A", new Intent(this, DialPlateMainActivity.class));
	}
}
