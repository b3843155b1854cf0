package com.calvovex.secondarynum.activity.nummanagement.controller;

import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberResource;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberType;
import com.calvovex.secondarynum.activity.nummanagement.module.SecondNum;

import java.util.List;

/**
 * 号码管理,增删改查
 * 
 */
public interface INumManager {

    /**
     * 根据类型和其他条件获得相应的备选号码
     * 
     * @param numberType
     *            可以为null
     * @param setType
     *            可以为null
     * @param count
     * @param favourNum
     *            可以为null
     * @return 查询中有错误发生，返回null
     */
    List<String> getSecondNums(final NumberType numberType, final String setType,
            final int count, final String favourNum);

    /**
     * 获得号码的具体信息
     * 
     * @param secondNum
     * @return 查询中有错误发生，返回null
     */
    SecondNum getSecondNumInfo(final String secondNum);

    /**
     * 更换手机号
     * 
     * @param newTelephone 新手机号
     * @param password 密码
     * @param authcode 验证码 
     * @return
     */
    public SimpleResult changePhoneNum(String newTelephone, String password, String authcode);
    
    /**
     * 获得保留号码
     * 
     * @return 查询中有错误发生，返回null
     */
    List<String> getReservedSecondNum();

    /**
     * 选择号码
     * 
     * @param secondNum
     * @param comboId
     * @return 查询中有错误发生，返回null
     */
    SimpleResult chooseSecondNum(final String secondNum, final String comboId);

    /**
     * 撤销号码
     * 
     * @param secondNum
     * @return 查询中有错误发生，返回null
     */
    SimpleResult cancelSecondNum(final String secondNum);

    /**
     * 撤销套餐
     * 
     * @return
     */
    public SimpleResult cancelCombo();
    
    /**
     * 选择套餐
     * 
     * @param comboId
     * @return 查询中有错误发生，返回null
     */
    SimpleResult chooseSecondCombo(final String comboId);

    /**
     * 获得验证码
     * 
     * @param phoneNum
     * @return
     */
    public String getAuthCode(final String phoneNum);

    /**
     * 获得号码类型
     * 
     * @return
     */
    List<NumberType> getNumberTypes();

    /**
     * 获得资源类型
     */
    public List<NumberResource> getResourceTypes();

    /**
     * 解绑手机号
     * 
     * @return
     */
    public SimpleResult unbindPhoneNum();
}
