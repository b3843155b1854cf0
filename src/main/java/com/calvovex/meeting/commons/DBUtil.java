/*
 * Writes every row of a content provider query to the log, one line per column, in the form name=
 * value.
 */
package com.calvovex.meeting.commons;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DBUtil {
	private static final String TAG="DBUtil";
public static void queryAll(Context context,Uri uri){
	Cursor cursor=context.getContentResolver().query(uri, null, null, null, null);
	// An empty result logs nothing, and the column count is read once because every row of the
	// cursor shares it.
	if(cursor.moveToFirst()){ 
		int col=cursor.getColumnCount();
		do{
			for(int i=0;i<col;i++){
				String colName=cursor.getColumnName(i);
				String value=cursor.getString(i);
				BaseHelper.log(TAG, colName+"= "+value);
			}
		}
		while(cursor.moveToNext());	
	}
	
}

}
