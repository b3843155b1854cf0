/*
 * Supplies one clickable image per advertising entry to a list-style widget. getView binds each
 * entry's picture URL to an ImageView through the shared ImageDownloader and attaches an
 * AdClickListener that holds that entry. A click runs a GetAppDataTask with the advertised app's
 * id. The task fetches the app details through AppStoreServiceNetImpl and, on success, opens
 * AppInfoActivity with the result; otherwise it shows a short network-failure toast. The
 * constructor's context is used for inflation, the downloader, the task and the activity launch.
 */
package com.calvovex.secondarynum.activity.appstore.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.appstore.controller.impl.AppStoreServiceNetImpl;
import com.calvovex.secondarynum.activity.appstore.module.Advertising;
import com.calvovex.secondarynum.activity.appstore.module.App;
import com.calvovex.secondarynum.activity.appstore.view.activity.AppInfoActivity;
import com.pririra.android.common.view.imageloader.ImageDownloader;
import com.pririra.android.common.view.task.ProgressTask;

import java.util.List;

/**
 * 广告列表中图片栏适配器
 */
public class AdListImageAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, so count and items are read from it on every call.
     */
    private List<Advertising>    dataList;                  
    private LayoutInflater         mInflater;                 
    private ImageDownloader        imageDownloader;           
    private Context                context;                  

    public AdListImageAdapter(Context context, List<Advertising> dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.imageDownloader = new ImageDownloader(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the boxed position rather than the Advertising, so callers must index dataList
        // themselves to get the ad.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parents) {
        // A recycled view is reused as is; because a new listener and image are set below on every
        // call, the old row's listener and picture are replaced.
        if (view == null) {
            view = mInflater.inflate(R.layout.appstore_main_adlistitem, null);
        }
        Advertising tempData = dataList.get(index);

        ImageView imgView = (ImageView) view.findViewById(R.id.appstore_main_adlistitem_iv_ad);
        // 注册广告点击监听器
        AdClickListener adClickListener = new AdClickListener(tempData);
        imgView.setOnClickListener(adClickListener);

        // 下载广告图片
        imageDownloader.download(tempData.getPicUrl(), imgView);
        return view;
    }

    /**
     * 广告点击监听器
     */
    private class AdClickListener implements View.OnClickListener {

        private Advertising adsData;

        public AdClickListener(Advertising adsData) {
            this.adsData = adsData;
        }

        @Override
        public void onClick(View v) {
            // Entries with no linked app do nothing when tapped.
            if (adsData != null && adsData.getApp() != null) {
                GetAppDataTask getAppDataTask = new GetAppDataTask(context);
                getAppDataTask.execute(adsData.getApp().getId());
            }
        }
    }

    /**
     * 获取应用详情信息的异步任务类
     */
    private class GetAppDataTask extends ProgressTask<Long, String, App> {
        public GetAppDataTask(Context context) {
            super(context);
        }

        @Override
        protected App doInBackground(Long... params) {
            long appId = 0;
            App app = null;
            // The task must be executed with at least one id, otherwise reading params[0] throws.
            appId = params[0];
            app = new AppStoreServiceNetImpl().getAppInfo(appId, 1);
            return app;
        }

        @Override
        protected void onPostExecute(App app) {
            // A null result from getAppInfo is treated as a failed fetch.
            if (app != null) {
                enterApp(app);
            } else {
                Toast.makeText(context, "获取数据失败,请检查您的网络连接状况.", Toast.LENGTH_SHORT).show();
            }
            // The base class's own post-result handling runs after the result has been acted on.
            super.onPostExecute(app);
        }
    }

    /**
     * 进入应用详情界面
     */
    private void enterApp(App app) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        // AppInfoActivity receives the fetched App under the key "appInfo".
        intent.putExtra("appInfo", app);
        context.startActivity(intent);
    }
}
