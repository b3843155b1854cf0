/*
 * Sends the text typed in the on-screen field to Sina Weibo as a silent ShareSDK share. onFeedback
 * builds the message by appending an @-mention to the field text, then calls showFeedback, which
 * sets up OnekeyShare for the SinaWeibo platform only. The share callbacks post message 0 on
 * completion or 1 on error to FeedbackHandler, so the toast and finish run on the main thread. A
 * cancelled share does nothing.
 */
package com.calvovex.secondarynum.activity.feedback.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

import java.util.HashMap;

/**在线客服*/
public class WeiboFeedbackActivity extends BaseActivity {
    private TextView feedbackTv;
    /**
     * Created in initData during onCreate, so it is bound to the main thread's looper and is set
     * before any share callback can post to it.
     */
    private FeedbackHandler handler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    
    private void initView() {
        setContentView(R.layout.online_chat_sina);
        setCustomTitle(getTitle().toString(), true);
        feedbackTv = (TextView) findViewById(R.id.sinachatcontent);
    }
    
    private void initData() {
        handler = new FeedbackHandler();
    }
    
    @SuppressLint("HandlerLeak") 
    private class FeedbackHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:{//成功
                    UiUtils.showToast(WeiboFeedbackActivity.this, "发送成功，感谢您对我们的支持，请等待客服回答。");
                    // Success closes the screen after the toast, while failure keeps it open so
                    // the user can send again.
                    WeiboFeedbackActivity.this.finish();
                    break;
                }
                case 1:{//失败
                    UiUtils.showToast(WeiboFeedbackActivity.this, 
                            "发送失败，请重试。");
                    break;
                }
            }
        }
    }
    
    /** 显示方式，传分享参数 */
    private void showFeedback(String title, String content) {
        OnekeyShare oks = new OnekeyShare();
        // 设置通知
        oks.setNotification(R.drawable.ic_launcher, "第二号码");
        // 设置标题
        oks.setTitle(title);
        // 设置分享内容
        oks.setText(content);
        // 设置评论文本
        oks.setComment(content);
        // 设置场地
        oks.setVenueName(getString(R.string.app_name));
        // Restricts the share to the Sina Weibo platform. With setSilent(true) below, OnekeyShare
        // sends without showing its editing page.
        oks.setPlatform(SinaWeibo.NAME);
        oks.setCallback(new PlatformActionListener() {
            
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // Error and completion callbacks only post to the handler, so all UI work happens
                // on the handler's thread.
                handler.sendEmptyMessage(1);
            }
            
            @Override
            public void onComplete(Platform arg0, int arg1,
                    HashMap<String, Object> arg2) {
                handler.sendEmptyMessage(0);
            }
            
            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        // 静默分享
        oks.setSilent(true);
        // 显示分享菜单
        oks.show(this);
    }
    
    public void onFeedback(View view) {
        // The @-mention is appended to whatever the field holds, so an empty field still sends a
        // message containing only the mention.
        showFeedback("在线客服", feedbackTv.getText() + "@第二号码");
    }
}
