/*
 * Feeds a list of notification records into a list view, one row per record showing its creation
 * time, title and message text. The row count and items come straight from the list passed to the
 * constructor. getView reuses recycled rows through a holder stored in each row's tag, so the
 * three text views are looked up once per inflated row rather than on every bind.
 */
package com.calvovex.secondarynum.activity.notifycenter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.notifycenter.module.SecNotify;
import com.pririra.android.util.DateUtil;

import java.util.List;

public class SecNotifyAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Kept by reference, not copied, so changes to the caller's list appear only after the adapter
     * is told its data changed.
     */
    private List<SecNotify> dataList;

    public SecNotifyAdapter(Context mContext, List<SecNotify> dataList) {
        this.inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    public int getCount() {
        return this.dataList.size();
    }

    public Object getItem(int location) {
        return dataList.get(location);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.secnotify_main_item, null);
            viewHolder.createTimeTv = (TextView) convertView.findViewById(R.id.secnotify_mian_item_tv_datetime);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.secnotify_mian_item_tv_msg);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.secnotify_mian_item_tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SecNotify tempData = dataList.get(position);
        String dateTime = DateUtil.dateFormat(tempData.getCreatTime(), "yyyy-MM-dd HH:mm:ss");
        viewHolder.createTimeTv.setText(dateTime);
        viewHolder.contentTv.setText(tempData.getMessageContent());
        viewHolder.titleTv.setText(tempData.getMessageTitle());
        return convertView;
    }

    private class ViewHolder {
        public TextView createTimeTv;
        public TextView contentTv;
        public TextView titleTv;
    }
}
