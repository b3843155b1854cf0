/*
 * Runs the secondary-number screen. With no bound number, it fetches the numbers the server offers
 * and lets the user pick and bind one; with a bound number, it shows balance, talk time, status
 * and block/blacklist counts. onResume wires the menu and buttons, fills views from the cached
 * UserInfo, then starts a background query. The query's outcome reaches the UI through the
 * handler's messages. Worker threads only report back through handler or runOnUiThread, and
 * SHOW_USER_INFO ends in refreshView, which chooses the choose or manage area and starts the
 * number-pool fetch and the about text.
 */
package com.calvovex.secondarynum.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.GlobalMenuControl;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.commons.UserUtils;
import com.calvovex.meeting.conference.ConferenceInfo;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.ServerCode;
import com.calvovex.meeting.widgets.RadioCase;
import com.calvovex.secondarynum.activity.blacklist.view.activity.BlackListMainActivity;
import com.calvovex.secondarynum.activity.blocklist.view.activity.BlockListMainActivity;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.util.SimplePreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SecondNum extends BaseActivity implements View.OnClickListener {
  private static final String TAG = "SecondNum";

  /**
   * Layout id handed to bindNav in onCreate.
   */
  private static final int NAVIGATION = R.id.secondNumNav;

  /**
   * Id handed to GlobalMenuControl.show to build the menu view on each resume.
   */
  private static final int MENU = R.id.secondNumMenu;

  /**
   * Values from here through SHOW_MESSAGE and CALL_BACK_DEAL are msg.what codes switched on in
   * handler.
   */
  private static final byte FILL_NUMBERS = 17;

  private static final byte FILL_ABOUT = 18;

  private static final byte UPDATE_BALANCE = 19;

  private static final byte SHOW_MESSAGE = 20;

  private static final byte CALL_BACK_DEAL = 21;

  /**
   * Bundle key for the number array passed from intNumSelect to FILL_NUMBERS; the spelling is only
   * a key and must match on both sides.
   */
  private static final String NUMBERS = "numers";

  /**
   * Shared bundle key: SHOW_MESSAGE reads an int string resource under it, CALL_BACK_DEAL reads a
   * byte failure type.
   */
  private static final String CONTENT = "c";

  /**
   * The failure types in this group are carried as the CALL_BACK_DEAL byte payload, not as
   * msg.what.
   */
  private static final byte BIND_TIMEOUT = (byte) 80;

  private static final byte INSUFFICIENT_BALANCE = (byte) 81;

  private static final byte BALANCE_LESS_THAN_MIN = (byte) 82;

  private static final byte SECOND_NUM_PAUSE = (byte) 84;

  /**
   * Number of lines readAbout reads from the asset into description.
   */
  private static final int MAX_DESC = 3;

  /**
   * Used as msg.what, sent when the background user query returns a non-error code.
   */
  private static final byte SHOW_USER_INFO = (byte) 83;

  /**
   * Built in onResume; dismissed by unhandled clicks and by the back key when showing.
   */
  private PopupWindow menuPanel = null;

  private View menuView = null;

  private ViewGroup numberPoolView = null;

  private ViewGroup numberChooseView = null;

  private ViewGroup numberManagerView = null;

  private TextView aboutSecondNumText = null;

  /**
   * Stays null until FILL_NUMBERS builds the number list, so the confirm button does nothing
   * before that.
   */
  private RadioCase radioCase = null;

  /**
   * Cached after the first asset read so later readAbout calls skip the file.
   */
  private String[] description = null;

  private UserInfo user;

  /**
   * Static, so it outlives this activity instance; cleared on the first SHOW_USER_INFO, so the
   * update check and pause reminder run only once while the class stays loaded.
   */
  public static boolean ifFirstPropmt = true;

  private ImageView blackNumberbadgeImg;
  private ImageView blockNumberbadgeImg;

  private TextView balanceTitleTv;

  private TextView talkTimeLeftTv;

  private TextView numStatusTv;

  private TextView blockStatusTv;

  private TextView blackStatusTv;

  /**
   * These four are looked up again on every refreshView.
   */
  private TextView blackStatusText;
  private TextView blockStatusText;
  private TextView blockNumberText;
  private TextView blackNumberText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView; Android rejects window features requested after content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.second_num_main);
    setCustomTitle(getTitle().toString(), false);
    bindNav(NAVIGATION);
  }

  @Override
  protected void onResume() {
    // Re-fetched on each resume so changes made in other screens are picked up.
    user = UserInfo.getInstance(this);
    menuView = GlobalMenuControl.show(this, MENU);
    menuView.setOnClickListener(this);
    // The quit button lives inside the popup and is routed to this activity's onClick.
    menuPanel = GlobalMenuControl.createMenuPanel(menuView, this,
        new int[] { R.id.secondNumQuitBut });
    bindListener();
    // Cached values are shown at once; retreiveUserInfo later redraws with server data. Its
    // handler message can only run after onResume returns on the main thread, so initView has
    // already assigned the view fields that refreshView uses.
    initUserInfo();
    retreiveUserInfo();
    initView();
    super.onResume();
  }

  /**
   * 后台查询用户信息
   */
  public void retreiveUserInfo() {
    new Thread(new Runnable() {
      public void run() {
        UserControl control = new UserControl();
        Log.i(TAG, "queryuserinfo start");
        String resultBody = HttpUtils.getResultBody(control
            .queryUserInfo(SecondNum.this, user));
        Log.i(TAG, "queryuserinfo end result is:" + resultBody);
        // The reply is split on "~"; field 0 is the result code, and a leading "-" marks an error
        // that is mapped to a string resource and shown as a toast.
        String[] resultInfo = resultBody.split("~");
        if (resultInfo[0].startsWith("-")) {
          Bundle bundle = new Bundle();
          bundle.putInt(CONTENT, ServerCode
              .getUserInfoMessage(resultInfo[0]));
          Message message = BaseHelper.getMessage(SHOW_MESSAGE, bundle);
          handler.sendMessage(message);
        } else {
          // Success carries no data; the SHOW_USER_INFO branch reads everything from user.
          handler.sendEmptyMessage(SHOW_USER_INFO);
        }
      }
    }).start();
  }

  public void readAbout() {
    // Once description is loaded, the about text is refilled without touching the asset again.
    if (description != null) {
      handler.sendEmptyMessage(FILL_ABOUT);
      return;
    }

    aboutSecondNumText.setVisibility(View.VISIBLE);

    // post runs the read on the UI thread after the view's queued work, so the asset is read on
    // the main thread.
    aboutSecondNumText.post(new Runnable() {

      public void run() {
        StringBuffer str = new StringBuffer("");
        BufferedReader reader = null;
        try {
          reader = new BufferedReader(new InputStreamReader(getAssets()
              .open("second_num_short_description")));
          // readLine returns null at end of file, so an asset with fewer than MAX_DESC lines
          // leaves null entries.
          description = new String[MAX_DESC];
          for (int i = 0; i < MAX_DESC; i++) {
            String tmpStr = reader.readLine();
            description[i] = tmpStr;
          }
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (reader != null) {
            try {
              reader.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

        // Sent whether or not the read succeeded.
        handler.sendEmptyMessage(FILL_ABOUT);
      }
    });
  }

  public void initView() {
    numberChooseView = (ViewGroup) findViewById(R.id.secondNumChooseArea);
    numberManagerView = (ViewGroup) findViewById(R.id.secondNumManageArea);

    aboutSecondNumText = (TextView) findViewById(R.id.aboutSecondText);
    blackNumberbadgeImg = (ImageView) findViewById(R.id.BlackNumberbadge);
    blockNumberbadgeImg = (ImageView) findViewById(R.id.BlockNumberbadge);
    balanceTitleTv = (TextView) findViewById(R.id.second_num_main_tv_balance);
    talkTimeLeftTv = (TextView) findViewById(R.id.second_num_main_tv_talktimeleft);
    numStatusTv = (TextView) findViewById(R.id.second_num_main_tv_numstatus);
    blockStatusTv = (TextView) findViewById(R.id.second_num_main_tv_blockstatus);
    blackStatusTv = (TextView) findViewById(R.id.second_num_main_tv_blackstatus);
    setBold((TextView) findViewById(R.id.mySecondNumTitle));
    setBold(balanceTitleTv);
    setBold(talkTimeLeftTv);
    setBold(numStatusTv);
    setBold(blockStatusTv);
    setBold(blackStatusTv);
    // check SimplePreference
    if (SimplePreference.isTipChange()) {
      SimplePreference.setTipChange(false);
      String tipNow = SimplePreference.getTipNow(this);
      new AlertDialog.Builder(this).setMessage(tipNow).setNegativeButton(
          "确定", new DialogInterface.OnClickListener() {

            // No action; the button only dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
          }).show();
    }
  }

  public void refreshView() {
    // Bound means a non-empty bind number: an empty one shows the choose area, hides the pay
    // button and loads the number pool; otherwise the manage area and pay button show.
    boolean hasBind = !StringUtils.isEmpty(user.getBindNumber());

    numberChooseView.setVisibility(hasBind ? View.GONE : View.VISIBLE);
    numberManagerView.setVisibility(hasBind ? View.VISIBLE : View.GONE);
    if (hasBind)
      findViewById(R.id.btnMainPay).setVisibility(View.VISIBLE);
    else
      findViewById(R.id.btnMainPay).setVisibility(View.GONE);
    if (!hasBind)
      initNumChoose();
    else
      initNumManager();
    blockStatusText = (TextView) findViewById(R.id.BlockStatusText);
    blackStatusText = (TextView) findViewById(R.id.BlackListStatusText);
    blockNumberText = (TextView) findViewById(R.id.BlockNumberText);
    blackNumberText = (TextView) findViewById(R.id.BlackNumberText);
    if (this.user.getBlockEnable()) {
      blockStatusText.setText("开启");
    } else {
      blockStatusText.setText("关闭");
    }
    if (this.user.getBlackEnable()) {
      blackStatusText.setText("开启");
    } else {
      blackStatusText.setText("关闭");
    }
    // A badge appears only for a non-zero count, e.g. 3 shows the badge with "3"; 0 hides it and
    // clears the text.
    if (this.user.getBlockNumber() != 0) {
      blockNumberbadgeImg.setVisibility(View.VISIBLE);
      blockNumberText.setText(String.valueOf(this.user.getBlockNumber()));
    } else {
      blockNumberbadgeImg.setVisibility(View.GONE);
      blockNumberText.setText("");
    }
    if (this.user.getBlackBlockNumber() != 0) {
      blackNumberbadgeImg.setVisibility(View.VISIBLE);
      blackNumberText.setText(String
          .valueOf(this.user.getBlackBlockNumber()));
    } else {
      blackNumberbadgeImg.setVisibility(View.GONE);
      blackNumberText.setText("");
    }
  }

  public void initNumChoose() {
    numberPoolView = (ViewGroup) findViewById(R.id.numberPool);
    // The fetch is queued behind the pool view's pending UI work; intNumSelect then runs the
    // network call on its own thread.
    numberPoolView.post(new Runnable() {
      public void run() {
        intNumSelect();
      }
    });
    readAbout();
  }

  public void initNumManager() {
    ((TextView) findViewById(R.id.secondNumText)).setText(user.getBindNumber());
    user.isPause();
    user.isCallinBan();
    readAbout();
  }

  /**
   * Created during activity construction on the main thread, so every message here is handled on
   * the UI thread, the only place the views are touched.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      Log.i(TAG, "handlemessage : " + msg.what);
      switch (msg.what) {
      case FILL_NUMBERS:
        String[] numbers = msg.getData().getStringArray(NUMBERS);
        int length = numbers.length;
        // Cleared first so a refetch, e.g. after a bind timeout, replaces the list instead of
        // appending to it.
        numberPoolView.removeAllViews();
        View secondItemView = null;
        radioCase = new RadioCase();
        for (String tmpNumber : numbers) {
          secondItemView = getLayoutInflater().inflate(
              R.layout.second_number_for_select_item, null);
          numberPoolView.addView(secondItemView);
          RadioButton itemCheck = (RadioButton) secondItemView
              .findViewById(R.id.numberCheck);
          // Radios are added in the same order as the child rows, so the checked index read in
          // onClick equals the child index of numberPoolView.
          radioCase.addRadio(itemCheck);
          TextView itemNumText = (TextView) secondItemView
              .findViewById(R.id.numberForChoose);
          SecondNumberItem itemObject = new SecondNumberItem(itemCheck,
              itemNumText, tmpNumber);
          // The row's tag keeps the number string so the confirm handler can read it back from the
          // view.
          secondItemView.setTag(itemObject);
        }
        radioCase.bindListener(null);
        break;
      case FILL_ABOUT:
        // With a bound number the about area is hidden and nothing is set; otherwise it shows and
        // the description text is rendered as HTML.
        boolean hasBind = !StringUtils.isEmpty(user.getBindNumber());
        if (hasBind) {
          findViewById(R.id.aboutArea).setVisibility(View.GONE);
          break;
        } else {
          findViewById(R.id.aboutArea).setVisibility(View.VISIBLE);
        }

        String s = hasBind ? description[1] : description[0];
        aboutSecondNumText.setText(Html.fromHtml(s));
        break;
      case UPDATE_BALANCE:
        ((TextView) findViewById(R.id.accountBalanceText)).setText(user
            .getBalance()
            + getString(R.string.yuanLabel));
        ((TextView) findViewById(R.id.talkTimeLeftText)).setText(user
            .getTalkTimeRemain()
            + getString(R.string.minuteLabel));
        break;

      case SHOW_MESSAGE:
        UiUtils.showToast(SecondNum.this, msg.getData().getInt(CONTENT));
        break;
      case CALL_BACK_DEAL:
        // BIND_TIMEOUT reloads the number pool for a new try; the pause, insufficient-balance and
        // below-minimum types all open PayChannelChoose. Type 0 matches none and does nothing.
        byte msgByte = msg.getData().getByte(CONTENT);
        if (msgByte == BIND_TIMEOUT)
          initNumChoose();
        else if (msgByte == SECOND_NUM_PAUSE) {
          Intent intent = new Intent(SecondNum.this, PayChannelChoose.class);
          startActivity(intent);
        } else if (msgByte == INSUFFICIENT_BALANCE) {
          Intent intent = new Intent(SecondNum.this, PayChannelChoose.class);
          startActivity(intent);
        } else if (msgByte == BALANCE_LESS_THAN_MIN) {
          Intent intent = new Intent(SecondNum.this, PayChannelChoose.class);
          startActivity(intent);
        }
        break;
      // Redraws the same fields as initUserInfo, now from the server-updated user, then refreshes
      // the layout.
      case SHOW_USER_INFO:
        if (ifFirstPropmt)
          MoreActivity.checkUpdate(SecondNum.this, false);
        ((TextView) findViewById(R.id.secondNumText)).setText(user
            .getBindNumber());
        ((TextView) findViewById(R.id.talkTimeLeftText)).setText(user
            .getTalkTimeRemain()
            + getString(R.string.minuteLabel));
        TextView accountBalanceView = (TextView) findViewById(R.id.accountBalanceText);
        accountBalanceView.setText(user.getBalance()
            + getString(R.string.yuanLabel));
        String secondNumBindStatus = user.getBindNumberStatus();
        boolean pause = user.getBindNumberStatus().equals("2");
        TextView secondNumStatusText = (TextView) findViewById(R.id.secondNumStatusText);

        accountBalanceView
            .setTextColor(getResources().getColor(R.color.normal_text));
        secondNumStatusText
            .setTextColor(getResources().getColor(R.color.normal_text));
        secondNumStatusText.setText(R.string.secondNumOkLabel);
        // Status "1" shows the paused label and colors status and balance as warnings; otherwise
        // user status "4" colors only the balance.
        if (secondNumBindStatus.equals("1")) {
          secondNumStatusText.setTextColor(getResources().getColor(
              R.color.warning_text));
          accountBalanceView.setTextColor(getResources().getColor(
              R.color.warning_text));
          secondNumStatusText.setText(R.string.secondNumPausedLabel);
        } else {
          if (user.getUserStatus().equals("4"))
            accountBalanceView.setTextColor(getResources().getColor(
                R.color.warning_text));
        }
        // 提醒暂停充值
        if (ifFirstPropmt) {
          // On the first display only, a paused number prompts a confirm whose positive action
          // posts SECOND_NUM_PAUSE, which opens the payment screen.
          if (user.getBindNumberStatus().equals("1")) {
            UiUtils.showConfirmDialog(SecondNum.this,
                R.string.secondNumPausedMsg, R.string.hintTitle,
                R.string.chargeLabel, new Runnable() {
                  public void run() {
                    Bundle tmpBind = new Bundle();
                    tmpBind.putByte(CONTENT, SECOND_NUM_PAUSE);
                    Message message = BaseHelper.getMessage(CALL_BACK_DEAL,
                        tmpBind);
                    handler.sendMessage(message);
                  }
                });
          }
        }
        // Cleared even when no dialog was shown, so later refreshes stay quiet.
        ifFirstPropmt = false;
        refreshView();
        break;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * The confirm and pay buttons sit in the areas refreshView toggles, so both are bound regardless
   * of which is visible.
   */
  public void bindListener() {
    findViewById(R.id.confirmBtn).setOnClickListener(this);
    findViewById(R.id.btnMainPay).setOnClickListener(this);
    findViewById(R.id.main_layout_enterblacklist).setOnClickListener(this);
    findViewById(R.id.main_layout_enterblockmain).setOnClickListener(this);
  }

  /**
   * second 获取可用号码
   */
  public void intNumSelect() {
    // Runs the network request off the UI thread. Only code "0" posts the list: for "0~A~B" the
    // fields after the code, A and B, go to FILL_NUMBERS. Any other code posts nothing and the
    // pool stays as it was.
    new Thread() {
      public void run() {
        UserControl userControl = new UserControl();
        String result = userControl.getSecondNumberAvailabe(UserInfo
            .getInstance());
        String resultBody = HttpUtils.getResultBody(result);
        String[] resultInfo = resultBody.split("~");
        if ("0".equals(resultInfo[0]))// result[0] 是code，其后是号码列表
        {
          BaseHelper.log(TAG, resultBody);
          String[] numberArr = BaseHelper.copyArray(resultInfo, 1);
          Bundle bundle = new Bundle();
          bundle.putStringArray(NUMBERS, numberArr);
          Message message = BaseHelper.getMessage(FILL_NUMBERS, bundle);
          handler.sendMessage(message);
        }
      }
    }.start();
  }

  /**
   * 初始化用户info
   */
  private void initUserInfo() {
    ((TextView) findViewById(R.id.secondNumText)).setText(user.getBindNumber());

    ((TextView) findViewById(R.id.talkTimeLeftText)).setText(user
        .getTalkTimeRemain()
        + getString(R.string.minuteLabel));
    TextView accountBalanceView = (TextView) findViewById(R.id.accountBalanceText);
    accountBalanceView.setText(user.getBalance()
        + getString(R.string.yuanLabel));
    String secondNumBindStatus = user.getBindNumberStatus();
    boolean pause = user.getBindNumberStatus().equals("2");
    TextView secondNumStatusText = (TextView) findViewById(R.id.secondNumStatusText);
    accountBalanceView.setTextColor(getResources().getColor(
        R.color.normal_text));
    // 正常状态
    secondNumStatusText
        .setTextColor(getResources().getColor(R.color.normal_text));
    secondNumStatusText.setText(R.string.secondNumOkLabel);
    // 暂停服务，提示和账户都用警告色
    if (secondNumBindStatus.equals("1")) {
      secondNumStatusText.setTextColor(getResources().getColor(
          R.color.warning_text));
      accountBalanceView.setTextColor(getResources().getColor(
          R.color.warning_text));
      secondNumStatusText.setText(R.string.secondNumPausedLabel);
    } else {
      if (user.getUserStatus().equals("4"))
        accountBalanceView
            .setTextColor(getResources().getColor(R.color.warning_text));
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // Quit button from the menu panel.
    case R.id.secondNumQuitBut:
      UserUtils.quit(this, ConferenceInfo.getDefaultConference().getHost());
      return;
      // 号码列表确认
    case R.id.confirmBtn:
      // Nothing happens if the number list has not been filled yet (radioCase is null).
      UserControl usercontrol = new UserControl();
      if (radioCase != null) {
        int checkIndex = radioCase.getCheckIndex();
        // A negative index means no radio is checked, which shows the choose-a-number toast.
        if (checkIndex >= 0 && radioCase.getSize() >= 1) {
          final SecondNumberItem item = (SecondNumberItem) numberPoolView
              .getChildAt(checkIndex).getTag();
          // The bind request runs off the UI thread; its answer is handled back on the UI
          // thread.
          new Thread() {
            public void run() {
              String result = usercontrol.bindSecondNum(UserInfo
                  .getInstance(), item.numberValue);
              String resultBody = HttpUtils.getResultBody(result);
              final String[] resultInfo = resultBody.split("~");
              runOnUiThread(new Runnable() {
                public void run() {
                  // "0" and "1" both count as bound: "1" shows a dialog with the server's message,
                  // "0" a success toast. Then the local user is marked bound with status "0" and
                  // re-queried, which redraws through SHOW_USER_INFO.
                  if (resultInfo[0].equals("0") || resultInfo[0].equals("1")) {
                    if (resultInfo[0].equals("1"))
                    {
                      UiUtils.showConfirmDialog(SecondNum.this,
                          R.string.confirmLabel, ServerCode
                              .getSecondNumBindMessage(resultInfo[0]),
                          R.string.hintTitle);
                    } else {
                      UiUtils.showToast(SecondNum.this,
                          R.string.bindSecondNumSuccessMsg);
                    }
                    user.setBindNumber(item.numberValue);
                    user.setBindNumberStatus("0");
                    retreiveUserInfo();
                    return;
                  }
                  int failTitle = R.string.applySecondNumFailTitle;
                  byte failType = 0;
                  int msg = ServerCode.getSecondNumBindMessage(resultInfo[0]);
                  int posLabel = R.string.confirmLabel;
                  // Only "-6" (offer to charge) and "-5" (offer to reapply) get an action button;
                  // any other code shows a single-button dialog and stops.
                  if ("-6".equals(resultInfo[0])) // 没有足够的钱
                  {
                    posLabel = R.string.chargeLabel;
                    failType = INSUFFICIENT_BALANCE;
                  } else if ("-5".equals(resultInfo[0])) // Timeout， 重试
                  {
                    posLabel = R.string.reapplyLabel;
                    failTitle = R.string.applyTimeoutTitle;
                    failType = BIND_TIMEOUT;
                  } else {
                    UiUtils.showConfirmWidthSingleButton(SecondNum.this,
                        msg, failTitle, null);
                    return;
                  }
                  // The message is prepared now but sent only if the user presses the positive
                  // button; e.g. "-5" then sends BIND_TIMEOUT and the pool is reloaded.
                  final Bundle tmpBundle = new Bundle();
                  tmpBundle.putByte(CONTENT, failType);
                  final Message message = BaseHelper.getMessage(CALL_BACK_DEAL,
                      tmpBundle);
                  UiUtils.showConfirmDialog(SecondNum.this, msg, failTitle, posLabel,
                      new Runnable() {
                        public void run() {
                          handler.sendMessage(message);
                        }
                      });
                }
              });
            }
          }.start();
        } else {
          UiUtils.showToast(this, R.string.chooseNumToBindMsg);
        }
      }
      return;
    case R.id.main_layout_enterblockmain: {

      Intent intent = new Intent(this, BlockListMainActivity.class);

      startActivity(intent);

    }
      return;
    case R.id.main_layout_enterblacklist: {

      Intent intent = new Intent(this, BlackListMainActivity.class);

      startActivity(intent);

    }
      return;
    case R.id.btnMainPay: {
      Intent intent = new Intent(this, PayChannelChoose.class);
      startActivity(intent);
    }
      break;
    // Any other click, including one on the menu view itself, dismisses the popup panel.
    default:
      menuPanel.dismiss();
      return;
    }
  }

  /**
   * Links a pool row's radio and label to the number it stands for; the constructor shows the
   * number and starts unchecked.
   */
  private class SecondNumberItem {
    private RadioButton check;
    private TextView numberText;
    private String numberValue;

    public SecondNumberItem(RadioButton vCheck, TextView vText, String vNumber) {
      check = vCheck;
      numberText = vText;
      numberValue = vNumber;
      numberText.setText(vNumber);
      check.setChecked(false);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Menu toggles the popup; back closes the popup first and quits only when it is already
    // closed.
    switch (keyCode) {
    case KeyEvent.KEYCODE_MENU:
      GlobalMenuControl.togglePop(menuPanel, this.findViewById(R.id.bottomMenu));
      break;
    case KeyEvent.KEYCODE_BACK:
      if (menuPanel.isShowing()) {
        menuPanel.dismiss();
      } else {
        UserUtils.quit(this, UserInfo.getInstance(this));
      }
      break;
    }
    // Returning true consumes every key, so keys other than menu and back have no effect on this
    // screen.
    return true;
  }

  /**
   * Bolds through the text paint, so the view's typeface stays unchanged.
   */
  private void setBold(TextView tv) {
    tv.getPaint().setFakeBoldText(true);
  }
}
