/*
 * Runs a screen for choosing a secondary number, with resource tabs, a number type list, a
 * set-type dropdown and a pull-to-refresh list of numbers. Loading runs as a chain:
 * refreshResources fetches the reserved numbers and the resources in the background, then builds
 * one radio button per resource and checks the first. That check loads the resource's number types
 * and selects type 0, which queries numbers with set type "0". The chosen type and set stay in
 * numberTypeNow and setTypeNow, and every later refresh reuses them. Returning from the reserve
 * screen restarts the whole chain.
 */
package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.PtrListView;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.controller.impl.NumManagerNetImpl;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberResource;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberType;
import com.calvovex.secondarynum.activity.nummanagement.module.SetType;
import com.calvovex.secondarynum.activity.nummanagement.view.adapter.SecondNumListAdapter;
import com.calvovex.secondarynum.activity.nummanagement.view.adapter.TypeAdapter;
import com.pririra.android.common.view.task.ProgressTask;
import com.pririra.android.common.view.view.MaxHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiChooseActivity extends BaseActivity {
	/**
	 * Filled on a background thread by RefreshResourcesTask and null until that first runs; only
	 * its first entry is shown in the banner or passed on.
	 */
	public static List<String> reservedList;
	private PtrListView numberLv;
	private ListView typeLv;
	private MaxHeightListView setLv;
	private ImageView numberTypeArrow;
	private SecondNumListAdapter secondNumAdapter;
	private RadioGroup resourceRg;
	private View refreshVi, changeSetVi, emptyVi, connectLostVi, setlistVi, normalVi,
			reservedNumberVi, enterReservednumberVi;
	private TextView setNameTv, reservedNumberTv;

	/**
	 * Reset to "0" whenever a number type is picked, otherwise the id of the SetType chosen from
	 * the dropdown.
	 */
	private String setTypeNow;// 当前选定的集合类型

	/**
	 * Passed unchanged as the third argument of each getSecondNums call.
	 */
	public static final int REFRESHTIME = 20;

	private List<NumberResource> resources;
	private List<NumberType> types;
	private List<String> numbers;

	private TypeAdapter typeAdapter;

	private NumberResource resourceNow;
	private NumberType numberTypeNow;

	/** 是否展示套餐方式列表 */
	private boolean isSetShow;
	/** 号码管理对象 */
	private INumManager manager;

	/**
	 * initView must run first, because initData attaches adapters to the list views it finds, and
	 * initData ends by starting the load chain.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();

	}

	private void initView() {
		setContentView(R.layout.nummanagerment_multichoose);
		setCustomTitle(getTitle().toString(), true, "搜索");
		//左边返回，右边搜索
		View contentView = findViewById(android.R.id.content);
		numberTypeArrow = (ImageView) findViewById(R.id.numbertype_arrow);
		//正常的View
		normalVi = contentView.findViewWithTag("listVi");

		//服务异常，联网失败，区域没有号码提示
		connectLostVi = contentView.findViewWithTag("connectLostVi");
		emptyVi = contentView.findViewWithTag("emptyVi");
		//刷新View
		connectLostVi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying after a failed or empty load restarts from the resources, not from the
				// numbers.
				refreshResources();
			}
		});
		refreshVi = findViewById(R.id.nummanagerment_multichoose_vi_refresh);
		refreshVi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-queries with the current type and set; the throttle in refreshNumbers may
				// ignore the tap.
				refreshNumbers(numberTypeNow, setTypeNow);

			}
		});
		// 套餐View
		setlistVi = findViewById(R.id.nummanagerment_multichoose_vi_setlist);
		setLv = (MaxHeightListView) findViewById(R.id.nummanagerment_multichoose_lv_setlist);
		setLv.setListViewHeight(400);
		setLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

				setSetType(index);
			}
		});

		setNameTv = (TextView) findViewById(R.id.nummanagerment_multichoose_tv_setname);
		//切换套餐方式 View
		changeSetVi = findViewById(R.id.nummanagerment_multichoose_vi_changeset);
		changeSetVi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeSetVisible();
			}
		});
		// 号码类型listView
		typeLv = (ListView) findViewById(R.id.nummanagerment_multichoose_lv_type);
		typeLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				setNumberType(index);
			}
		});
		//网络和区域选择RadioButton
		resourceRg = (RadioGroup) findViewById(R.id.nummanagerment_multichoose_rg_resource);
		resourceRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Also fires when RefreshResourcesTask checks the first button, which is how the
				// first resource gets loaded.
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				// The tag is the button's index into resources, set when the buttons are built.
				int index = (Integer) rb.getTag();
				setResourceType(index);
			}
		});

		numberLv = (PtrListView) findViewById(R.id.nummanagerment_multichoose_lv_number);
		numberLv.setOnRefreshListener(new PtrListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				refreshNumbers(numberTypeNow, setTypeNow);

			}
		});
		numberLv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the number list closes the set dropdown; returning false still lets
				// the list scroll and take clicks.
				hideSetList();
				return false;
			}
		});
		// 绑定号码
		numberLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				MobclickAgent.onEvent(MultiChooseActivity.this, "confirmBinding");
				Intent intent = new Intent(MultiChooseActivity.this, SecondNumInfoActivity.class);
				// Row positions are treated as one past the index into numbers, so position 1
				// opens numbers.get(0).
				intent.putExtra("secondNum", numbers.get(position - 1));
				intent.putExtra("buttonValue", "value");
				startActivity(intent);

			}
		});
		//预约View
		reservedNumberVi = findViewById(R.id.nummanagerment_multichoose_vi_reserved);
		reservedNumberTv = (TextView) findViewById(R.id.nummanagerment_multichoose_tv_reservenumber);
		enterReservednumberVi = findViewById(R.id.nummanagerment_multichoose_vi_enterreservednumber);
		enterReservednumberVi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(MultiChooseActivity.this, "ordernumber");
				// Request code 1 is matched in onActivityResult, which reloads everything once the
				// reserve screen closes.
				if (reservedList.size() > 0) {
					String reservedNum = reservedList.get(0);
					Intent intent = new Intent(MultiChooseActivity.this, SecondNumReserveActivity.class);
					intent.putExtra("reservedNum", reservedNum);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	/**
	 * The adapters wrap the numbers and types lists themselves, and later updates clear and refill
	 * those lists in place, so notifyDataSetChanged sees the new rows.
	 */
	private void initData() {
		manager = new NumManagerNetImpl();
		resources = new ArrayList<NumberResource>();
		numbers = new ArrayList<String>();
		secondNumAdapter = new SecondNumListAdapter(numbers, this);
		numberLv.setAdapter(secondNumAdapter);
		types = new ArrayList<NumberType>();
		typeAdapter = new TypeAdapter(this, types, R.layout.nummanagerment_secondnumtypechoose_listitem);
		typeLv.setAdapter(typeAdapter);
		refreshResources();
	}

	@Override
	public void doRight() {

		// Handles the right title button, labelled for search in initView.
		startActivity(new Intent(this, SecondNumSearchActivity.class));
		MobclickAgent.onEvent(this, "searchNum");
	}

	/**
	 * 更新号码类型列表，展示第一个的类型所有的客户分类列表
	 * 
	 * @param types
	 */
	private void refreshNumberTypes(List<NumberType> types) {
		// The parameter shadows the field; copying into the field keeps the list object the
		// TypeAdapter holds.
		this.types.clear();
		this.types.addAll(types);
		typeAdapter.notifyDataSetChanged(); // 通过适配器来实现更新list

		// 刷新列表
		if (this.types.size() > 0) {
			setNumberType(0);
		} else {
			// With no number types, the old numbers are cleared so they don't stay listed under
			// the new resource.
			numbers.clear();
			secondNumAdapter.notifyDataSetChanged(); // 通过适配器来实现更新list
		}

	}

	/**
	 * Picking a type resets the set label and setTypeNow to "0", starts a number query, and
	 * rebuilds the dropdown from that type's set types. When getSetTypes returns null, setLv keeps
	 * whatever adapter it already had.
	 */
	private void setNumberType(int index) {

		setNameTv.setText("组合方式");
		typeAdapter.setSelected(index);
		// Redraws the type rows so the new selection shows.
		typeAdapter.notifyDataSetInvalidated();
		hideSetList();
		NumberType type = types.get(index);
		numberTypeNow = type;
		setTypeNow = "0";
		refreshNumbers(numberTypeNow, setTypeNow);

		List<SetType> setTypes = numberTypeNow.getSetTypes();
		List<Map<String, Object>> typesData = new ArrayList<Map<String, Object>>();
		if (setTypes == null) {
		} else {
			for (SetType setType : setTypes) {
				// Entries without a name are skipped here; each row keeps its SetType for setSetType.
				if (setType.getName() != null) {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("name", setType.getName());
					dataMap.put("set", setType);
					typesData.add(dataMap);
				}

			}
			SimpleAdapter setAdapter = new SimpleAdapter(MultiChooseActivity.this, typesData,
					R.layout.nummanagerment_secondnumchoose_typeitem, new String[] { "name" },
					new int[] { R.id.nummanagerment_secondnumchoose_typeitem_tv_name });

			setLv.setAdapter(setAdapter);
		}

	}

	/**
	 * Its background step writes both the static reservedList and the resources field off the main
	 * thread; onPostExecute then reads them on the main thread to rebuild the tabs.
	 */
	private class RefreshResourcesTask extends ProgressTask<String, String, String> {

		public RefreshResourcesTask(Context contxt) {
			super(contxt);
		}

		@Override
		protected String doInBackground(String... params) {

			MultiChooseActivity.reservedList = manager.getReservedSecondNum();

			resources = manager.getResourceTypes();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result and an empty list both end in the else branch and show the
			// connection-lost view.
			if (resources!= null && resources.size() > 0) {
				normalVi.setVisibility(View.VISIBLE);
				connectLostVi.setVisibility(View.GONE);
				emptyVi.setVisibility(View.GONE);

				if (reservedList != null && reservedList.size() > 0) {
					reservedNumberVi.setVisibility(View.VISIBLE);
					reservedNumberTv.setText(reservedList.get(0));

				} else {
					reservedNumberVi.setVisibility(View.GONE);

				}

				// Removing the old buttons first stops repeated loads (a retry or a return from
				// the reserve screen) from stacking duplicate tabs.
				resourceRg.removeAllViews();
				// With a single resource the group is hidden, but its button is still built and
				// checked below so the chain of loads still runs.
				if(resources.size()==1){
					resourceRg.setVisibility(View.GONE);
				}
				for (int i = 0; i < resources.size(); i++) {
					RadioButton tempButton = new RadioButton(MultiChooseActivity.this);
					resourceRg.addView(tempButton);
				}
				for (int i = 0; i < resources.size(); i++) {
					RadioButton tempButton = (RadioButton) resourceRg.getChildAt(i);
					// Weight 1 on each button makes the tabs share the row width equally.
					tempButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));

					tempButton.setBackgroundResource(R.drawable.source_radio_bg);
					tempButton.setPadding(0, 0, 0, 0);
					// An empty StateListDrawable removes the radio circle, so only the background
					// shows the checked state.
					tempButton.setButtonDrawable(new StateListDrawable());
					NumberResource resource = resources.get(i);
					tempButton.setText(resource.getName());
					tempButton.setTextColor(Color.WHITE);
					tempButton.setTag(i);
					tempButton.setGravity(Gravity.CENTER);
				}
				// Checking the first button triggers the group listener, which calls
				// setResourceType(0).
				View radio0 = resourceRg.getChildAt(0) ;
				resourceRg.check(radio0.getId());

				if (resources!=null && resources.size() == 0) {
					normalVi.setVisibility(View.GONE);
					emptyVi.setVisibility(View.VISIBLE);
				}
			} else {
				normalVi.setVisibility(View.GONE);
				connectLostVi.setVisibility(View.VISIBLE);

			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Called at start-up, from the connection-lost view, and when the reserve screen returns.
	 */
	private void refreshResources() {
		new RefreshResourcesTask(MultiChooseActivity.this).executes();
	}

	/**
	 * The index comes from a button tag, so it matches the resources list those buttons were built
	 * from.
	 */
	private void setResourceType(int index) {
		NumberResource resource = resources.get(index);
		resourceNow = resource;
		refreshNumberTypes(resourceNow.getNumberTypes());
	}

	/**
	 * Skips the request while the list is refreshing or within 500 ms of its last refresh: with
	 * the last refresh at t, a call at t+300 ms does nothing, and a call at t+600 ms runs.
	 */
	private void refreshNumbers(NumberType numberType, String setType) {
		long timeNow;
		timeNow = new Date().getTime();
		// 状态2表示正在刷新
		if (numberLv.getState() != 2 && timeNow - numberLv.getLastRefreshTime() > 500) {
			// Marking the list as refreshing before starting the task makes any repeat call hit
			// the guard above.
			numberLv.onRefreshing();
			GetSecondNumListTask task = new GetSecondNumListTask(numberType, setType);
			task.execute();
		}

	}

	/**
	 * 号码管理，查询号码列表
	 */
	private class GetSecondNumListTask extends AsyncTask<String, String, List<String>> {
		/**
		 * The type and set are captured when the task is created, so later selections don't change
		 * a query that is already running.
		 */
		private NumberType numberType;
		private String setTypeId;

		public GetSecondNumListTask(NumberType numberType, String setTypeId) {
			this.numberType = numberType;
			this.setTypeId = setTypeId;
		}

		@Override
		protected List<String> doInBackground(String... params) {
			// Runs off the main thread; a null return is treated as failure in onPostExecute.
			return manager.getSecondNums(numberType, setTypeId, REFRESHTIME, null);
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// On failure the old numbers stay listed; both branches end the refresh so the
			// pull-to-refresh header resets.
			if (result!= null) {
				numbers.clear();
				numbers.addAll(result);
				secondNumAdapter.notifyDataSetChanged();
				numberLv.onRefreshComplete();
				Toast.makeText(MultiChooseActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MultiChooseActivity.this, "刷新失败", Toast.LENGTH_SHORT).show();
				numberLv.onRefreshComplete();
			}
			super.onPostExecute(result);
		}

	}

	private void setSetType(int index) {
		// The row's own SetType, as the dropdown skips unnamed sets. A null entry leaves the
		// current set type unchanged.
		SetType setType = (SetType) ((Map<?, ?>) setLv.getItemAtPosition(index)).get("set");
		if (setType != null) {
			setTypeNow = setType.getId();
			setNameTv.setText(setType.getName());
			// The type stays the same; only the set filter changes before the query runs again.
			refreshNumbers(numberTypeNow, setTypeNow);
			hideSetList();
		}

	}

	/**
	 * isSetShow picks the branch, so the flag must stay in step with the dropdown's visibility.
	 */
	private void changeSetVisible() {
		if (isSetShow == true) {
			hideSetList();
		} else {
			showSetList();
		}
	}

	/**
	 * Updates the visibility, the flag and the arrow together so toggling and the arrow always
	 * agree.
	 */
	private void hideSetList() {
		setlistVi.setVisibility(View.GONE);
		isSetShow = false;
		numberTypeArrow.setImageResource(R.drawable.numbertype_arrow_down);
	}

	private void showSetList() {
		setlistVi.setVisibility(View.VISIBLE);
		isSetShow = true;
		numberTypeArrow.setImageResource(R.drawable.numbertype_arrow_up);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the reserve screen, is handled; the result code is ignored and the
		// whole load chain runs again to update the reserved banner.
		switch (requestCode) {
			case 1:
				refreshResources();
				break;

		}
	}

}
