/*
 * Shows the user's feedback conversation as a list and lets the user send a new message. On create
 * it loads the history on a plain thread, which hands the result to a main-thread Handler. That
 * handler switches between the list, an empty view and a tappable connection-lost view that
 * reloads. Sending runs SendFeedBackTask, which uploads the text and then refetches the whole
 * history so the list can be replaced in one step. The soft keyboard is hidden when the list is
 * touched or the user goes back.
 */
package com.calvovex.secondarynum.activity.feedback.view.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.feedback.controller.FeedBackManager;
import com.calvovex.secondarynum.activity.feedback.module.FeedBackMsg;
import com.calvovex.secondarynum.activity.feedback.view.adapter.FeedBackAdapter;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements
        View.OnClickListener {
    private FeedBackManager feedBackManager;
    private UserManager userManager;

    private Button sendBtn;
    private EditText contentEt;

    private ListView smssLv;
    private FeedBackAdapter adapter;

    /**
     * This list is shared with the adapter, so it is changed in place with clear and addAll, never
     * replaced. It is only changed on the main thread, where notifyDataSetChanged also runs.
     */
    private List<FeedBackMsg> feedBackMsgs = new ArrayList<FeedBackMsg>();
    private LinearLayout empty_listView = null;
    private LinearLayout connectlost_listView = null;
    /**
     * Reused across calls so that showLoadingDialog keeps at most one dialog on screen. The
     * handler dismisses it when the load result arrives.
     */
    private ProgressDialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this, "YOUR_UMENG_APPKEY", VersionUtil
                .getChannelId(this));
    }

    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public boolean goBack() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard tied to the input field before handing off to the base class's back
        // handling.
        imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
        return super.goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through goBack so the keyboard is hidden first. Other keys get no
            // handling here, and every key is reported as unhandled without calling super.
            goBack();
        }
        return false;
    }

    @Override
    public void doRight() {
        super.doRight();
    }

    // 对页面的控件初始化
    private void initView() {
        setContentView(R.layout.secondsms_dialog);
        setCustomTitle(getTitle().toString(), true);
        smssLv = (ListView) findViewById(R.id.secondsms_dialog_lv_contacts);
        empty_listView = (LinearLayout) findViewById(R.id.empty_listView);
        connectlost_listView = (LinearLayout) findViewById(R.id.connectlost_listView);
        adapter = new FeedBackAdapter(this, feedBackMsgs);
        smssLv.setAdapter(adapter);
        // The list starts visible with both placeholder views hidden until the first load reports
        // back.
        smssLv.setVisibility(View.VISIBLE);
        empty_listView.setVisibility(View.GONE);
        connectlost_listView.setVisibility(View.GONE);
        connectlost_listView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the connection-lost view retries the full history load.
                refreshData();
            }
        });
        smssLv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard. Returning false lets the list still
                // scroll and handle the touch itself.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                return false;
            }
        });

        contentEt = (EditText) findViewById(R.id.secondsms_dialog_et_content);
        contentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Re-checks the send button on every edit, including the setText("") after a send,
                // which disables it again.
                setSendEnable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendBtn = (Button) findViewById(R.id.secondsms_dialog_btn_send);
        sendBtn.setOnClickListener(this);

    }

    // 获得初始化所需的数据
    private void initData() {
        feedBackManager = new FeedBackManager(this);
        userManager = new UserManager(this);

        // refreshData only starts the load, so the unread flag is cleared at once, whether or not
        // the history later arrives.
        refreshData();
        feedBackManager.setNotReadFeedBack(false);

    }

    private void refreshData() {
        // With no current user, no request is made and the empty view is shown.
        if (userManager.getUserNow() != null) {
            // getAllFeedBacks blocks on the network, so it runs here on a worker thread. Its
            // result, which may be null, goes to the handler as message 1, so views are only
            // touched on the main thread.
            new Thread() {
                public void run() {
                    super.run();
                    List<FeedBackMsg> msgs = feedBackManager
                            .getAllFeedBacks();
                    Message msg = new Message();
                    msg.obj = msgs;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }.start();
            // The dialog is shown after the thread starts, yet the handler can't dismiss it early.
            // The handler runs on this same main thread and only gets to message 1 after the
            // current call returns.
            showLoadingDialog("请稍候");
        } else {
            dismissLoadingDialog();
            smssLv.setVisibility(View.GONE);
            empty_listView.setVisibility(View.VISIBLE);
            connectlost_listView.setVisibility(View.GONE);
        }

    }

    public void showLoadingDialog(String msg) {
        // A new dialog is built only when none is showing, so repeated calls while loading do not
        // stack dialogs. The dialog can also be dismissed by touching outside it.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.setCanceledOnTouchOutside(true);
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.secondsms_dialog_btn_send:

            sendFeedBack(contentEt.getText().toString());

            break;

        default:
            break;
        }

    }

    // 设置发送按钮是否可以使用
    private void setSendEnable() {
        // An empty field disables send and shows the empty-state drawable. Any text, even a single
        // space, enables it.
        if (contentEt.getText().toString().equals("")) {
            sendBtn.setEnabled(false);
            sendBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sms_send_null));
        } else {
            sendBtn.setEnabled(true);
            sendBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sms_send_down_full));
        }
    }

    @SuppressLint("ShowToast")
    private void sendFeedBack(String content) {
        // If checkUserLogin returns false, nothing more happens here. If it passes but no user
        // info is available, a short toast asks the user to log in again; a duration of 0 is
        // Toast.LENGTH_SHORT.
        if (userManager.checkUserLogin("FeedBack")) {
            SecUserInfo userInfo = userManager.getUserInfoNow();
            if (userInfo == null) {
                Toast.makeText(this, "获取用户信息失败,请重新登录.", 0).show();
                return;
            } else {
                SendFeedBackTask task = new SendFeedBackTask(this);
                task.execute(content);
                // The field is cleared as soon as the task starts, before the result is known.
                // Clearing it also disables the send button through the text watcher.
                contentEt.setText("");
                return;
            }
        }
    }

    /**
     * 发送留言
     */
    private class SendFeedBackTask extends
            ProgressTask<String, String, SimpleResult> {
        /**
         * Set in doInBackground after a send that got a response, then read in onPostExecute. It
         * stays null when the send got no response.
         */
        private List<FeedBackMsg> fetchedMsgs;

        public SendFeedBackTask(Context context) {
            super(context);
        }

        @Override
        protected void onPostExecute(SimpleResult result) {

            // Success means a parsed result with code 0. Only then is the list replaced with
            // fetchedMsgs, if the refetch returned a list, and scrolled to the end. If the refetch
            // returned null, the old entries stay and are simply redrawn.
            if (result == null || result.getResultCode() != 0) {
                Toast.makeText(FeedBackActivity.this, "发送失败", 0).show();
            } else {
                Toast.makeText(FeedBackActivity.this, "发送成功", 0).show();
                smssLv.setVisibility(View.VISIBLE);
                empty_listView.setVisibility(View.GONE);
                if (fetchedMsgs != null) {
                    feedBackMsgs.clear();
                    feedBackMsgs.addAll(fetchedMsgs);
                }
                adapter.notifyDataSetChanged();

                smssLv.setSelection(feedBackMsgs.size()); // 滚动到最后一条
            }
            super.onPostExecute(result);
        }

        @Override
        protected SimpleResult doInBackground(String... params) {
            String content = params[0];
            SimpleResult result = feedBackManager.sendFeedBack(content);
            // The history is refetched only when the send returned a response. This lets the list
            // show the new message together with any replies in the same background run.
            if (result != null) {
                fetchedMsgs = feedBackManager.getAllFeedBacks();
            }
            return result;
        }

    }

    /**
     * Built as a field initializer, so it binds to the looper of the thread that creates the
     * activity, which is the main thread, and handleMessage runs there.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Dismisses the loading dialog for any message before checking the message type.
            dismissLoadingDialog();
            if (msg.what == 1 /* 获取反馈数据 */) {
                List<FeedBackMsg> msgs = (List<FeedBackMsg>) msg.obj;
                // A null list means there was no usable response and shows the connection-lost
                // view. An empty list shows the empty view and leaves feedBackMsgs untouched. Any
                // other list replaces the entries and scrolls to the last one.
                if (msgs != null) {
                    if (msgs.size() == 0) {
                        // 如果没有消息记录则显示无消息提示
                        smssLv.setVisibility(View.GONE);
                        empty_listView.setVisibility(View.VISIBLE);
                        connectlost_listView.setVisibility(View.GONE);
                    } else {
                        feedBackMsgs.clear();
                        feedBackMsgs.addAll(msgs);
                        adapter.notifyDataSetChanged();
                        smssLv.setVisibility(View.VISIBLE);
                        smssLv.setSelection(feedBackMsgs.size()); // 滚动到最后一条
                        connectlost_listView.setVisibility(View.GONE);
                    }
                } else {
                    // 如果网络异常
                    smssLv.setVisibility(View.GONE);
                    empty_listView.setVisibility(View.GONE);
                    connectlost_listView.setVisibility(View.VISIBLE);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });

}
