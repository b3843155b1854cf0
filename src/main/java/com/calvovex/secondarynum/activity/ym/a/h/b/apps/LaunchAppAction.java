package com.calvovex.secondarynum.activity.ym.a.h.b.apps;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.cache.ContentRequest;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;
import com.calvovex.secondarynum.activity.ym.util.codec.Codec;
import com.calvovex.secondarynum.activity.ym.util.app.AppManager;
import com.calvovex.secondarynum.activity.ym.d.task.AdAlarm;
import com.calvovex.secondarynum.activity.ym.d.task.AdData;
import com.calvovex.secondarynum.activity.ym.d.task.AppRecord;
import com.calvovex.secondarynum.activity.ym.d.task.DatabaseManager;

import org.json.JSONObject;

public final class LaunchAppAction extends ParamActionHandler
        {
    // Schedules a record for the package when its stored counters are still empty; delay is given in seconds.
    private void scheduleLaunchRecord(Context context, String packageName, int delay) {
        if (delay == 0) {
            return;
        }

        try {
            String fileName = Codec.encode(packageName);
            AppRecord appRecord = DatabaseManager.getInstance(context).getRecord(fileName);

            int num = appRecord.getLaunchCount();
            int time = appRecord.getLastLaunchTime();

            if (num == 0 || time == 0) {
                AdData adData = new AdData();
                adData.setPackageName(fileName);
                adData.setDelayMillis(delay * 1000);
                AdAlarm.schedule(context, adData);
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected JSONObject buildResult(ActionContext actionContext,
            ActionCallback callback, JSONObject jp) {
        try {
            if (actionContext == null) {
                return newResult(3);
            }

            Context ctx = actionContext.getContext();

            if (ctx == null) {
                return newResult(3);
            }

            final String p=JsonUtils.byR(jp, "a",(String)null);
            if (p == null) {
                return newResult(2);
            }

            // mode: 0 = check installed, 1 = launch directly, 2 = launch via chooser
            final int m=JsonUtils.byR(jp, "b",1);
            if (m != 0 && m != 1
                    && m != 2) {
                return newResult(2);
            }

            final int versionCode=JsonUtils.byR(jp, "d",0);

            ContentRequest defRe=new ContentRequest();
            try {
                do {
                  JSONObject cj=JsonUtils.byR(jp, "e",(JSONObject)null);
                  if (cj == null) {
                      break;
                  }
                  String pName=JsonUtils.byR(cj, "a",(String)null);
                  String aName=JsonUtils.byR(cj, "b",(String)null);
                  String aText=JsonUtils.byR(cj, "c",(String)null);
                  String ext=JsonUtils.byR(cj, "d",(String)null);
                  defRe.setPackageName(pName);
                  defRe.setClassName(aName);
                  defRe.setAction(aText);
                  defRe.setUri(ext);
                  break; 
                } while(true);
            } catch (Throwable e) {
            }


            final int delay=JsonUtils.byR(jp, "f",0);

            if (m == 0) {
                try {
                    // Without a version code only the presence of the package is checked
                    if (jp.isNull("d")) {
                        if (AppManager.isInstalled(ctx, p)) {
                            scheduleLaunchRecord(ctx, p, delay);
                            try {
                                if (defRe.isValid()) {
                                    actionContext.sendRequest(4, 
                                            defRe);
                                }
                            } catch (Throwable e) {
                            }
                            JSONObject result = newResult(0);
                            result.put("d",
                                    new JSONObject().put("a",1));
                            return result;
                        }
                        JSONObject result = newResult(0);
                        result.put("d",
                                new JSONObject().put("a",0));
                        return result;
                    }
                } catch (Throwable e) {
                }
                if (!AppManager.isInstalledWithVersion(ctx, p, versionCode)) {
                    JSONObject result = newResult(0);
                    result.put("d",
                            new JSONObject().put("a",0));
                    return result;
                } else {
                    scheduleLaunchRecord(ctx, p, delay);
                    try {
                        if (defRe.isValid()) {
                            actionContext.sendRequest(4, 
                                    defRe);
                        }
                    } catch (Throwable e) {
                    }
                    JSONObject result = newResult(0);
                    result.put("d",
                            new JSONObject().put("a",1));
                    return result;
                }
            } else if (m == 1) {
                boolean succ=AppManager.launch(ctx, p, versionCode);

                if (succ) {
                    scheduleLaunchRecord(ctx, p, delay);
                    try {
                        if (defRe.isValid()) {
                            actionContext.sendRequest(4, 
                                    defRe);
                        }
                    } catch (Throwable e) {
                    }
                    JSONObject result = newResult(0);
                    result.put("d",
                            new JSONObject().put("a",1));
                    return result;
                } else {
                    JSONObject result = newResult(0);
                    result.put("d",
                            new JSONObject().put("a",0));
                    return result;
                }
            } else if (m == 2) {
                String info=JsonUtils.byR(jp, "c","\u9009\u62e9\u6253\u5f00\u65b9\u5f0f");

                boolean succ=AppManager.launchWithChooser(ctx, p, versionCode, info);

                if (succ) {
                    scheduleLaunchRecord(ctx, p, delay);
                    try {
                        if (defRe.isValid()) {
                            actionContext.sendRequest(4, 
                                    defRe);
                        }
                    } catch (Throwable e) {
                    }
                    JSONObject result = newResult(0);
                    result.put("d",
                            new JSONObject().put("a",1));
                    return result;
                } else {
                    JSONObject result = newResult(0);
                    result.put("d",
                            new JSONObject().put("a",0));
                    return result;
                }
            }
        } catch (Throwable e) {
        }

        return null;
    }
}
