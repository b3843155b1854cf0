package com.calvovex.secondarynum.activity.blocklist.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blocklist.controller.BlockManager;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.common.controller.LongTimeHandler;
import com.pririra.android.util.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拦截记录：服务器上类型为"BlockType"（1黑名单，3未接来电，缺省3）的记录，点一项可删除。
 */
public class BlockListActivity extends ListActivity<BlockLogItem> {
	private int blockType;
	private BlockLogItem removeItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so getList already sees the right type if the base class
		// loads the list during creation.
		blockType = getIntent().getIntExtra("BlockType", 3);
		super.onCreate(savedInstanceState);
		((ListView) findViewById(R.id.blocklist_loglist_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in a field because the handler reads it later. A second tap before the
				// delete finishes replaces it.
				removeItem = getDatas().get(position);
				new AlertDialog.Builder(BlockListActivity.this).setTitle(removeItem.getPhoneNumber())
						.setPositiveButton(R.string.blocklist_blocklist_menu_deleteitem, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The tag is unused because this handler has only one job.
								removeHandler.longTimeHandle(BlockListActivity.this, "正在删除请稍等", 0);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	private LongTimeHandler removeHandler = new LongTimeHandler() {
		@Override
		protected Message longTimeHandleDoing(int tag) {
			Message msg = new Message();
			msg.obj = BlockManager.getInstance().removeBlockLogItem(removeItem);
			return msg;
		}

		@Override
		protected void onLongTimeHandleDone(Message msg, int tag) {
			if (!(Boolean) msg.obj)
				Toast.makeText(BlockListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			refreshData();
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.blocklist_loglist;
	}

	@Override
	protected int getListItemLayout() {
		return R.layout.blocklist_blocklistitem;
	}

	@Override
	protected List<BlockLogItem> getList() {
		BlockManager blockManager = BlockManager.getInstance();
		// Null when the server refresh fails, otherwise the list of this type.
		if (blockManager.refreshBlockList(this, blockType))
			return blockManager.getBlockList(this, blockType);
		return null;
	}

	@Override
	protected Map<String, Object> initViewHolder(View convertView) {
		Map<String, Object> holder = new HashMap<String, Object>();
		holder.put("name", convertView.findViewById(R.id.blocklist_blocklistitem_tv_contactname));
		holder.put("number", convertView.findViewById(R.id.blocklist_blocklistitem_tv_phonenumber));
		holder.put("datetime", convertView.findViewById(R.id.blocklist_blocklistitem_tv_datetime));
		return holder;
	}

	@Override
	protected void getViewData(int position, Map<String, Object> viewHolder, BlockLogItem data) {
		((TextView) viewHolder.get("name")).setText(data.getContactName());
		((TextView) viewHolder.get("number")).setText(data.getPhoneNumber());
		((TextView) viewHolder.get("datetime")).setText(DateUtil.dateFormat(data.getDatetime(), "yyyy-MM-dd HH:mm"));
	}
}
