package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.HeadBar;
import com.calvovex.secondarynum.activity.common.view.HeaderListener;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.controller.impl.NumManagerNetImpl;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberType;
import com.pririra.android.common.view.activity.ListExtActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某一号码类型("numberType")的备选号码,右上角"换一批"重新获取
 */
public class SecondNumChooseActivity extends ListExtActivity<String> {

	private INumManager numManager;
	private NumberType numberType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getList在super.onCreate中开始加载,所以先取得类型
		numManager = new NumManagerNetImpl();
		numberType = (NumberType) getIntent().getSerializableExtra("numberType");
		super.onCreate(savedInstanceState);
		HeadBar headBar = new HeadBar(this);
		// The right-hand button, labelled "换一批", reloads the list through refreshData.
		headBar.setCustomTitle(numberType.getName(), true, "换一批");
		headBar.setRightListener(new HeaderListener() {
			@Override
			public void onClick() {
				refreshData();
			}
		});
		((ListView) findViewById(android.R.id.content).findViewWithTag("dataLv"))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(SecondNumChooseActivity.this, SecondNumInfoActivity.class);
						// The position indexes getDatas() directly, so the list must have no
						// header rows.
						intent.putExtra("secondNum", getDatas().get(position));
						startActivity(intent);
					}
				});
	}

	@Override
	protected List<String> getList() {
		return numManager.getSecondNums(numberType, null, MultiChooseActivity.REFRESHTIME, null);
	}

	@Override
	protected int getContentView() {
		return R.layout.nummanagerment_secondnumchoose;
	}

	@Override
	protected int getListItemLayout() {
		return R.layout.nummanagerment_secondnumsearch_listitem;
	}

	@Override
	protected Map<String, Object> initViewHolder(View convertView) {
		Map<String, Object> viewHolder = new HashMap<String, Object>();
		// The row view itself is used as the TextView, so the item layout's root must be a
		// TextView.
		viewHolder.put("number", convertView);
		return viewHolder;
	}

	@Override
	protected void getViewData(int position, Map<String, Object> viewHolder, String data) {
		((TextView) viewHolder.get("number")).setText(data);
	}
}
