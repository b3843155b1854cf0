/*
 * Helpers shared by screens for moving on after login, logging out, and reporting why a conference
 * could not start. quit and showStartCallError pass their follow-up action to a UiUtils confirm
 * dialog when one is needed. showStartCallError reports its outcome to the caller's Handler as a
 * message instead of acting on it.
 */
package com.calvovex.meeting.commons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calvovex.meeting.conference.ConferenceQuery;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.meeting.server.ServerCode;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.SecondNum;

/**
 * SHOW_BIND and SHOW_CHARGE, 39172 and 39171, are message what values sent to the caller's
 * Handler; NOT_BIND and NOT_ENOUGH are the server codes that lead to them.
 */
public class UserUtils {
    /**
     * 提示无绑定的
     */
    public static final int SHOW_BIND = 39172;

    /**
     * 可以充值的
     */
    public static final int SHOW_CHARGE = SHOW_BIND - 1;

    /** 发起会议时服务器答复:未绑定第二号码 */
    public static final String NOT_BIND = "-2";

    /** 发起会议时服务器答复:余额不足(号码暂停) */
    public static final String NOT_ENOUGH = "-3";

    /**
     * 登录成功后进入第二号码页(旧版首页),关闭当前界面;location为登录发起处
     */
    public static void login(Activity activity, String location) {
        // The current screen is finished right after SecondNum starts, so going back does not
        // return to it.
        Intent intent = new Intent(activity, SecondNum.class);
        intent.putExtra("location", location);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 退出:需要提示时先确认,然后停止会议查询、通知服务器注销并关闭当前界面
     */
    public static void quit(final Activity activity, final UserInfo user) {
        // Stops conference polling, sends the logout on a new background thread so it does not
        // block the caller's thread, then finishes the activity without waiting for the logout to
        // end.
        Runnable quit = new Runnable() {
            public void run() {
                ConferenceQuery.getInstance().stopQuery();
                new Thread() {
                    public void run() {
                        new UserControl().quit(user);
                    }
                }.start();
                activity.finish();
            }
        };
        // With the quit prompt off, the steps run at once; otherwise they are handed to the dialog
        // as its confirm action.
        if (user.isQuitHint()) {
            UiUtils.showConfirmDialog(activity, R.string.quitHintMsg, R.string.hintTitle, R.string.confirmLabel, quit);
        } else {
            quit.run();
        }
    }

    /**
     * 会议发起失败:未绑定时可去绑定(SHOW_BIND),余额不足时可去充值(SHOW_CHARGE),其余以消息20提示
     */
    public static void showStartCallError(String code, Activity activity, final Handler handler) {
        if (NOT_BIND.equals(code) || NOT_ENOUGH.equals(code)) {
            // Only -2 and -3 reach here; bind is true for -2, which picks the bind text and
            // SHOW_BIND, and false for -3, which picks the charge text and SHOW_CHARGE.
            final boolean bind = NOT_BIND.equals(code);
            UiUtils.showConfirmDialog(activity, bind ? R.string.secondNumNotBindMsg : R.string.remainNotEnoughForTalkMsg,
                    R.string.hintTitle, bind ? R.string.bindLabel : R.string.chargeLabel, new Runnable() {
                        public void run() {
                            handler.sendEmptyMessage(bind ? SHOW_BIND : SHOW_CHARGE);
                        }
                    });
            return;
        }
        // Any other code, null included, is turned into a string resource id by
        // ServerCode.getStartConfMessage and sent under the key msgId in a message with what 20.
        Bundle data = new Bundle();
        data.putInt("msgId", ServerCode.getStartConfMessage(code));
        handler.sendMessage(BaseHelper.getMessage(20, data));
    }
}
