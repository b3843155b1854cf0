package com.calvovex.secondarynum.activity.common.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制EditText的最大输入长度,超出部分被截去
 */
public class EditTextMaxLengthWatcher implements TextWatcher {

	private int maxLength;
	private EditText editText;

	public EditTextMaxLengthWatcher(int maxLength, EditText editText) {
		this.maxLength = maxLength;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Cuts text past maxLength and puts the cursor at the end, e.g. a limit of 5 turns
		// "abcdefg" into "abcde". The delete fires this method again, but the length check then
		// fails, so it stops.
		if (s.length() > maxLength) {
			s.delete(maxLength, s.length());
			editText.setSelection(maxLength);
		}
	}
}
