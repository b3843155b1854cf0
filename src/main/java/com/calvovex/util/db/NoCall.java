/*
 * Column names for the notshout table, with _ID inherited from BaseColumns.
 */
package com.calvovex.util.db;

import android.provider.BaseColumns;

public class NoCall implements BaseColumns {

	public NoCall() {

	}

	public static final String NAME = "name";
	public static final String TIME = "time";
	
	

}
