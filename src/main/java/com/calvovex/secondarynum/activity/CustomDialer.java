/*
 * Dialer screen that suggests numbers from the phone's recent call log and its contacts as the
 * user types, then starts a conference call to the chosen number. On creation two background
 * threads load the call log, which handler then passes to the list through REFRESH_LIST, and the
 * contacts with phone numbers into allContact. Keypad cells append their label to numberToCall,
 * and its TextWatcher then calls DialerSuggestAdapter.search, which either filters the current
 * suggestions or rebuilds them. Calling, from the call button or from a suggestion row, goes
 * through callPhone. callPhone checks the number, requires a registered user, logs in, starts a
 * conference and opens ConferenceList on success.
 */
package com.calvovex.secondarynum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.PhoneUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conference.ConferenceControl;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.ServerCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CustomDialer extends Activity implements View.OnClickListener {

    /**
     * Message code the call-log thread sends to handler once allCaller is loaded; it is only
     * compared against msg.what.
     */
    private static final int REFRESH_LIST = 153;
    /**
     * Month-day followed by 24-hour time, shown on rows only while the search text is empty.
     */
    private static final String DATE_FORMAT = "MM-dd HH:mm";
    private static final String TAG = "CustomDialer";
    private ListView callerList = null;
    /**
     * Recent calls with duplicate numbers removed, replaced as a whole by getCallLog on a worker
     * thread; empty searches and fresh searches start from this list.
     */
    private List<SuggestCallInfo> allCaller = new LinkedList<SuggestCallInfo>();
    /**
     * Contacts with phone numbers, swapped in by getAllContact; search iterates it while holding a
     * lock on the list object.
     */
    private List<ContactInfo> allContact = new LinkedList<ContactInfo>();
    private DialerSuggestAdapter callerAdapter = null;
    private TextView numberToDialView = null;
    private TableLayout dialerPanel = null;
    /**
     * Lower-cased tag of the last keypad cell pressed, or null when that cell had no tag.
     */
    private String currentKey = "";
    private ArrayList<String> searchKey = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialer_layout);
        //初始化号码键盘
        dialerPanel = (TableLayout) findViewById(R.id.dialPanel);
        // Each row of the TableLayout is cast to a ViewGroup whose children are the key cells, and
        // every cell gets this activity as its click listener, handled in onClick.
        int childCount = dialerPanel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup childGroup = (ViewGroup) dialerPanel.getChildAt(i);
            int count = childGroup.getChildCount();
            for (int j = 0; j < count; j++) {
                childGroup.getChildAt(j);
                childGroup.getChildAt(j).setOnClickListener(this);
            }
        }
        // One listener instance serves the call, delete and fold buttons and, through the adapter,
        // the call button on each suggestion row.
        CustomDialerListener dialerListener = new CustomDialerListener();
        findViewById(R.id.callBut).setOnClickListener(dialerListener);
        findViewById(R.id.delKey).setOnClickListener(dialerListener);
        findViewById(R.id.foldInput).setOnClickListener(dialerListener);
        //初始化建议数字列表信息
        callerList = (ListView) findViewById(R.id.callerList);
        callerAdapter = new DialerSuggestAdapter(this);
        callerAdapter.setCallBack(dialerListener);
        callerList.setAdapter(callerAdapter);
        numberToDialView = (TextView) findViewById(R.id.numberToCall);
        // Hidden until the first keypad press; onClick makes it visible again.
        numberToDialView.setVisibility(View.GONE);
        numberToDialView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text, for example by deleting the last digit, hides the number
                // field again.
                if (numberToDialView.getText().toString().equals("")) {
                    numberToDialView.setVisibility(View.GONE);
                }
                // count > before is true when characters were added and false on deletion, which
                // makes search choose between filtering the current suggestions and rebuilding
                // them.
                callerAdapter.search(numberToDialView.getText().toString().toLowerCase(), count > before);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        NetworkUtils.probe(this);
        // Both loads run on their own threads, so onCreate returns before the call log and
        // contacts have been read.
        fillCallerList();
        getAllContact();
    }

    public void getAllContact() {
        new Thread() {
            public void run() {
                ContactInfo tmpContact = new ContactInfo(CustomDialer.this);
                // The lock is taken on the list held at that moment, and then the field is pointed
                // at the newly loaded list; search takes the same kind of lock before it iterates.
                synchronized (allContact) {
                    allContact = tmpContact.getAllContactsWithPhone();
                }
            }
        }.
                start();
    }

    public void fillCallerList() {
        new Thread() {
            public void run() {
                // getCallLog also assigns allCaller itself; the message makes handler push the
                // result into the adapter on the main thread.
                allCaller = getCallLog();
                handler.sendEmptyMessage(REFRESH_LIST);
            }
        }.
                start();
    }

    /**
     * 获取通话记录
     *
     * @return List<SuggestCallInfo>
     */
    public List<SuggestCallInfo> getCallLog() {
        // Starts from a fresh list, so repeated calls do not accumulate entries.
        allCaller = new LinkedList<SuggestCallInfo>();
        String[] columns = {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.CACHED_NAME};
        // The sort argument puts the newest calls first, and its limit clause caps the query at
        // 100 rows.
        Cursor callLogCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, columns, null, null, "date desc limit 100");
        if (callLogCursor.moveToFirst()) {
            do {
                String number = callLogCursor.getString(0);
                long date = callLogCursor.getLong(1);
                int duration = callLogCursor.getInt(2);
                String name = callLogCursor.getString(3);
                // Type is fixed at 0 and alias is empty; only the number, date, duration and
                // cached name come from the log.
                SuggestCallInfo caller = new SuggestCallInfo(name, number, date, 0, duration, "");
                // contains relies on SuggestCallInfo.equals, which compares numbers only, so a
                // number called several times appears once. Because rows arrive newest first, that
                // one entry keeps the most recent call; three calls to the same number give a
                // single entry.
                if (!allCaller.contains(caller)) {
                    allCaller.add(caller);
                }
            }
            while (callLogCursor.moveToNext());
        }
        callLogCursor.close();
        return allCaller;
    }

    public void onClick(View v) {
        // Any key press brings back the number field that the TextWatcher hides when the text is
        // empty.
        numberToDialView.setVisibility(View.VISIBLE);
        if (v.getTag() != null) {
            currentKey = v.getTag().toString().toLowerCase();
        } else {
            currentKey = null;
        }
        // The key's label is the cell's first child; appending it fires the TextWatcher and so
        // starts a new search.
        TextView dialNumber = (TextView) ((ViewGroup) v).getChildAt(0);
        TextView numberToCall = (TextView) findViewById(R.id.numberToCall);
        //设置输入的字符串
        numberToCall.setText(numberToCall.getText().toString() + dialNumber.getText());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first folds an open keypad and consumes the event; once the keypad is hidden, Back
        // closes the screen.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (dialerPanel.getVisibility() == View.VISIBLE) {
            dialerPanel.setVisibility(View.GONE);
            return true;
        } else {
            finish();
        }
        return false;
    }

    public void callPhone(String numberToCall) {
        //发起拨号
        if (!StringUtils.isEmpty(numberToCall) && PhoneUtils.isValid(numberToCall)) {
            UserInfo userInfo = UserInfo.getInstance();
            // An empty username means there is no account yet: the confirm dialog offers
            // registration, and only its positive button opens RegisterForm and closes this
            // screen.
            if (StringUtils.isEmpty(userInfo.getUsername())) {
                //没有注册，提示注册
                UiUtils.showConfirmDialog(CustomDialer.this, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent registerIntent = new Intent(CustomDialer.this, RegisterForm.class);
                                startActivity(registerIntent);
                                finish();
                                break;
                        }
                        dialog.dismiss();
                    }
                }, R.string.registerFirstMsg, R.string.hintTitle);
            } else {
                final UserControl userControl = new UserControl();
                String result = userControl.login(userInfo);
                // The response body is split on UserControl.USER_INFO_SPLIT and its first part is
                // the login code. "0" means success; any other code is turned into a message by
                // ServerCode.
                final String loginCode = HttpUtils.getResultBody(result).split(UserControl.USER_INFO_SPLIT)[0];
                if (!loginCode.equals("0")) {
                    UiUtils.showToast(this, ServerCode.getLoginMessage(loginCode));
                } else {
                    final ConferenceControl confControl = new ConferenceControl();
                    // The conference is started with the dialed number as its only participant;
                    // the body must be exactly "0" for ConferenceList to open.
                    result = confControl.start(userInfo, new String[]{numberToCall});
                    String resultCode = HttpUtils.getResultBody(result);
                    if (resultCode.equals("0")) {
                        Intent intent = new Intent(CustomDialer.this, ConferenceList.class);
                        startActivity(intent);//直接启动列表
                        finish();
                    } else {
                        UiUtils.showToast(this, ServerCode.getStartConfMessage(resultCode));
                    }
                }
            }
        } else {
            UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
        }
    }

    /**
     * 拨号有关的事件监听处理
     */
    public class CustomDialerListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The enabled flag works as a busy marker: a second click on the same view while it is
            // being handled returns here, and the view is enabled again at the end of this method.
            synchronized (v) {
                if (!v.isEnabled()) {
                    return;
                }
                v.setEnabled(false);
            }
            switch (v.getId()) {
                case R.id.callCallerBtn:
                    // The tag holds the row's number, set in DialerSuggestAdapter.getView.
                    String number = v.getTag().toString();
                    callPhone(number);
                    break;
                case R.id.foldInput:
                    //拉起、隐藏拨号数字输入区域
                    dialerPanel.setVisibility((dialerPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));
                    break;
                case R.id.callBut:
                    // Trimmed, so surrounding spaces do not reach PhoneUtils.isValid.
                    String numberToCall = ((TextView) findViewById(R.id.numberToCall)).getText().toString().trim();
                    callPhone(numberToCall);
                    break;
                case R.id.delKey:
                    TextView dialNumber = (TextView) findViewById(R.id.numberToCall);
                    String numberDialStr = dialNumber.getText().toString().trim();
                    // Removes one trailing character after trimming, and nothing changes on an
                    // empty field. For example "1385" becomes "138"; setText then reports before 4
                    // and count 3, so search rebuilds the list.
                    if (numberDialStr.length() > 0) {
                        dialNumber.setText(numberDialStr.substring(0, numberDialStr.length() - 1));
                    }
                    break;
            }
            v.setEnabled(true);
        }
    }

    /**
     * 记录通话记录信息
     */
    public class SuggestCallInfo {
        //存储呼叫的名称、号码、类型、起始时间等

        private String name;
        private long date;
        private String number;
        private int type;
        private int duration;
        private String alias = "";

        public SuggestCallInfo(String name, String number, long date, int type, int duration, String alias) {
            this.name = name;
            this.date = date;
            this.number = number;
            this.type = type;
            this.duration = duration;
            this.alias = alias;
        }

        public String getName() {

            // Null names become "", so name-plus-number matching and the empty-name check never
            // see the text "null".
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlien(String alias) {
            this.alias = alias;
        }

        public String toString() {
            return name + ", " + number + ", " + date + ", " + duration + ", " + type;
        }

        public boolean equals(Object o) {
            // Equality is by number only; getCallLog and search drop duplicates through contains
            // on this basis.
            return getNumber().equals(((SuggestCallInfo) o).getNumber());

        }
    }

    /**
     * 存储通话建议和记录的适配器
     */
    public class DialerSuggestAdapter extends BaseAdapter {
        //存放建议列表
        private List<SuggestCallInfo> suggestList = new LinkedList<SuggestCallInfo>();
        private Context context = null;
        private CustomDialerListener callBack = null;
        private String callerNumberToCall = null;
        /**
         * True while the search text is empty: rows then show the call date, whereas contact
         * matches carry -1 as their date.
         */
        private boolean showCallDetail = true;
        private boolean searchable = true;

        public DialerSuggestAdapter(Context context) {
            this.context = context;
        }

        public DialerSuggestAdapter(Context context, List<SuggestCallInfo> callerList) {
            this.suggestList = callerList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return suggestList.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates call_suggest_item only
            // otherwise; every field is set below in both branches, so no value from the recycled
            // row survives.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.call_suggest_item, null);
            }
            SuggestCallInfo callerInfo = suggestList.get(position);
            ImageView photoImg = (ImageView) view.findViewById(R.id.callerImg);
            String tmpName = callerInfo.getName();
            photoImg.setVisibility(View.GONE);
            TextView callerName = (TextView) view.findViewById(R.id.callerName);
            // Empty names, including null names turned into "" by getName, show the stranger
            // label.
            if (StringUtils.isEmpty(tmpName)) {
                callerName.setText(R.string.strangerLabel);
            } else {
                callerName.setText(tmpName);
            }

            TextView callNumber = (TextView) view.findViewById(R.id.callerNumber);
            callNumber.setText(callerInfo.getNumber());
            if (showCallDetail) {
                final TextView callDate = (TextView) view.findViewById(R.id.callerDate);
                callDate.setVisibility(View.VISIBLE);
                // Formats the stored epoch milliseconds with DATE_FORMAT.
                SimpleDateFormat sfd = new SimpleDateFormat(DATE_FORMAT);
                String dateStr = sfd.format(new Date(callerInfo.getDate()));
                callDate.setText(dateStr);
            } else {
                view.findViewById(R.id.callerDate).setVisibility(View.GONE);
            }
            View callBut = view.findViewById(R.id.callCallerBtn);
            // CustomDialerListener reads this tag in its callCallerBtn case to get the number to
            // call.
            callBut.setTag(callerInfo.getNumber());
            callBut.setOnClickListener(callBack);
            return view;
        }

        /**
         * 逐步输入时在当前建议列表中过滤，否则从全部联系人中查找匹配项加入建议列表
         *
         * @param search 小写的搜索字符串，为空时显示全部通话记录
         * @param proggrocessive 是否为在已有输入后继续追加输入
         */
        public void search(String search, boolean proggrocessive) {
            BaseHelper.log(TAG, "search=" + search + "=" + allCaller.size());
            // An empty search shows a copy of all recent calls with dates; working on a copy means
            // later in-place filtering never removes entries from allCaller.
            if (StringUtils.isEmpty(search)) {
                showCallDetail = true;
                suggestList = new LinkedList<SuggestCallInfo>(allCaller);
                notifyDataSetChanged();
                BaseHelper.log(TAG, "search=" + search + "=");
            } else {
                showCallDetail = false;
                // Adding characters to a query of two or more can only narrow the matches, so the
                // current list is filtered in place. The first character, a deletion or a
                // replacement rebuilds the list from scratch: "" to "1" rebuilds (length 1), "1"
                // to "13" filters, and "13" back to "1" rebuilds.
                if (proggrocessive && search.length() != 1) {
                    int suggestSize = suggestList.size();
                    // Walks backwards, so removing index i does not shift the entries that are
                    // still to be checked.
                    for (int i = suggestSize - 1; i > -1; i--) {
                        SuggestCallInfo tmpCaller = suggestList.get(i);
                        // Matches against the lower-cased name followed by the number; for
                        // example, name Ann with number 1380 gives "ann1380", which contains both
                        // "13" and "n1".
                        if (!((tmpCaller.getName() + tmpCaller.getNumber()).toLowerCase().contains(search))) {
                            suggestList.remove(i);
                        }
                    }
                } else {
                    suggestList = new LinkedList<SuggestCallInfo>();
                    for (SuggestCallInfo tmpCaller : allCaller) {
                        if ((tmpCaller.getName() + tmpCaller.getNumber()).toLowerCase().contains(search)) {
                            suggestList.add(tmpCaller);
                        }
                    }
                    // Contacts are read under the list's lock. Each match becomes an entry with -1
                    // as its date, type and duration, and it is skipped if its number is already
                    // suggested from the call log.
                    synchronized (allContact) {
                        for (ContactInfo contact : allContact) {
                            if ((contact.getName() + contact.getPhoneNos()).toLowerCase().contains(search)) {
                                SuggestCallInfo suggestCaller = new SuggestCallInfo(contact.getName(), contact.getPhoneNos(), -1, -1, -1, contact.getAlias());
                                if (!suggestList.contains(suggestCaller)) {
                                    suggestList.add(suggestCaller);
                                }
                                BaseHelper.log(TAG, "search=" + search + "=" + allCaller.size());
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        public CustomDialerListener getCallBack() {
            return callBack;
        }

        public void setCallBack(CustomDialerListener callBack) {
            this.callBack = callBack;
        }

        public boolean isShowCallDetail() {
            return showCallDetail;
        }

        public void setShowCallDetail(boolean showCallDetail) {
            this.showCallDetail = showCallDetail;
        }

        public List<SuggestCallInfo> getSuggestList() {
            return suggestList;
        }

        public void setSuggestList(List<SuggestCallInfo> suggestList) {
            // Appends to the current suggestions instead of replacing them; handler uses it to add
            // the loaded call log.
            this.suggestList.addAll(suggestList);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so REFRESH_LIST is handled on
     * the UI thread, where the adapter may be changed.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LIST:
                    callerAdapter.setSuggestList(allCaller);
                    callerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
