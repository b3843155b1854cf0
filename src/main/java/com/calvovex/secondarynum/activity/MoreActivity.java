/*
 * Menu screen whose items open the guide, FAQ, about, policy and feedback screens, open the home
 * page in a browser, or run an update check. checkUpdate is static and works with any Context
 * passed in. It fetches the update text on a worker thread, then parses it on the main thread and
 * compares the offered version with the installed versionName. It then either offers a download
 * dialog or reports the result with a toast.
 */
package com.calvovex.secondarynum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.conference.ConferenceInfo;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

import java.util.Map;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        setCustomTitle(getTitle().toString(), true);
        setHeaderAction();
        bindListener();
    }

    /**
     * All seven items share this activity as their listener and are told apart by id in onClick.
     */
    public void bindListener() {
        View guidBut = findViewById(R.id.userGuideItem);
        View aboutBut = findViewById(R.id.aboutItem);
        View policyBut = findViewById(R.id.policyItem);
        View homeSiteBut = findViewById(R.id.homeSiteItem);
        View faqBut = findViewById(R.id.faqItem);
        View checkUpdateBut = findViewById(R.id.checkUpdate);
        View feedbackBut = findViewById(R.id.feedbackItem);
        aboutBut.setOnClickListener(this);
        policyBut.setOnClickListener(this);
        guidBut.setOnClickListener(this);
        homeSiteBut.setOnClickListener(this);
        faqBut.setOnClickListener(this);
        checkUpdateBut.setOnClickListener(this);
        feedbackBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userGuideItem:
                Intent intent = new Intent(this, UserGuide.class);
                startActivity(intent);
                break;
            case R.id.faqItem:
                intent = new Intent(this, FAQActivity.class);
                startActivity(intent);
                break;
            case R.id.aboutItem:
                intent = new Intent(this, AboutApp.class);
                startActivity(intent);
                break;
            case R.id.checkUpdate:
                // Passing true makes a manual check also report that the app is already up to
                // date, not only that an update is available.
                checkUpdate(this, true);
                break;
            case R.id.homeSiteItem:
                // Hands the link to whichever app handles ACTION_VIEW for http URLs.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.homesite.example"));
                startActivity(intent);
                break;
            case R.id.policyItem:
                intent = new Intent(this, ContractPolicy.class);
                startActivity(intent);
                break;
            case R.id.feedbackItem:
                intent = new Intent(this, Feedback.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * showNoUpdate decides only whether a toast confirms that no newer version exists; an
     * unreachable server and an available update are reported either way.
     */
    public static void checkUpdate(final Context context, final boolean showNoUpdate) {
        new Thread() {
            public void run() {
                UserControl userControl = new UserControl();
                // The request runs off the main thread, and the result is then handled on the main
                // looper, which the toasts and dialogs need.
                final String result = userControl.getUpdate(ConferenceInfo.getDefaultConference().getHost());//可能获取到的版本
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        //请求失败("")或返回中没有"(...)"时按服务器不可达处理
                        if (result.indexOf(")") < result.indexOf("(") + 1) {
                            UiUtils.showToast(context, R.string.serverNotReachMsg);
                        } else {
                            // StringUtils.getMap gets the bracket contents with "&" as the
                            // separator between entries; the keys used below are version and
                            // location.
                            Map<String, String> versionInfo = StringUtils.getMap(result.substring(result.indexOf("(") + 1, result.indexOf(")")), "&");
                            String curVersion = null;
                            try {
                                // If the package lookup throws, curVersion stays null and is
                                // passed to compareVersion as it is.
                                curVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            //未返回版本号时按0处理
                            if (StringUtils.isEmpty(versionInfo.get("version"))) {
                                versionInfo.put("version", "0");
                            }
                            //需要更新
                            if (StringUtils.compareVersion(versionInfo.get("version"), curVersion)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.checkUpdateTitle);
                                builder.setMessage(StringUtils.fillHolder(context.getString(R.string.versionUpdateMsg), new String[]{versionInfo.get("version")}));
                                AlertDialog downloadDialog = builder.setPositiveButton(R.string.downloadLabel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The location value from the server reply is opened with
                                        // ACTION_VIEW.
                                        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.get("location")));
                                        context.startActivity(downloadIntent);
                                        dialog.dismiss();
                                    }
                                }).create();
                                downloadDialog.show();
                            } else if (showNoUpdate) {
                                //没有新版本
                                UiUtils.showToast(context, R.string.newestVersionMsg);
                            }
                        }
                    }
                });
            }
        }.start();
    }
}
