/*
 * Lists scheduled calls, either pending ones (type 0, the default) or history (any other type), by
 * supplying the base list class with its layout, row layout, row binding and data through
 * overridden methods. The type comes from the launching intent and decides the title, the empty
 * text, whether the add controls are visible and whether a tapped entry opens as editable. Tapping
 * a row stores that appointment in preferences and opens the review screen, and a long press
 * offers delete, which runs on a background task. Whenever a screen started from here returns,
 * onActivityResult reloads the list, so additions and edits made elsewhere show up.
 */
package com.calvovex.secondarynum.activity.reserveddial.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.HeadBar;
import com.calvovex.secondarynum.activity.common.view.HeaderListener;
import com.calvovex.secondarynum.activity.reserveddial.controller.ReservedDialManager;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedDial;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedDialListResult;
import com.calvovex.util.PreferenceUtil;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.activity.ListExtActivity;
import com.pririra.android.common.view.task.ProgressTask;
import com.pririra.android.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservedDialListActivity extends ListExtActivity<ReservedDial> {

	private ListView reservedDialLv;
	private HeadBar headBar;
	private ReservedDialManager manager;
	/**
	 * 0 means pending; every other value is treated as history by initView and onItemClick.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// type must be known before the base class loads the list
		this.initData();
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because it looks up views in the already inflated layout.
		this.initView();
	}

	private void initView() {

		this.headBar = new HeadBar(this);
		if (this.type == 0) {
			// In pending mode the header's right button opens a second instance of this screen in
			// history mode.
			this.headBar.setCustomTitle("预约电话", true, "历史记录");
			this.headBar.setRightListener(new HeaderListener() {

				@Override
				public void onClick() {
					Intent intent = new Intent(ReservedDialListActivity.this,
							ReservedDialListActivity.class);
					intent.putExtra("type", 1);
					// Request code 0; the list is reloaded when the history screen returns.
					ReservedDialListActivity.this.startActivityForResult(
							intent, 0);
				}
			});
			this.setEmptyText(this.getString(R.string.listext_empty_reserved));
		} else {
			this.headBar.setCustomTitle("历史记录", true);
			// History mode hides both add controls, so nothing can be added from it.
			this.findViewById(R.id.reserveddial_diallist_vi_add).setVisibility(
					View.GONE);
			this.findViewById(R.id.reserveddial_diallist_vi_adds)
					.setVisibility(View.GONE);
			this.setEmptyText(this
					.getString(R.string.listext_empty_reservedlog));
		}
		this.reservedDialLv = (ListView) this
				.findViewById(R.id.reserveddial_diallist_lv_reserveddial);
		this.reservedDialLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						Intent intent = new Intent(
								ReservedDialListActivity.this,
								ReservedDialReviewActivity.class);
						// The review screen gets "update" as the method and, in the editable
						// extra, true only in pending mode.
						intent.putExtra("method", "update");
						ReservedDial reservedDial;
						if (ReservedDialListActivity.this.type == 0) {
							reservedDial = ReservedDialListActivity.this
									.getDatas().get(index);
							intent.putExtra("editable", true);
						} else {
							reservedDial = ReservedDialListActivity.this
									.getDatas().get(index);
							intent.putExtra("editable", false);
						}
						PreferenceUtil preference = new PreferenceUtil(
								ReservedDialListActivity.this);
						// The tapped appointment travels through preferences under reservedDial,
						// the same key ReservedDialEditActivity reads in update mode.
						preference.setBeanPreference("reservedDial",
								reservedDial);
						ReservedDialListActivity.this.startActivityForResult(
								intent, 0);

					}
				});
		this.reservedDialLv
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View view,
							ContextMenu.ContextMenuInfo cmi) {
						menu.setHeaderTitle("请选择");
						// One entry, group 0 and item 0, which onContextItemSelected handles as
						// delete.
						menu.add(0, 0, 0, "删除");
					}
				});
	}

	private void initData() {
		this.manager = new ReservedDialManager();
		// Defaults to 0 (pending) when the extra is absent.
		this.type = this.getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY",
				VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Has the public void (View) form that Android needs for a click handler named in a layout. It
	 * opens the edit screen with no method extra, so a new appointment is created, and its return
	 * triggers a reload.
	 */
	public void addReserved(View view) {
		this.startActivityForResult(new Intent(this,
				ReservedDialEditActivity.class), 0);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// menuInfo.position is the long-pressed row, used later inside the confirm listener.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getGroupId()) {
		case 0:
			switch (item.getItemId()) {
			case 0:
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.setMessage("删除?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ReservedDial reservedDial;
										if (ReservedDialListActivity.this.type == 0) {
											reservedDial = ReservedDialListActivity.this
													.getDatas().get(
															menuInfo.position);
										} else {
											reservedDial = ReservedDialListActivity.this
													.getDatas().get(
															menuInfo.position);
										}
										// Deletes by reservedId in the background; the list is
										// reloaded only when the result code is 0.
										new DeleteReservedTask(
												ReservedDialListActivity.this)
												.execute(reservedDial
														.getReservedId());

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on every result, including cancel, for the edit, review and history screens
		// alike.
		super.onActivityResult(requestCode, resultCode, data);
		this.refreshData();
	}

	@Override
	protected List<ReservedDial> getList() {
		// Returns null instead of an empty list when there is no result or its code is non-zero.
		ReservedDialListResult result = this.manager
				.getReservedDials(this.type);
		if (result == null || result.getCode() != 0) {
			return null;
		}
		return result.getReservedList();
	}

	@Override
	protected int getContentView() {
		return R.layout.reserveddial_diallist;
	}

	@Override
	protected int getListItemLayout() {
		return R.layout.reserveddial_diallist_listitem;
	}

	@Override
	protected Map<String, Object> initViewHolder(View convertView) {
		// The string keys must match the ones getViewData reads back.
		Map<String, Object> viewHolder = new HashMap<String, Object>();
		viewHolder.put("topic", convertView
				.findViewById(R.id.reserveddial_diallist_tv_topic));
		viewHolder.put("datetime", convertView
				.findViewById(R.id.reserveddial_diallist_tv_datetime));
		viewHolder.put("status", convertView
				.findViewById(R.id.reserveddial_diallist_tv_status));
		return viewHolder;
	}

	@Override
	protected void getViewData(int position, Map<String, Object> viewHolder,
			ReservedDial data) {
		((TextView) viewHolder.get("topic")).setText(data.getTopic());
		((TextView) viewHolder.get("datetime")).setText(DateUtil.dateFormat(
				data.getAppointTime(), "yyyy-MM-dd HH:mm"));
		String statusText = "";
		// Status codes 0 through 4 get a label; any other code leaves the status text empty.
		switch (data.getStatus()) {
		case 0:
			statusText = "未发起";
			break;
		case 1:
			statusText = "未发起";
			break;
		case 2:
			statusText = "取消";
			break;
		case 3:
			statusText = "失败";
			break;
		case 4:
			statusText = "过期";
			break;

		}
		((TextView) viewHolder.get("status")).setText(statusText);
	}

	/**
	 * Takes a single appointment id as params[0] and reports the outcome the same way as the edit
	 * screen's save task.
	 */
	private class DeleteReservedTask extends
			ProgressTask<Long, String, SimpleResult> {

		public DeleteReservedTask(Context context) {
			super(context);
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			// A null result gives the connection-lost toast, a non-zero code shows the server's
			// description, and zero shows a fixed success message and reloads the list.
			if (result == null) {
				Toast.makeText(
						ReservedDialListActivity.this,
						ReservedDialListActivity.this
								.getString(R.string.common_connectionlost),
						Toast.LENGTH_SHORT).show();
			} else if (result.getResultCode() != 0) {
				Toast.makeText(ReservedDialListActivity.this,
						result.getResultDescription(), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(ReservedDialListActivity.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				ReservedDialListActivity.this.refreshData();
			}
			super.onPostExecute(result);
		}

		@Override
		protected SimpleResult doInBackground(Long... params) {
			return ReservedDialListActivity.this.manager
					.removeReservedDials(params[0]);
		}

	}
}
