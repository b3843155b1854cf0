package com.calvovex.secondarynum.activity.blacklist.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.controller.BlackListManager;
import com.calvovex.secondarynum.activity.blacklist.module.BlackListItem;
import com.calvovex.secondarynum.activity.blacklist.module.DialLog;
import com.calvovex.secondarynum.activity.blacklist.module.PhoneContact;
import com.calvovex.secondarynum.activity.blocklist.view.activity.ListActivity;
import com.calvovex.secondarynum.activity.common.controller.LongTimeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单：列出服务器上的黑名单（名字取自通讯录），点一项删除，"清空"删除全部，
 * "添加"可手动输入、从通话记录或联系人选择（结果在"contactlist"中）。
 */
public class BlackListActivity extends ListActivity<BlackListItem> implements View.OnClickListener {
	/**
	 * The request code is the dialog index plus one. These values must follow the order of the
	 * screens array: entry 1, dial log 2, contacts 3.
	 */
	private static final int ADD_FROM_ENTRY = 1;
	private static final int ADD_FROM_DIALLOG = 2;
	/**
	 * Passed as the handler tag to choose which server call runs.
	 */
	private static final int ACTION_ADD = 1;
	private static final int ACTION_REMOVE = 2;
	private static final int ACTION_REMOVE_ALL = 3;
	private BlackListManager blackListManager = new BlackListManager();
	/** 待添加或删除的项 */
	private List<BlackListItem> pendingList = new ArrayList<BlackListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.blacklist_blacklist_btn_add).setOnClickListener(this);
		findViewById(R.id.blacklist_blacklist_btn_clear).setOnClickListener(this);
		((ListView) findViewById(R.id.blocklist_loglist_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final BlackListItem item = getDatas().get(position);
				new AlertDialog.Builder(BlackListActivity.this).setTitle(item.getPhoneNumber())
						.setPositiveButton(R.string.blacklist_blacklist_menu_deleteitem, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The pending list is shared, so it is cleared first. Only the
								// tapped item is then removed.
								pendingList.clear();
								pendingList.add(item);
								handle(ACTION_REMOVE);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blacklist_blacklist_btn_add:
			String[] items = { getString(R.string.blacklist_blacklist_menu_addfromentry),
					getString(R.string.blacklist_blacklist_menu_addfromdiallog),
					getString(R.string.blacklist_blacklist_menu_addfromphonecontact) };
			new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Class<?>[] screens = { BlackListAddActivity.class, DialLogListActivity.class,
							PhoneContactListActivity.class };
					// which + 1 maps dialog positions 0, 1, 2 to request codes 1, 2, 3.
					startActivityForResult(new Intent(BlackListActivity.this, screens[which]), which + 1);
				}
			}).show();
			break;
		case R.id.blacklist_blacklist_btn_clear:
			handle(ACTION_REMOVE_ALL);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 手动输入的界面自己添加且不回结果，回来后只刷新
		if (requestCode == ADD_FROM_ENTRY) {
			refreshData();
		} else if (resultCode == RESULT_OK) {
			// Reached only for OK results from the dial log or contact screens. For code 2 the
			// list holds DialLog entries, otherwise PhoneContact entries.
			ArrayList<Parcelable> list = data.getParcelableArrayListExtra("contactlist");
			// Cleared so only this result's numbers are added.
			pendingList.clear();
			for (Parcelable p : list) {
				BlackListItem item = new BlackListItem();
				item.setPhoneNumber(requestCode == ADD_FROM_DIALLOG ? ((DialLog) p).getPhoneNumber()
						: ((PhoneContact) p).getPhoneNumber());
				pendingList.add(item);
			}
			handle(ACTION_ADD);
		}
	}

	private void handle(int action) {
		// The action becomes the tag that longTimeHandleDoing branches on.
		longTimeHandler.longTimeHandle(this, "请稍等", action);
	}

	private LongTimeHandler longTimeHandler = new LongTimeHandler() {
		@Override
		protected Message longTimeHandleDoing(int tag) {
			Message msg = new Message();
			// Any tag other than add or remove, here ACTION_REMOVE_ALL, clears the whole server
			// list.
			if (tag == ACTION_ADD)
				msg.obj = blackListManager.addList(pendingList);
			else if (tag == ACTION_REMOVE)
				msg.obj = blackListManager.removeList(pendingList);
			else
				msg.obj = blackListManager.removeAllList();
			return msg;
		}

		@Override
		protected void onLongTimeHandleDone(Message msg, int tag) {
			// msg.obj holds the Boolean result. The list is refreshed even after a failure, so the
			// screen shows what the server has.
			if (!(Boolean) msg.obj)
				Toast.makeText(BlackListActivity.this, "操作失败,请检查网络.", Toast.LENGTH_SHORT).show();
			refreshData();
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.blacklist_blacklist;
	}

	@Override
	protected int getListItemLayout() {
		return R.layout.blacklist_blacklist_listitem;
	}

	@Override
	protected List<BlackListItem> getList() {
		// Returns null when the server refresh fails, instead of the last cached list.
		return blackListManager.refreshData() ? blackListManager.getBlackList(this) : null;
	}

	@Override
	protected Map<String, Object> initViewHolder(View convertView) {
		Map<String, Object> holder = new HashMap<String, Object>();
		// The keys "name" and "number" must match the ones getViewData reads.
		holder.put("name", convertView.findViewById(R.id.blacklist_blacklistitem_tv_name));
		holder.put("number", convertView.findViewById(R.id.blacklist_blacklistitem_tv_phonenumber));
		return holder;
	}

	@Override
	protected void getViewData(int position, Map<String, Object> viewHolder, BlackListItem data) {
		((TextView) viewHolder.get("name")).setText(data.getName());
		((TextView) viewHolder.get("number")).setText(data.getPhoneNumber());
	}
}
