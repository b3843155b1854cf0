/*
 * Feeds the app-store main list, where row 0 is a banner built from the advertising list and rows
 * 1..n show appList shifted by one. The banner row wraps an AdListImageAdapter in a ViewFlow with
 * a circle indicator that auto-advances every 5000 ms, or shows a blank layout when there are no
 * ads. Each app row shows the app's name, overview, size and icon. Its button label comes from
 * comparing the installed package's versionCode with the app's version number. The click handler
 * branches on that label text, either opening the download URL or launching the installed app.
 */
package com.calvovex.secondarynum.activity.appstore.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.appstore.module.Advertising;
import com.calvovex.secondarynum.activity.appstore.module.AppAbs;
import com.pririra.android.common.view.imageloader.ImageDownloader;
import com.pririra.android.util.PackageHelper;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * 应用商城主选项应用列表适配器类
 * 提供广告列表框与应用展示列表框元素
 */
public class AppListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AppAbs>   appList;                  
    private List<Advertising>   adList;              
    private ImageDownloader    imageDownloader;      
    private Context            context;              

    public AppListAdapter(Context context, List<AppAbs> appList, List<Advertising> adList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageDownloader = new ImageDownloader(context);
        this.appList = appList;
        this.adList = adList;
    }

    @Override
    public int getCount() {
        // Apps plus one banner row; for example, 3 apps give 4 rows. The extra row is counted even
        // when adList is empty, and it then shows the blank layout.
        return appList.size() + 1;
    }

    @Override
    public Object getItem(int index) {
        // Position 0 is the banner row and holds no app; app rows are shifted by one.
        if (index == 0)
            return null;
        return appList.get(index - 1);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parents) {
        // 第一行显示广告列表框
        if (index == 0) {
            // The banner row is inflated fresh on every call and never given a tag, so recycled
            // views are ignored here.
            if (adList.size() > 0) {
                view = inflater.inflate(R.layout.appstore_main_adlist, null);
                ViewFlow adsVf = (ViewFlow) view.findViewById(R.id.appstore_main_adlist_vf_adlist);
                CircleFlowIndicator adsCfi = (CircleFlowIndicator) view
                    .findViewById(R.id.appstore_main_adlist_cfi_adlist);

                AdListImageAdapter adAdapter = new AdListImageAdapter(context, adList);
                adsVf.setAdapter(adAdapter);
                // The side buffer is set to the number of ads.
                adsVf.setmSideBuffer(adList.size());
                adsVf.setFlowIndicator(adsCfi);
                adsVf.setTimeSpan(5000);
                adsVf.startAutoFlowTimer();
            } else {
                view = inflater.inflate(R.layout.list_blank, null);
            }

        } else {// 其他行显示应用列表框
            ViewHolder holder;
            // A recycled view that came from the banner row carries no ViewHolder tag, so it is
            // reinflated instead of being cast.
            if (view == null || view.getTag() == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.appstore_main_listitem, null);
                holder.nameTv = (TextView) view.findViewById(R.id.appstore_main_listitem_tv_name);
                holder.overviewTv = (TextView) view.findViewById(R.id.appstore_main_listitem_tv_overview);
                holder.iconIv = (ImageView) view.findViewById(R.id.appstore_main_listitem_iv_icon);
                holder.fileSizeTv = (TextView) view.findViewById(R.id.appstore_main_listitem_tv_filesize);
                holder.downloadBtn = (Button) view.findViewById(R.id.appstore_main_listitem_btn_download);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Row index 1 maps to appList item 0.
            AppAbs tempData = appList.get(index - 1);
            holder.nameTv.setText(tempData.getName());
            holder.overviewTv.setText(tempData.getOverview());
            holder.fileSizeTv.setText("大小:" + tempData.getFileSize());
            
            //判断状态为安装或升级
            PackageHelper packageHelper = PackageHelper.getSingleInstance(context);
            PackageInfo packageInfo = packageHelper.getPackageInfo(tempData.getPackageName());
            // For example, installed versionCode 5 against store version 7 gives the update label,
            // and 7 against 7 gives the open label; if the package is not installed, the row shows
            // the setup label.
            if (packageInfo != null) {
                if (packageInfo.versionCode < tempData.getVersionNumber())
                    holder.downloadBtn.setText(context.getString(R.string.appstore_btn_update));
                else
                    holder.downloadBtn.setText(context.getString(R.string.appstore_btn_open));
            } else {
                holder.downloadBtn.setText(context.getString(R.string.appstore_btn_setup));
            }
            
            // A new listener is attached on every bind and captures this row's tempData, so a
            // recycled row never acts on its previous app.
            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button btn = (Button) v;
                    // The action is chosen by comparing the button's current label with the string
                    // resources, so a label and its action stay tied; changing a label string
                    // changes which action runs.
                    if (btn.getText().equals(context.getString(R.string.appstore_btn_setup)) || 
                            btn.getText().equals(context.getString(R.string.appstore_btn_update))) {
                        // A null or empty download URL makes the click do nothing.
                        if (tempData.getDownloadUrl() == null || tempData.getDownloadUrl().equals(""))
                            return;

                        Uri uri = Uri.parse(tempData.getDownloadUrl());
                        // ACTION_VIEW with the URL hands the download to whichever app handles
                        // that URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } else {
                        if (btn.getText().equals(context.getString(R.string.appstore_btn_open))) {
                            PackageManager packageManager = context.getPackageManager();
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity, and the click then does nothing.
                            Intent intentApp = packageManager.getLaunchIntentForPackage(tempData.getPackageName());

                            if (intentApp != null) {
                                context.startActivity(intentApp);
                            }
                        }
                    }
                }
            });

            imageDownloader.download(tempData.getIconurl(), holder.iconIv);
        }

        return view;

    }

    /**
     * 应用列表项
     * 包括应用名称、简介、图标等
     *
     */
    private class ViewHolder {
        public TextView  nameTv;
        public TextView  overviewTv;
        public TextView  fileSizeTv;
        public ImageView iconIv;
        public Button     downloadBtn;
    }
}
