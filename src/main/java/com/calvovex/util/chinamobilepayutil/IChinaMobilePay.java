package com.calvovex.util.chinamobilepayutil;

import android.content.Context;

/**
 * 计费接口
 * 
 */
public interface IChinaMobilePay {
    /**
     * 计费5元
     */
    public boolean pay5(Context context);

    /**
     * 计费套餐
     * 
     * @param context
     */
    public boolean payCombo(Context context);
}
