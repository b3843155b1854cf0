package com.calvovex.meeting.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 联系方式的标签：带数据类型和数据行id（未保存的行id为null）
 */
public class TypedText extends TextView {
	/**
	 * This is the type code of the row; setting it does not change the displayed text.
	 */
	private int type;
	private String itemId;

	public TypedText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
