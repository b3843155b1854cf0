/*
 * Shortens a TextView whose text wrapped past its first line, and colours a character range with
 * R.color.text_color_adapter. The new text is that first line less three characters, followed by
 * "...". WidgetUtil registers this listener right after setting the text, and it runs once. On the
 * first layout pass it unregisters itself, reads the laid-out line count, and rebuilds the text
 * from the String or SpannableStringBuilder given to its constructor.
 */
package com.calvovex.util;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

public class MyOnGlobalLayoutListener implements OnGlobalLayoutListener {
	private TextView textView;
	private SpannableStringBuilder textValue;
	private String texts;
	private Context context;
	private int start;
	private int end;
	public MyOnGlobalLayoutListener(Context context, TextView textView, String texts, int start, int end) {
		this.textView = textView;
		this.texts = texts;
		this.start = start;
		this.end = end;
		this.context = context;
	}
	/**
	 * With this constructor start and end stay 0, so the colour span covers no characters.
	 */
	public MyOnGlobalLayoutListener(Context context, TextView textView, String texts) {
		this.textView = textView;
		this.texts = texts;
		this.context = context;
	}
	public MyOnGlobalLayoutListener(Context context, TextView textView, SpannableStringBuilder textValue, int start, int end) {
		this.textView = textView;
		this.textValue = textValue;
		this.start = start;
		this.end = end;
		this.context = context;
	}
	
	@Override
	public void onGlobalLayout() {
		
		ViewTreeObserver obs = textView.getViewTreeObserver();
        // The listener is removed first so that the setText below, which triggers another layout,
        // does not run it again.
        obs.removeGlobalOnLayoutListener(this);		
		
		int count = textView.getLineCount();
		if(count > 1) {
			Layout layout = textView.getLayout();
			// Example: if line one ends at index 20, characters 0 to 16 are kept and "..." is
			// added, giving 20 characters.
			int index = layout.getLineEnd(0);
			if (texts != null && texts.getClass().equals(String.class)) {
				String text;
				text = texts.subSequence(0, index - 3) + "...";
				SpannableStringBuilder textSpann = new SpannableStringBuilder(text);
				// start and end are kept inside the shortened text for setSpan.
				textSpann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_adapter)), Math.min(start, text.length()), Math.min(end, text.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textView.setText(textSpann);
			} else if (textValue.getClass().equals(SpannableStringBuilder.class)) {
				String text;
				text = textValue.subSequence(0, index - 3) + "...";
				SpannableStringBuilder textSpann = new SpannableStringBuilder(text);
				textSpann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_adapter)), Math.min(start, text.length()), Math.min(end, text.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textView.setText(textSpann);
			}
		}
	}
}
