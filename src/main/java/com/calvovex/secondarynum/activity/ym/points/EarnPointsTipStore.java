package com.calvovex.secondarynum.activity.ym.points;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 待显示的积分提示，按订单号存在 SharedPreferences 中（订单号 -> 提示）
 */
public final class EarnPointsTipStore {

	private SharedPreferences prefs;

	private EarnPointsTipStore(Context context) {
		this.prefs = context.getSharedPreferences("ym_points", Context.MODE_PRIVATE);
	}

	public static EarnPointsTipStore getInstance(Context context) {
		// Each call builds a new object, but all of them share the "ym_points" file.
		return new EarnPointsTipStore(context);
	}

	/** 所有未显示的提示，按订单号排序 */
	public List<EarnPointsTip> getTips() {
		List<EarnPointsTip> tips = new ArrayList<EarnPointsTip>();
		// Keys sort as strings, not numbers, so "10" comes before "9". Values of any stored type
		// become text through String.valueOf.
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(prefs.getAll()).entrySet()) {
			EarnPointsTip tip = new EarnPointsTip();
			tip.setOrderId(entry.getKey());
			tip.setTips(String.valueOf(entry.getValue()));
			tips.add(tip);
		}
		return tips;
	}

	/** 提示已显示：从存储中删除，不再显示 */
	public void submitTip(EarnPointsTip tip) {
		// commit writes synchronously, so a following getTips no longer returns this tip.
		prefs.edit().remove(tip.getOrderId()).commit();
	}
}
