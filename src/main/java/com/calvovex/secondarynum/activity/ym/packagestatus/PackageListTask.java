/*
 * For each requested app entry, this checks whether a downloaded APK for it exists on disk and
 * whether the package is installed, then collects its label, version, Base64 PNG icon, APK size
 * and install times. Each app becomes a JSON object with one-letter keys, and all of them go into
 * one array. Installed packages are described from PackageManager; packages that are not installed
 * but have a local APK are described by parsing that archive. In the finally block, the array is
 * passed to a JavaScript callback through JsBridge for callbackUrl, along with callbackId; nothing
 * is sent if no entry was collected.
 */
package com.calvovex.secondarynum.activity.ym.packagestatus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.calvovex.secondarynum.activity.ym.common.util.PackageUtils;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageListTask implements Runnable{
    /**
     * Created on the first loop pass; it stays null when the input checks return early, which
     * suppresses the callback.
     */
    JSONArray result;
    private ActionContext host;
    private ApkFileCallback helper;
    private String callbackName;
    private long callbackId;
    private String callbackUrl;
    /**
     * Each element is cast to HashMap and read for String values under "packageName", "apkUrl" and
     * "md5sum"; a failed cast ends the whole scan.
     */
    private ArrayList apps;
    Context context;
    
    public PackageListTask(Context context,ActionContext host,ArrayList apps,String callbackName,long callbackId,String callbackUrl){
        this.context=context;
        this.apps=apps;
        this.callbackName=callbackName;
        this.callbackId=callbackId;
        this.callbackUrl=callbackUrl;
        this.host=host;
        // The helper receives this task and the context; here it is used only to map an APK URL
        // and md5 to a local File.
        this.helper = new ApkFileCallback(this,context);
    }
    
    @Override
    public void run() {
        try {
        // These returns still pass through finally, but result is still null, so no callback is
        // made.
        if(context==null)return;
        if(apps==null)return;
        if(apps.size()==0)return;
        if(callbackName==null)return;
        int _size = apps.size();
        // any failure stops the scan; whatever was collected is still reported
        for(int i=0;i<_size;i++){
            JSONObject ret = new JSONObject();
            if(result==null){
                result = new JSONArray();
            }
            HashMap app = (HashMap)this.apps.get(i);
            String packageName = (String)app.get("packageName");
            String apkUrl = (String)app.get("apkUrl");
            String md5sum = (String)app.get("md5sum");
            boolean haveLocalApkFile = false;
            File ApkFile = helper.getApkFile(apkUrl, md5sum);
            // Key "b" records whether the local APK exists and "c" whether the package is
            // installed, each as 1 or 0.
            ret.put("a", packageName);
            boolean isPackageExists = false;
            if(ApkFile.exists()){
                haveLocalApkFile = true;
                ret.put("b", 1);
            }else{
                ret.put("b", 0);
            }
            PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName);
            if(packageInfo!=null){
                isPackageExists = true;
                ret.put("c", 1);
            }else{
                ret.put("c", 0);
            }
            String appName = "";
            String appIconBase64 = "";
            String appVersionName = "";
            int appVersionCode = 0;
            long appFileSize = 0;
            long appFirstInstallTime = 0;
            long appLastUpdateTime = 0;
            if(isPackageExists){//安装在手机上的程序
                appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                appVersionName = packageInfo.versionName;
                appVersionCode = packageInfo.versionCode;
                try {
                    appFirstInstallTime = packageInfo.firstInstallTime;
                } catch (Throwable ex) {appFirstInstallTime = 0;}
                try {
                    appLastUpdateTime = packageInfo.lastUpdateTime;
                } catch (Throwable ex) {appLastUpdateTime = 0;}
                try{
                    // The cast fails for icons that are not BitmapDrawable, such as adaptive or
                    // vector icons; the catch then leaves the icon as an empty string.
                    Bitmap iconbmp = ((BitmapDrawable) packageInfo.applicationInfo.loadIcon(context.getPackageManager())).getBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    iconbmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    appIconBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                }catch (Throwable ex) {}
                // The size is reported only when the APK is still on disk; otherwise it stays 0.
                if(haveLocalApkFile){//安装在手机上的程序但是还有安装包存在
                    appFileSize = ApkFile.length();
                }
            }else{
                // An app that is neither installed nor downloaded keeps every default: empty
                // strings and zeros.
                if(haveLocalApkFile){//没有安装在手机上的程序但是有安装包存在
                    appFileSize = ApkFile.length();
                    try{
                        PackageManager pm = context.getPackageManager();
                        // This parses the APK without installing it and returns null if parsing
                        // fails, which keeps the defaults; install times stay 0 on this path.
                        PackageInfo info = pm.getPackageArchiveInfo(ApkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        if(info!=null){
                            ApplicationInfo app_info = info.applicationInfo;
                            appName = context.getPackageManager().getApplicationLabel(app_info).toString();
                            appVersionName = info.versionName;
                            appVersionCode = info.versionCode;
                            try{
                                Bitmap iconbmp = ((BitmapDrawable) context.getPackageManager().getApplicationIcon(app_info)).getBitmap();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
                                iconbmp.compress(Bitmap.CompressFormat.PNG, 100 , baos);
                                appIconBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            }catch (Throwable ex) {}
                        }
                    }catch (Throwable ex) {}
                }
            }
            ret.put("d", appIconBase64);
            ret.put("e", appName);
            ret.put("f", appVersionCode);
            ret.put("g", appVersionName);
            ret.put("h", appFileSize);
            ret.put("i", appFirstInstallTime);
            ret.put("j", appLastUpdateTime);
            // The object is appended only after all its puts succeed, so an entry that throws
            // part-way is dropped along with the rest of the scan.
            result.put(ret);
        }
        } catch (Throwable ex) {
        } finally{
        try {
        // Entries gathered before a failure are still delivered, because this runs in finally.
        if(callbackName!=null && (result!=null && result.length()>0)){
            String rString = result.toString();
            // The capacity is twice the JSON length, which leaves room for the wrapper text
            // without regrowing.
            StringBuilder url = new StringBuilder(rString.length()*2);
            // For example, callback "onApps" with id 7 produces "javascript:onApps(7,[{...}])".
            url.append("javascript:").append(callbackName).append("(").append(this.callbackId).append(",").append(rString).append(")");;
            JsBridge.getInstance().loadUrl(callbackUrl, url.toString());
        }
        } catch (Throwable ex) {
        }
        }
    }
}
