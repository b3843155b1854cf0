/*
 * Searches for secondary numbers that match a query and shows the matches in a list. A query comes
 * in two ways: FillData reads it from the "SecondNum" intent extra, or the user taps the search
 * button. Both paths go through searchNum, which rejects a query shorter than three characters
 * with a dialog and otherwise hands ACTION_SEARCH_SECONDNUM to longTimeHandler. The handler's
 * doing step fills secondNumList from the network manager. Its done step then shows a
 * connection-error message, an empty-result message or the list, and hides the soft keyboard.
 */
package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.controller.LongTimeHandler;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.controller.impl.NumManagerNetImpl;
import com.calvovex.secondarynum.activity.nummanagement.view.adapter.SecondNumListAdapter;
import com.calvovex.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SecondNumSearchActivity extends BaseActivity {
    /**
     * Action code passed to longTimeHandler and matched in both of its overrides, so any other
     * long-running action needs its own distinct value.
     */
    private static final int ACTION_SEARCH_SECONDNUM = 1;
    /**
     * 号码管理
     */
    private INumManager numManager;

    /**
     * 输入需要搜索的小号号码
     */
    private EditText searchNumberEt;
    /**
     * 按小号查找
     */
    private ImageView searchNumberBtn;
    /**
     * 展示看到的小号
     */
    private ListView secondNumLv;
    /**
     * 展示无号码的界面
     */
    private TextView noNumberTv;

    /**
     * 提示界面
     */
    private TextView tipsTv;

    /*
     * (non-Javadoc)
     * @see
     * com.calvovex.secondarynum.activity.common.view.activity.BaseActivity#onCreate
     * (android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nummanagerment_secondnumsearch);
        setCustomTitle(getTitle().toString(), true);

        // Created before initView and FillData because FillData may start a search at once, and
        // that search reaches the manager through searchNums.
        numManager = new NumManagerNetImpl();
        initView();
        FillData();
    }

    /*
     * (non-Javadoc)
     * @see com.calvovex.secondarynum.activity.common.view.activity.BaseActivity#
     * onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to Umeng analytics with an app key and the channel id from
        // VersionUtil. onPause below sends the matching pause before calling the superclass.
        MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY", VersionUtil.getChannelId(this));
    }

    /*
     * (non-Javadoc)
     * @see com.calvovex.secondarynum.activity.common.view.activity.BaseActivity#
     * onPause()
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 搜索启动时传入的小号号码
     */
    private void FillData() {
        // The extra is absent when SecondNumTypeChooseActivity opens this screen from the search
        // key, so getStringExtra gives null and no search starts. An empty string from a blank
        // search box is skipped the same way.
        secondNum = this.getIntent().getStringExtra("SecondNum");
        if (secondNum != null && !secondNum.equals("")) {
            searchNum(secondNum);
        }
    }

    /**
     * Last query given to searchNum, kept so the background search and the result adapter use the
     * same number.
     */
    private String secondNum;

    /**
     * The query is stored before the length check, so even a rejected query becomes secondNum. For
     * example "12" has length 2 and only shows the dialog, while "1234" starts the long-time
     * search with the waiting label.
     */
    private void searchNum(String secondNum) {
        this.secondNum = secondNum;
        if (secondNum.length() < 3) {
            String tipString = "请输入3~8位数字";
            new AlertDialog.Builder(SecondNumSearchActivity.this)
                    .setMessage(tipString)
                    .setNegativeButton(getString(R.string.confirm_lable),
                            new DialogInterface.OnClickListener() {
                                // Empty listener, so the confirm button only closes the dialog;
                                // setCanceledOnTouchOutside(false) stops a tap outside from
                                // dismissing it.
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).show().setCanceledOnTouchOutside(false);
        } else {
            longTimeHandler.longTimeHandle(this,
                    getString(R.string.waiting_lable), ACTION_SEARCH_SECONDNUM);
        }
    }

    /**
     * Result of the last search. onLongTimeHandleDone treats null as a network failure and an
     * empty list as no matching number.
     */
    private List<String> secondNumList;

    private void searchNums() {
        // Passes two nulls, a fixed 20 and the current query to the manager, and the returned list
        // replaces any earlier results.
        secondNumList = numManager
                .getSecondNums(null, null, 20, secondNum);
    }

    private void initView() {

        // 按小号号码搜索
        searchNumberBtn = (ImageView) findViewById(R.id.nummanagerment_secondnumsearch_btn_confirm);
        searchNumberBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the box text at click time, so a query under three characters ends in the
                // dialog rather than a search.
                searchNum(searchNumberEt.getText().toString());
            }
        });

        // 用户输入需要搜索的小号号码
        searchNumberEt = (EditText) findViewById(R.id.nummanagerment_secondnumsearch_et_searchnum);
        // Caps typed input at 8 characters; with the three-character minimum in searchNum, a typed
        // query that gets searched is 3 to 8 characters long.
        searchNumberEt
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        searchNumberEt.requestFocus();

        // Shows the soft keyboard for the search box 200 ms after setup, from a java.util.Timer
        // task, once requestFocus above has given the box focus.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchNumberEt
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchNumberEt, 0);
            }
        }, 200);

        // 可选小号列表
        secondNumLv = (ListView) findViewById(R.id.nummanagerment_secondnumsearch_list);
        secondNumLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(SecondNumSearchActivity.this,
                        SecondNumInfoActivity.class);
                // The row position indexes secondNumList, the same list handed to the adapter in
                // onLongTimeHandleDone, and the chosen number goes to SecondNumInfoActivity under
                // "secondNum".
                intent.putExtra("secondNum", secondNumList.get(position));
                startActivity(intent);
            }
        });

        noNumberTv = (TextView) findViewById(R.id.nummanagerment_secondnumsearch_tv_nonumber);

        tipsTv = (TextView) findViewById(R.id.nummanagerment_secondnumsearch_tv_tips);

    }

    /**
     * Splits the search into two steps keyed by action code: longTimeHandleDoing does the work and
     * onLongTimeHandleDone updates the views.
     */
    private LongTimeHandler longTimeHandler = new LongTimeHandler() {

        @Override
        protected Message longTimeHandleDoing(int action) {
            switch (action) {
            case ACTION_SEARCH_SECONDNUM:
                searchNums();
                break;
            }
            // No Message is built, because the results travel through the secondNumList field and
            // the done step never reads its message argument.
            return null;
        }

        @Override
        protected void onLongTimeHandleDone(Message message, int action) {
            switch (action) {
            case ACTION_SEARCH_SECONDNUM:

                // Every branch sets the visibility of all three views, so an earlier result state
                // never lingers, and tipsTv is hidden once any search finishes.
                if (secondNumList == null) {
                    noNumberTv.setText("网络链接失败，请检查您的网络。");
                    tipsTv.setVisibility(View.GONE);
                    noNumberTv.setVisibility(View.VISIBLE);
                    secondNumLv.setVisibility(View.GONE);
                } else if (secondNumList.size() == 0) {
                    noNumberTv.setText("对不起，您搜索的号码尚未开放或已被使用。");
                    tipsTv.setVisibility(View.GONE);
                    noNumberTv.setVisibility(View.VISIBLE);
                    secondNumLv.setVisibility(View.GONE);
                } else {
                    tipsTv.setVisibility(View.GONE);
                    noNumberTv.setVisibility(View.GONE);
                    secondNumLv.setVisibility(View.VISIBLE);
                    // Besides the results and this activity as context, the adapter also receives
                    // secondNum, the query that produced them.
                    SecondNumListAdapter secondNumberAdapter = new SecondNumListAdapter(
                            secondNumList,secondNum,SecondNumSearchActivity.this);
                    secondNumLv.setAdapter(secondNumberAdapter);
                }
                // Hides the keyboard after every outcome, using the search box's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchNumberEt.getWindowToken(), 0);
            }

        }

    };

}
