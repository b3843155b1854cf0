/*
 * Sets text on a TextView and registers a MyOnGlobalLayoutListener. After the next layout, that
 * listener cuts text wrapping past one line down to the first line plus "...". The String form
 * colours no characters, while the spannable form colours characters start to end.
 */
package com.calvovex.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.TextView;

public class WidgetUtil {
	public static void handleTextView(Context context, TextView textView, String texts) {
		textView.setText(texts);
		ViewTreeObserver vto = textView.getViewTreeObserver();
		OnGlobalLayoutListener globalListener = new MyOnGlobalLayoutListener(context, textView, texts);
		vto.addOnGlobalLayoutListener(globalListener);
	}
	
	public static void handleTextView(Context context, TextView textView, SpannableStringBuilder texts, int start, int end) {
		textView.setText(texts);
		ViewTreeObserver vto = textView.getViewTreeObserver();
		OnGlobalLayoutListener globalListener = new MyOnGlobalLayoutListener(context, textView, texts, start, end);
		vto.addOnGlobalLayoutListener(globalListener);
	}
}
