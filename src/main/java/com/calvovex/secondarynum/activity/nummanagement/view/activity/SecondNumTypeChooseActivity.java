/*
 * Lists secondary-number types loaded from the network and offers three ways onward. Tapping a
 * type opens SecondNumChooseActivity, the search icon or the search key opens
 * SecondNumSearchActivity, and the reserved-number bar opens SecondNumReserveActivity. The class
 * supplies the list hooks of ListExtActivity: getList loads both the reserved numbers and the
 * types, and the other overrides give the layouts and fill each row. Only the first reserved
 * number is used, and the refresh success listener updates the bar after each load. Coming back
 * from the reserve screen under request code 1 calls refreshData.
 */
package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.EditTextMaxLengthWatcher;
import com.calvovex.secondarynum.activity.common.view.HeadBar;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.controller.impl.NumManagerNetImpl;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberType;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.activity.ListExtActivity;
import com.pririra.android.common.view.activity.listener.OnListRefreshSeccussListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondNumTypeChooseActivity extends
        ListExtActivity<NumberType> {

    /**
     * 号码管理
     */
    private INumManager numManager;
    /**
     * 保存号码类型
     */
    private List<NumberType> numberTypes;

    /**
     * 小号类型
     */
    private ListView secondNumTypeLv;

    /**
     * 在不同号码类型内搜索小号号码
     */
    private EditText searchNumEt;
    /**
     * 根据小号号码搜索
     */
    private ImageView searchNumberIv;

    /**
     * 头部标题栏
     */
    private HeadBar headBar;

    /**
     * Bar that shows the first reserved number, visible only when reservedList has entries.
     */
    private View reservedNumberLo;
    private TextView reservedNumberTv;
    private View enterReservednumberLo;
    /**
     * Filled by getList and null until the first load.
     */
    private List<String> reservedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that any list hook the base class runs during creation
        // already has a manager.
        numManager = new NumManagerNetImpl();
        super.onCreate(savedInstanceState);

        headBar = new HeadBar(this);
        headBar.setCustomTitle(getTitle().toString(), true);
        initView();
    }

    private void initView() {
        // Keeps the keyboard hidden on entry even though the screen has a search box.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        reservedNumberLo = findViewById(R.id.nummanagerment_secondnumtypechoose_layout_reservednumber);
        reservedNumberTv = (TextView)findViewById(R.id.nummanagerment_secondnumtypechoose_tv_reservenumber);        
        enterReservednumberLo = findViewById(R.id.nummanagerment_secondnumtypechoose_layout_enterreservednumber);
        enterReservednumberLo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only the first reserved number goes to the reserve screen. Request code 1 is the
                // value onActivityResult checks before reloading.
                if(reservedList.size()>0){
                    String reservedNum = reservedList.get(0);
                    Intent intent = new Intent(SecondNumTypeChooseActivity.this,
                            SecondNumReserveActivity.class);
                    intent.putExtra("reservedNum", reservedNum);
                    startActivityForResult(intent, 1);
                }
                
            }
        });
        secondNumTypeLv = (ListView) findViewById(R.id.nummanagerment_secondnumtypechoose_list);
        secondNumTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (numberTypes != null) {
                    // numberTypes is the list getList returned to the base class, so a row
                    // position indexes the same entry; a null list or a null entry makes the tap
                    // do nothing.
                    NumberType numberType = numberTypes.get(position);
                    if (numberType != null) {
                        Intent intent = new Intent(
                                SecondNumTypeChooseActivity.this,
                                SecondNumChooseActivity.class);
                        intent.putExtra("numberType", numberType);
                        startActivity(intent);
                    }
                }
            }
        });

        searchNumEt = (EditText) findViewById(R.id.nummanagerment_secondnumtypechoose_et_searchnum);
        // Limits the search box with a watcher built from 6 and the box itself.
        searchNumEt.addTextChangedListener(new EditTextMaxLengthWatcher(6,
                searchNumEt));
        searchNumberIv = (ImageView) findViewById(R.id.nummanagerment_secondnumtypechoose_iv_search);

        searchNumberIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecondNumTypeChooseActivity.this,
                        SecondNumSearchActivity.class);
                // Passes the box text as "SecondNum" even when it is empty.
                // SecondNumSearchActivity skips an empty value and shows a dialog for fewer than
                // three characters, so "12" ends at that dialog.
                intent.putExtra("SecondNum", searchNumEt.getText().toString());
                startActivity(intent);

            }
        });
        // Uses whatever reservedList holds when initView runs. The success listener repeats the
        // same check after each list load, so the bar follows fresh data.
        if (reservedList != null && reservedList.size() > 0) {
            reservedNumberLo.setVisibility(View.VISIBLE);
            reservedNumberTv.setText(reservedList.get(0));
        } else {
            reservedNumberLo.setVisibility(View.GONE);
        }
        this.setSuccessListener(new OnListRefreshSeccussListener() {

            @Override
            public boolean onSuccess() {
                if (reservedList != null && reservedList.size() > 0) {
                    reservedNumberLo.setVisibility(View.VISIBLE);                    
                    reservedNumberTv.setText(reservedList.get(0));
                } else {
                    reservedNumberLo.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        // Sends the analytics resume before super.onResume, the reverse of
        // SecondNumSearchActivity; in both screens onPause sends the pause first.
        MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY", VersionUtil.getChannelId(this));
        super.onResume();

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 号码搜索
     */
    private void enterSearch() {
        // Opens the search screen with no extra, so it starts with an empty box and runs no
        // search.
        startActivity(new Intent(this, SecondNumSearchActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the search key is consumed, returning true; every other key goes to the superclass,
        // whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            enterSearch();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected List<NumberType> getList() {        
        // Loads the reserved numbers alongside the type list, so the success listener, which reads
        // reservedList, sees data from the same load; each refresh overwrites both fields.
        reservedList = numManager.getReservedSecondNum();
        numberTypes = numManager.getNumberTypes();
     
        return numberTypes;
    }

    @Override
    protected int getContentView() {
        return R.layout.nummanagerment_secondnumtypechoose;
    }

    @Override
    protected int getListItemLayout() {
        return R.layout.nummanagerment_secondnumtypechoose_listitem;
    }

    /**
     * Finds both text views of a row once and stores them under keys that getViewData reads back,
     * so the key strings must match in both methods.
     */
    @Override
    protected Map<String, Object> initViewHolder(View convertView) {
        Map<String, Object> viewHolder = new HashMap<String, Object>();
        viewHolder.put(
                "numbertypename",
                convertView
                        .findViewById(R.id.nummanagerment_secondnumtypechoose_listitem_tv_numbertypename));
        viewHolder.put(
                "numbertypedescription",
                convertView
                        .findViewById(R.id.nummanagerment_secondnumtypechoose_listitem_tv_numbertypedescription));
        return viewHolder;
    }

    /**
     * Casts the stored views back to TextView and writes the type's name and description into the
     * row.
     */
    @Override
    protected void getViewData(int position, Map<String, Object> viewHolder,
            NumberType data) {
        ((TextView) viewHolder.get("numbertypename")).setText(data.getName());
        ((TextView) viewHolder.get("numbertypedescription")).setText(data
                .getDescription());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
        super.onActivityResult(requestCode, resultCode, data);      
        // 1 is the request code used to open the reserve screen, so coming back from it, whatever
        // the result code, calls refreshData.
        if(requestCode==1){          
           refreshData();
        }
        
    }
}
