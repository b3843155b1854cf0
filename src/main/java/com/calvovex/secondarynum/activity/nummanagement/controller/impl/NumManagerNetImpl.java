/*
 * Carries out each number-management request against a remote server over HTTP and turns the JSON
 * reply into model objects. Every method reads the logged-in user from the UserManager singleton
 * and returns null at once when there is none. Otherwise it builds a fresh HttpClientHelper and
 * adds an action name. In most cases it also adds the user's alias, stored password and product id
 * 1. It then reads the reply from InterfaceConfig.SERVER_BASE joined with either the clientctrl
 * path held in BASE_URL or the userctrl path. Parse failures are printed and mostly turn into a
 * null result, so null covers both no user and a failed request.
 */
package com.calvovex.secondarynum.activity.nummanagement.controller.impl;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberResource;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberType;
import com.calvovex.secondarynum.activity.nummanagement.module.SecondNum;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NumManagerNetImpl implements INumManager {
    /**
     * 根网址
     */
    private final static String BASE_URL = "clientctrl";
    /**
     * 根据账号获得号码类型
     */
    private final static String GETNUMBERTYPES_URL = "getNumberTypes";
    /**
     * 根据号码类型获得相应备选号码
     */
    private final static String GETSECONDNUMS_URL = "getSecondNums";
    /**
     * 获得号码的详细信息
     */
    private final static String GETSECONDNUMINFO_URL = "getSecondNumInfo";
    /**
     * 选择备选号码
     */
    private final static String CHOOSESECONDNUM_URL = "chooseSecondNum";
    /**
     * 获得保留号码
     */
    private final static String GETRESERVEDSECONDNUM_URL = "getReservedSecondNum";
    /**
     * 撤销号码
     */
    private final static String CANCELSECONDNUM_URL = "cancelSecondNum";
    /**
     * 选择套餐
     */
    private final static String CHOOSESECONDCOMBO_URL = "chooseSecondCombo";
    /**
     * 获得资源类型
     */
    private final static String GETRESOURCETYPES_URL = "getResourceTypes";

    @Override
    public List<NumberType> getNumberTypes() {
        List<NumberType> list = null;

        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", GETNUMBERTYPES_URL);
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("productId", "1");
            // The reply is treated as the raw JSON body; null and empty both mean no answer and
            // leave the result null.
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + BASE_URL);
            if (jsonRes != null && !jsonRes.equals("")) {
                try {
                    JSONObject jb = new JSONObject(jsonRes);
                    // The numberTypes value is turned back into text so JSONUtil can map the whole
                    // array onto NumberType objects; a missing key makes get throw, which the
                    // catch turns into a null result.
                    String numbers = jb.get("numberTypes").toString();

                    NumberType[] ints = JSONUtil.fromJson(numbers, NumberType[].class);

                    // Arrays.asList gives a fixed-size list backed by the array, so callers cannot
                    // add or remove entries.
                    list = Arrays.asList(ints);
                } catch (Exception e) {
                    // Any failure leaves list null, so callers cannot tell a bad reply from a
                    // missing user.
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * 根据号码类型获得备选号码
     * @param numberType
     *            可以为null
     * @param setType
     *            可以为null
     * @param count
     * @param favourNum
     *            可以为null
     * @return 查询中有错误发生，返回null
     */
    public List<String> getSecondNums(final NumberType numberType, final String setType,
            final int count, final String favourNum) {
        List<String> list = null;

        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", GETSECONDNUMS_URL);
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("productId", "1");
            // setType is sent only when given, numberType is always sent, and favourNum is left
            // out when null or empty; count goes out as text, for example 10 as the string 10.
            if (setType != null) {
                clienthelper.addParam("setType", setType);
            }
            if (numberType == null) {
                // 选择全部
                clienthelper.addParam("numberType", "");
            } else {
                clienthelper.addParam("numberType", numberType.getId());
            }
            clienthelper.addParam("count", String.valueOf(count));
            if (favourNum != null && !favourNum.equals("")) {
                clienthelper.addParam("favourNum", favourNum);
            }

            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + BASE_URL);
            if (jsonRes != null && !jsonRes.equals("")) {
                // The list is created before parsing and not reset in the catch, so a reply that
                // fails partway returns the numbers read so far, possibly none, rather than null.
                list = new ArrayList<String>();
                try {
                    JSONObject jsonObject = new JSONObject(jsonRes);
                    JSONArray jsonArray = (JSONArray) jsonObject.get("numbers");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element of numbers must be an object with a secondNum string;
                        // anything else throws and ends the loop.
                        String secNum = ((JSONObject) jsonArray.get(i)).getString("secondNum");
                        list.add(secNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * 获得号码的详细信息
     */
    public SecondNum getSecondNumInfo(final String secondNum) {
        SecondNum num = null;
        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", GETSECONDNUMINFO_URL);
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("secondNum", secondNum);
            clienthelper.addParam("productId", "1");
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + BASE_URL);
            if (jsonRes != null && !jsonRes.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonRes);
                    // 空的保留时间无法按日期格式解析，先去掉
                    if ("".equals(jsonObject.opt("reserveTime"))) {
                        jsonObject.remove("reserveTime");
                    }
                    // The third argument is the date pattern for fields such as reserveTime, the
                    // same pattern the notification list uses to show times; the empty-value
                    // removal above works on the parsed object, so it has to happen before this
                    // serialisation.
                    num = JSONUtil.fromJson(jsonObject.toString(), SecondNum.class,
                            "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    // A malformed reply or failed mapping leaves num null.
                    e.printStackTrace();
                }
            }
        }
        return num;
    }

    /**
     * 选择号码
     * @param secondNum
     * @param comboId
     * @return 查询中有错误发生，返回null
     */
    public SimpleResult chooseSecondNum(final String secondNum, final String comboId) {
        SimpleResult sr = null;
        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", CHOOSESECONDNUM_URL);
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("secondNum", secondNum);
            clienthelper.addParam("comboId", comboId);
            clienthelper.addParam("productId", "1");
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + BASE_URL);
            if (jsonRes != null && !jsonRes.equals("")) {
                try {
                    // The whole reply body is handed to JSONUtil as a SimpleResult, unlike
                    // changePhoneNum, which reads the code and infomsg fields by hand.
                    sr = JSONUtil.fromJson(jsonRes, SimpleResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }

    /**
     * 查询保留的号
     * @return 查询中有错误发生，返回null
     */
    public List<String> getReservedSecondNum() {
        List<String> list = null;
        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", GETRESERVEDSECONDNUM_URL);
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("productId", "1");
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + BASE_URL);
            if (jsonRes != null && !jsonRes.equals("")) {
                list = new ArrayList<String>();
                try {
                    JSONObject jsonObject = new JSONObject(jsonRes);
                    JSONArray jsonArray = (JSONArray) jsonObject.get("numbers");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String secNum = ((JSONObject) jsonArray.get(i)).getString("secondNum");
                        list.add(secNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike getSecondNums, a parse failure resets the list to null, so callers
                    // get either every reserved number or null; an empty numbers array gives an
                    // empty list.
                    list = null;
                }
            }
        }

        return list;
    }

    /**
     * 撤销保留中的号
     * @return 查询中有错误发生，返回null
     */
    public SimpleResult cancelSecondNum(final String secondNum) {
        SimpleResult sr = null;
        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();

        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", CANCELSECONDNUM_URL);
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("secondNum", secondNum);
            clienthelper.addParam("productId", "1");
            // Same request shape as chooseSecondNum without the combo id; the result is null when
            // there is no user, no reply or an unparsable reply.
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + BASE_URL);
            if (jsonRes != null && !jsonRes.equals("")) {
                try {
                    sr = JSONUtil.fromJson(jsonRes, SimpleResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }

    /**
     * 选择套餐
     * @param comboId
     * @return 查询中有错误发生，返回null
     */
    public SimpleResult chooseSecondCombo(final String comboId) {
        SimpleResult sr = null;
        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();

        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", CHOOSESECONDCOMBO_URL);
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            // Only the combo id names the target; no second number is sent with this request.
            clienthelper.addParam("comboId", comboId);
            clienthelper.addParam("productId", "1");
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + BASE_URL);
            if (jsonRes != null && !jsonRes.equals("")) {
                try {
                    sr = JSONUtil.fromJson(jsonRes, SimpleResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }

    @Override
    public String getAuthCode(String phoneNum) {
        String res = null;
        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();

        // A logged-in user is required even though none of its fields are sent: hostNumber carries
        // the phoneNum argument, no password goes out, and the request uses type 1 on the userctrl
        // path.
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", "getAuthCode");
            clienthelper.addParam("hostNumber", phoneNum);
            clienthelper.addParam("type", "1");
            clienthelper.addParam("productId", "1");
            res = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
            // The raw reply text is logged and returned unparsed, so callers receive the server's
            // JSON as a string; null means no user or no reply.
            if (null != res) {
                BaseHelper.log(NumManagerNetImpl.class.getSimpleName(), res);
            }
        }
        return res;
    }

    @Override
    public SimpleResult changePhoneNum(String newTelephone, String password, String authcode) {
        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", "userChangeTelePhone");
            clienthelper.addParam("hostNumber", user.getAlias());
            // The password sent is the argument, not the stored user's, while hostNumber is still
            // the stored alias.
            clienthelper.addParam("password", password);
            clienthelper.addParam("newTelephone", newTelephone);
            clienthelper.addParam("authcode", authcode);
            clienthelper.addParam("productId", "1");
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
            // Only null is screened here, so an empty reply reaches the JSONObject constructor,
            // which throws JSONException, and the method falls through to return null.
            if (null != jsonRes) {
                BaseHelper.log(NumManagerNetImpl.class.getSimpleName(), jsonRes);
                try {
                    JSONObject json = new JSONObject(jsonRes);
                    SimpleResult s = new SimpleResult();
                    // A numeric code such as 0 becomes result code 0; a missing code or infomsg
                    // key throws JSONException and yields null, but a non-numeric code throws
                    // NumberFormatException, which the catch below does not handle, so it reaches
                    // the caller.
                    s.setResultCode(Integer.valueOf(json.get("code").toString()));
                    s.setResultDescription(json.get("infomsg").toString());
                    return s;
                } catch (JSONException e) {
                }
            }
        }

        return null;
    }

    @Override
    public List<NumberResource> getResourceTypes() {
        List<NumberResource> list = null;

        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", GETRESOURCETYPES_URL);
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("productId", "1");
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + BASE_URL);
            if (jsonRes != null && !jsonRes.equals("")) {
                try {
                    JSONObject jb = new JSONObject(jsonRes);
                    // Same flow as getNumberTypes but reading the resourceTypes key; the result is
                    // again a fixed-size list.
                    String numbers = jb.get("resourceTypes").toString();

                    NumberResource[] ints = JSONUtil.fromJson(numbers, NumberResource[].class);

                    list = Arrays.asList(ints);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    @Override
    public SimpleResult unbindPhoneNum() {
        SimpleResult result = null;

        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", "relieveSecondNumber");
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("productId", "1");
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
            // Only null is screened and there is no try block, so what happens with an empty or
            // malformed reply is decided by JSONUtil.fromJson alone.
            if (jsonRes != null) {
                result = JSONUtil.fromJson(jsonRes, SimpleResult.class);
            }
        }
        return result;
    }

    @Override
    public SimpleResult cancelCombo() {
        SimpleResult result = null;

        UserManager um = UserManager.getInstance();
        SecUser user = um.getUserNow();
        if (user != null) {
            HttpClientHelper clienthelper = new HttpClientHelper();
            clienthelper.addParam("action", "cancelChangePricePackage");
            clienthelper.addParam("hostNumber", user.getAlias());
            clienthelper.addParam("password", user.getPassword());
            clienthelper.addParam("productId", "1");
            String jsonRes = clienthelper.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
            // Handled like unbindPhoneNum: the reply goes to JSONUtil.fromJson unguarded, and the
            // result is null only when there is no user or no reply.
            if (jsonRes != null) {
                result = JSONUtil.fromJson(jsonRes, SimpleResult.class);
            }
        }
        return result;
    }
}
