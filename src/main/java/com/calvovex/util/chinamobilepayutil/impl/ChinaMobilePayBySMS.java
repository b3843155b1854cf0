/*
 * Charges by sending fixed-text SMS to fixed numbers. Both methods return true once the send call
 * returns. Only pay5 also posts a charge-success message.
 */
package com.calvovex.util.chinamobilepayutil.impl;

import android.content.Context;

import com.calvovex.util.CustomMessageUtil;
import com.calvovex.util.chinamobilepayutil.IChinaMobilePay;
import com.pririra.android.util.SmsUtil;

/**
 * 通过短信的方式计费
 * 
 */
public class ChinaMobilePayBySMS implements IChinaMobilePay {

    @Override
    public boolean payCombo(Context context) {
        String phoneNum = "1065800883276";
        SmsUtil.sendSMS(context, phoneNum, "01");
        return true;
    }

    @Override
    public boolean pay5(Context context) {
        String phoneNum = "10658008103276";
        SmsUtil.sendSMS(context, phoneNum, "100");
        // Posted straight after sending, without waiting for any delivery result.
        CustomMessageUtil.chargeSuccessMessage(context, "chinaMobileSP5", "5");
        return true;
    }
}
