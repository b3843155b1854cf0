/*
 * A background job that refreshes the install state of a list of apps and, if a callback name is
 * given, reports each app's state to a JavaScript function. The refresh runs first, then a JSON
 * array is built with one object per app. Each object combines the app's install and network state
 * with file size and install time from a database record. The finally block makes one bridge call
 * with that array. Errors are swallowed per item and overall, so a bad entry is dropped instead of
 * stopping the job.
 */
package com.calvovex.secondarynum.activity.ym.packagestatus;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.util.codec.Codec;
import com.calvovex.secondarynum.activity.ym.core.apps.AppStatusRefresher;
import com.calvovex.secondarynum.activity.ym.data.app.model.AppInfo;
import com.calvovex.secondarynum.activity.ym.data.app.model.InstallStatus;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.d.task.AppRecord;
import com.calvovex.secondarynum.activity.ym.d.task.DatabaseManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppStatusTask implements Runnable{
    /**
     * Created lazily on the first reported entry; if it stays null the finally block sends
     * nothing.
     */
    JSONArray result;
    private ActionContext host;
    private String callbackName;
    private long callbackId;
    private String callbackUrl;
    /**
     * Raw list whose elements are cast to AppInfo in the loop.
     */
    private ArrayList apps;
    Context context;
    
    public AppStatusTask(Context context,ActionContext host,ArrayList apps,String callbackName,long callbackId,String callbackUrl){
        this.context=context;
        this.apps=apps;
        this.callbackName=callbackName;
        this.callbackId=callbackId;
        this.callbackUrl=callbackUrl;
        this.host=host;
    }
    
    @Override
    public void run() {
        try {
            // These early returns still pass through finally, but result is null then, so no
            // callback is fired.
            if(context==null)return;
            if(apps==null)return;
            if(apps.size()==0)return;
            AppStatusRefresher.refresh(context, host, apps);
            // Without a callback name the job only refreshes and reports nothing.
            if(callbackName==null)return;
            int _size = apps.size();
            for(int i=0;i<_size;i++){
                AppInfo e = (AppInfo)apps.get(i);
                if(e!=null){
                    try {
                        // Entries without package data or a package name are skipped; a missing
                        // install status is replaced by a new one so the
                        // isInstalled/isDownloaded/getProgress calls below have an object to work
                        // on.
                        if(e.getPackageData()==null)continue;
                        if(e.getPackageData().getPackageName()==null)continue;
                        if(e.getInstallStatus()==null)e.setInstallStatus(new InstallStatus());
                    } catch (Throwable ex) {}
                    try {
                        if(callbackName!=null){
                            if(result==null){
                                result = new JSONArray();
                            }
                            // Keys a to i carry: package name, status, installed, downloaded,
                            // progress, network state, update available, file size and install
                            // time. Booleans are sent as 1 or 0, and f is only present when a
                            // network status exists.
                            JSONObject ret = new JSONObject();
                            ret.put("a", e.getPackageData().getPackageName());
                            ret.put("b", e.getStatus());
                            ret.put("c", e.getInstallStatus().isInstalled()?1:0);
                            ret.put("d", e.getInstallStatus().isDownloaded()?1:0);
                            ret.put("e", e.getInstallStatus().getProgress());
                            if(e.getNetworkStatus()!=null){
                              ret.put("f", e.getNetworkStatus().getState());
                            }
                            ret.put("g", e.getInstallStatus().hasUpdate()?1:0);
                            DatabaseManager manager = DatabaseManager.getInstance(context);
                            AppRecord mRecord = new AppRecord();
                            // The record is looked up by the encoded package name, replacing the
                            // AppRecord created above. If the lookup returns null, the next call
                            // throws, the catch drops this app, and ret is never added.
                            mRecord=manager.getRecord(Codec.encode(e.getPackageData().getPackageName()));
                            ret.put("h",mRecord.getFileSize());
                            ret.put("i", mRecord.getInstallTime());
                            result.put(ret);
                            
                        }
                    } catch (Throwable ex) {}
                }
            }
        } catch (Throwable ex) {
        } finally{
            try {
                // A call is made only when at least one app was added.
                if(callbackName!=null && (result!=null && result.length()>0)){
                    String rString = result.toString();
                    StringBuilder url = new StringBuilder(rString.length()*2);
                    // For example, callbackName "cb", callbackId 7 and array [{"a":"x"}] give
                    // javascript:cb(7,[{"a":"x"}]).
                    url.append("javascript:").append(callbackName).append("(").append(this.callbackId).append(",").append(rString).append(")");;
                    JsBridge.getInstance().loadUrl(callbackUrl, url.toString());
                }
            } catch (Throwable ex) {
            }
        }
    }

}
