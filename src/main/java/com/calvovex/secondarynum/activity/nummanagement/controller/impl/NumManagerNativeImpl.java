/*
 * Answers every number-management request from memory with fixed values built fresh on each call.
 * It makes no network access and reads neither the current user nor the arguments. The queries
 * return new lists and objects, and getResourceTypes reuses getNumberTypes for its first entry.
 * chooseSecondCombo, getAuthCode, changePhoneNum, unbindPhoneNum and cancelCombo return null.
 */
package com.calvovex.secondarynum.activity.nummanagement.controller.impl;

import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.module.Combo;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberResource;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberType;
import com.calvovex.secondarynum.activity.nummanagement.module.SecondNum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NumManagerNativeImpl implements INumManager {

    @Override
    public List<NumberType> getNumberTypes() {
        List<NumberType> list = new ArrayList<NumberType>();

        NumberType cnt = new NumberType();
        cnt.setId("1");
        cnt.setName("普通号码");
        cnt.setDescription("我就是弱弱的普通号码");

        NumberType cnt2 = new NumberType();
        cnt2.setId("2");
        cnt2.setName("AAA靓号");
        cnt2.setDescription("我就是超牛逼的AAA靓号");

        list.add(cnt);
        list.add(cnt2);

        return list;
    }

    @Override
    public SecondNum getSecondNumInfo(String secondNum) {

        // The number returned is fixed whatever secondNum is passed; its reserve time is the
        // moment of the call, and it offers two combos with ids 1 and 2.
        SecondNum num = new SecondNum();
        num.setSecondNum("95040123456");
        num.setReserveTime(new Date());

        NumberType numberType = new NumberType();
        numberType.setId("1");
        numberType.setName("普通号码");
        numberType.setDescription("我就是弱弱的普通号码");
        num.setNumberType(numberType);
        num.setState(1);

        Combo combo = new Combo();
        combo.setComboId("1");
        combo.setComboName("月付费套餐");
        combo.setDescription("此套餐为月付费套餐 套餐资费为10元/每月");

        Combo combo2 = new Combo();
        combo2.setComboId("2");
        combo2.setComboName("季付费套餐");
        combo2.setDescription("此套餐为季付费套餐 套餐资费为25元/每季");

        List<Combo> comboList = new ArrayList<Combo>();
        comboList.add(combo);
        comboList.add(combo2);

        num.setComboList(comboList);
        return num;
    }

    @Override
    public List<String> getReservedSecondNum() {
        List<String> list = new ArrayList<String>();

        String secNum = "95040654321";
        list.add(secNum);
        return list;
    }

    @Override
    public SimpleResult chooseSecondNum(String secondNum, String comboId) {
        // Always answers code 1 with a message asking to top up, whatever number or combo is
        // passed, while cancelSecondNum below always answers code 0 with the message success.
        return new SimpleResult(1, "请充值");
    }

    @Override
    public SimpleResult cancelSecondNum(String secondNum) {
        return new SimpleResult(0, "success");
    }

    @Override
    public SimpleResult chooseSecondCombo(String comboId) {
        return null;
    }

    @Override
    public List<String> getSecondNums(NumberType numberType, String setType, int count,
            String favourNum) {
        // Ignores the type, set type, count and preferred-number arguments and returns the same
        // number four times, so the list always holds four duplicate entries.
        List<String> list = new ArrayList<String>();
        String secNum = "13800000000";
        list.add(secNum);
        list.add(secNum);
        list.add(secNum);
        list.add(secNum);
        return list;
    }

    @Override
    public String getAuthCode(String phoneNum) {
        return null;
    }

    @Override
    public SimpleResult changePhoneNum(String newTelephone, String password, String authcode) {
        
        return null;
    }

    @Override
    public List<NumberResource> getResourceTypes() {
        // The first resource gets the two types with ids 1 and 2 from getNumberTypes; the second
        // gets one type with only a name and no id; the third never has its types set, so callers
        // see whatever NumberResource holds by default.
        NumberResource nrs = new NumberResource();
        nrs.setName("95040号码");
        nrs.setNumberTypes(getNumberTypes());

        NumberResource nrs2 = new NumberResource();
        nrs2.setName("156号码");
        NumberResource nrs3 = new NumberResource();
        nrs3.setName("186号码");

        List<NumberType> nums = new ArrayList<NumberType>();
        NumberType num = new NumberType();
        num.setName("联通号码");
        nums.add(num);
        nrs2.setNumberTypes(nums);

        List<NumberResource> list = new ArrayList<NumberResource>();
        list.add(nrs);
        list.add(nrs2);
        list.add(nrs3);

        return list;
    }

    @Override
    public SimpleResult unbindPhoneNum() {
        return null;
    }

    @Override
    public SimpleResult cancelCombo() {
        return null;
    }
}
