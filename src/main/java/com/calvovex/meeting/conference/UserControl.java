/*
 * Client for the server's "userctrl" endpoint. It covers entering the app, verification codes,
 * registration, login and logout, changing and resetting the password, user-info and version
 * queries, feedback, second-number settings and payment orders. Most methods build a SimplePost
 * from fields of UserInfo, execute it synchronously, log the reply and return it; the JSON
 * registration uses HttpClientHelper instead. queryUserInfo and login also parse the "~"-separated
 * reply body and write fields back into the UserInfo they are given, so they change the caller's
 * object as well as returning a string.
 */
package com.calvovex.meeting.conference;

import android.content.Context;

import com.calvovex.alipayPlugin.Product;
import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.meeting.server.SimplePost;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * UserControl 用户API
 */
public class UserControl
{

    private static final String TAG = "UserControl";

    /**
     * Field separator of the text replies parsed by queryUserInfo and login; for example "0~1~138"
     * splits into three fields.
     */
    public static final String USER_INFO_SPLIT = "~";

    /**
     * Several codes share a value: "1" is FAIL, LESS_THAN_MIN and PASSWORD_ERROR, and SUCCESS
     * equals OK. The constant a caller picks only names the meaning it expects.
     */
    public static final String OK = "0";

    public static final String FAIL = "1";

    public static final String SUCCESS = OK;

    public static final String LESS_THAN_MIN = "1";

    public static final String EMPTY = "";

    /**
     * 禁止拨打第二号码
     */
    public static final String BAN_SECOND_NUN_CALL_IN = "1";

    /**
     * 重新启动第二号码功能
     */
    public static final String RESTART_CALL_IN = "0";

    public static final String PASSWORD_ERROR = "1";

    public static final String baseUri = "userctrl";

    /**
     * 通知服务器用户进入软件
     * 
     * @param user
     * @return 服务器返回结果
     */
    public String enterSoftware(UserInfo user)
    {
        String uri = baseUri;
        String method = "userEnter";
        SimplePost post = new SimplePost(uri, method);
        // Sends device identifiers and the version but no password, and returns the raw reply.
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("channelId", user.getChannelId());
        post.addParam("imei", user.getImei());
        post.addParam("imsi", user.getImsi());
        post.addParam("versionName", user.getVersion());
        post.addParam("clientType", "android");
        String responseStr = post.execute();
        BaseHelper.log(TAG, responseStr);
        return responseStr;
    }

    /**
     * 申请注册验证码
     * 
     * @param phoneNum
     * @throws IOException
     * @throws ClientProtocolException
     */
    public String getAuthCode(String phoneNum) throws ClientProtocolException, IOException
    {
        String uri = baseUri;
        String method = "getAuthCode";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", phoneNum);
        String responseStr = post.execute();
        BaseHelper.log(TAG, responseStr);
        return responseStr;
    }

    public String getAuthCode(UserInfo user) throws ClientProtocolException, IOException
    {
        // Delegates to the string overload with the phone number from user.
        return getAuthCode(user.getPhoneno());
    }

    /**
     * 用验证码注册(文本协议),返回应答主体"状态~..."
     */
    public String registerUser(UserInfo user, String authCode)
    {
        SimplePost post = new SimplePost(baseUri, "userReg");
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        post.addParam("authcode", authCode);
        post.addParam("channelId", user.getChannelId());
        post.addParam("imsi", user.getImsi());
        post.addParam("imei", user.getImei());
        post.addParam("versionName", user.getVersion());
        post.addParam("clientType", "android");
        String result = post.execute();
        BaseHelper.log(TAG, "register: " + result);
        // Unlike most methods here, this returns only the body extracted by
        // HttpUtils.getResultBody, not the raw reply.
        return HttpUtils.getResultBody(result);
    }

    /**
     * JSON registration through the userRegNew action on SERVER_BASE plus "userctrl". It sends
     * email and MAC in addition to the text version's fields, but no verification code. Both the
     * connection and the socket timeout are 10 * 1000 = 10000 ms. Returns null when readHtml
     * yields null; otherwise the reply is mapped to SimpleResult.
     */
    public SimpleResult registerUser(UserInfo user)
    {
        HttpClientHelper httpUtil = new HttpClientHelper();
        httpUtil.addParam("hostNumber", user.getPhoneno());
        httpUtil.addParam("password", user.getPassword());
        httpUtil.addParam("email", user.getEmail());
        httpUtil.addParam("clientType", "android");
        httpUtil.addParam("channelId", user.getChannelId());
        httpUtil.addParam("imsi", user.getImsi());
        httpUtil.addParam("imei", user.getImei());
        httpUtil.addParam("mac", user.getMac());
        httpUtil.addParam("versionName", user.getVersion());
        httpUtil.addParam("action", "userRegNew");

        httpUtil.setConnectionTimeout(10 * 1000);
        httpUtil.setSoTimeout(10 * 1000);

        String result =
                httpUtil.readHtml(InterfaceConfig.SERVER_BASE + UserControl.baseUri);
        SimpleResult registerResult = null;
        if (result == null)
        {
            return registerResult;
        }

        BaseHelper.log(TAG, "register: " + result);
        registerResult = JSONUtil.fromJson(result, SimpleResult.class);

        return registerResult;
    }

    /**
     * Function：queryUserInfo 查询用户信息
     */
    public String queryUserInfo(Context context, UserInfo user)
    {
        String uri = baseUri;
        String method = "userinfoQuery";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        post.addParam("versionName", user.getVersion());
        post.addParam("clientType", "android");
        String result = post.execute();
        String resultBody = HttpUtils.getResultBody(result);
        BaseHelper.log(TAG, "query user infor: " + result);
        String[] resultInfo = resultBody.split(USER_INFO_SPLIT);
        // Only a reply whose first field is all digits is treated as user info. In that case its
        // fields are copied into user and saved with writeUserInfo(context); any other reply
        // leaves user as it was. The raw reply, not the body, is returned in both cases.
        if (resultInfo[0].matches("[0-9]+"))
        {
            parseUserInfo(user, resultInfo);
            user.writeUserInfo(context);
        }
        return result;
    }

    /**
     * Copies a split user-info reply into user by position, and does nothing with fewer than five
     * fields. For example "2~138~1~5.00~30" sets bind status "2", bind number "138", user status
     * "4", balance "5.00" and talk time "30". A bind status outside "0" to "3" leaves the old
     * value unchanged.
     */
    public void parseUserInfo(UserInfo user, String[] infoArr)
    {
        if (infoArr.length >= 5)
        {
            if (infoArr[0].equals("0"))
            {
                user.setBindNumberStatus("0");
            }
            else if (infoArr[0].equals("1"))
            {
                user.setBindNumberStatus("1");
            }
            else if (infoArr[0].equals("2"))
            {
                user.setBindNumberStatus("2");
            }
            else if (infoArr[0].equals("3"))
            {
                user.setBindNumberStatus("3");
            }
            user.setBindNumber(infoArr[1]);

            // Any value other than "0" is stored as "4"; for example "1" and "2" both become "4".
            if (infoArr[2].equals("0"))
            {
                user.setUserStatus("0");
            }
            else
            {
                user.setUserStatus("4");
            }
            user.setBalance(infoArr[3]);
            user.setTalkTimeRemain(infoArr[4]);
            // With nine or more fields, indexes 5 and 7 become the block and blacklist flags,
            // where anything but "0" means true. Indexes 6 and 8 must be decimal integers, or
            // Integer.parseInt throws NumberFormatException.
            if (infoArr.length >= 9)
            {
                if ("0".equals(infoArr[5]))
                {
                    user.setBlockEnable(false);
                }
                else
                {
                    user.setBlockEnable(true);
                }

                user.setBlockNumber(Integer.parseInt(infoArr[6]));

                if ("0".equals(infoArr[7]))
                {
                    user.setBlackEnable(false);
                }
                else
                {
                    user.setBlackEnable(true);
                }
                user.setBlackBlockNumber(Integer.parseInt(infoArr[8]));
            }
            // Index 9 is the next recharge time and index 11 the user type; index 10 is never
            // read.
            if (infoArr.length >= 10)
            {
                user.setNextRechargeTime(infoArr[9]);
            }

            if (infoArr.length >= 12)
            {
                user.setUserType(infoArr[11]);
            }
        }

    }

    /**
     * 用户登录
     * 
     * @param user
     * @return 成功或者失败
     */
    public String login(UserInfo user)
    {
        String uri = baseUri;
        String method = "userLogin";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        post.addParam("channelId", user.getChannelId());
        post.addParam("imsi", user.getImsi());
        post.addParam("imei", user.getImei());
        post.addParam("versionName", user.getVersion());
        post.addParam("clientType", "android");
        BaseHelper.log(TAG, "User login user="+user.getPhoneno());
        String result = post.execute();
        BaseHelper.log(TAG, "User login result="+result);
        String resultBody = HttpUtils.getResultBody(result);
        // In the reply body, a first field of "0" means success, after which the username is set
        // to the phone number. The bind status and number are copied only when exactly four fields
        // arrive; otherwise a log line is written and they keep their previous values.
        String[] resultInfo = resultBody.split(USER_INFO_SPLIT);
        // split drops trailing empty strings, so a length of 0 arises only when the body is
        // nothing but "~" characters, as in "~~". An empty body gives [""], not an empty array.
        // The body is returned in place of the raw reply.
        if (resultInfo.length == 0)
        {
            resultBody = EMPTY;
        }
        else
        {
            if (resultInfo[0].equals("0"))
            {
                user.setUsername(user.getPhoneno());
                if (resultInfo.length != 4)
                {
                    BaseHelper.log(TAG, "server return error: 4 fields is needed.");
                }
                else
                {
                    user.setBindNumberStatus(resultInfo[1]);
                    user.setBindNumber(resultInfo[2]);
                    BaseHelper.log(TAG, "Write second number information. ");
                }
            }
            BaseHelper.log(TAG, "login : " + result);
        }
        return resultBody;
    }

    /**
     * 用户退出
     * 
     * @param user
     * @return 成功或者失败
     */
    public String quit(UserInfo user)
    {
        String uri = baseUri;
        String method = "userLogout";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        String result = post.execute();
        BaseHelper.log(TAG, result);
        if (result.equals("0"))
        {
            result = "0";
        }
        return result;

    }

    /**
     * 用户修改密码
     * 
     * @param user
     * @return 成功或者失败
     */
    public String modifyPassword(UserInfo user, String newPassword)
    {
        String uri = baseUri;
        String method = "pwdModify";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("oldPassword", user.getPassword());
        post.addParam("newPassword", newPassword);
        String result = post.execute();
        BaseHelper.log(TAG, result);

        return result;
    }

    /**
     * 查询最新版本
     * 
     * @return "(version=...&location=...)",失败时返回""
     */
    public String getUpdate(UserInfo user)
    {
        String uri = baseUri;
        String method = "versionQuery";
        SimplePost post = new SimplePost(uri, method);
        // 更多页检查更新时可能尚无旧版登录用户
        if (user != null)
        {
            post.addParam("hostNumber", user.getPhoneno());
        }
        post.addParam("clientType", "android");
        String result = post.execute();
        BaseHelper.log(TAG, result);
        return result;
    }

    /**
     * 重置密码
     * 
     * @param phoneNum 手机号码
     * @param authCode 验证码
     * @param newPasswd 新密码
     * @return 成功或者失败
     */
    public String findPassword(String phoneNum, String authCode, String newPasswd)
    {
        String uri = baseUri;
        String method = "pwdReset";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", phoneNum);
        post.addParam("authcode", authCode);
        post.addParam("newPassword", newPasswd);
        String result = post.execute();
        BaseHelper.log(TAG, result);

        return result;

    }

    /**
     * Delegates to the string overload with the phone number from user; no password is sent, only
     * the verification code and the new password.
     */
    public String findPassword(UserInfo user, String authCode, String newPasswd)
    {
        return findPassword(user.getPhoneno(), authCode, newPasswd);
    }

    public String feedback(UserInfo user, String content)
    {
        String uri = baseUri;
        String method = "adviceUpload";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password ", user.getPassword());
        // Sends the feedback text as opinion together with clientType "android", and returns the
        // raw reply.
        post.addParam("opinion", content);
        post.addParam("clientType", "android");
        String result = post.execute();
        BaseHelper.log(TAG, result);
        return result;
    }

    public String getSecondNumberAvailabe(UserInfo user)
    {
        String uri = baseUri;
        String method = "secondnumberFetch";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password ", user.getPassword());
        String result = post.execute();
        BaseHelper.log(TAG, result);
        return result;
    }

    public String bindSecondNum(UserInfo user, String secondNum)
    {
        String uri = baseUri;
        String method = "secondnumberBind";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password ", user.getPassword());
        post.addParam("secondNumber", secondNum);
        String result = post.execute();
        BaseHelper.log(TAG, result);
        return result;
    }

    /**
     * 设置分机呼入状态
     * 
     * @param user
     * @param status 0允许、1禁止
     */
    public String setSecondNumStatus(UserInfo user, String status)
    {
        String uri = baseUri;
        String method = "secondnumberForbidcallin";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password ", user.getPassword());
        post.addParam("status", status);
        String result = post.execute();
        BaseHelper.log(TAG, result);
        return result;
    }

    /**
     * 获取支付宝订单号
     * 
     * @param user
     * @param product
     * @return 返回订单号
     */
    public String getAlipayOrderNo(UserInfo user, Product product)
    {
        String uri = baseUri;
        String method = "orderUpload";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password ", user.getPassword());
        post.addParam("partner", "YOUR_ALIPAY_PARTNER_ID");
        post.addParam("seller", "YOUR_ALIPAY_PARTNER_ID");
        post.addParam("subject", product.getName());
        post.addParam("body", product.getDescrition());
        post.addParam("total_fee", "" + product.getPrice());
        post.addParam("payChannelCode", "1001");
        String result = post.execute();
        BaseHelper.log(TAG, result);
        // Replies longer than seven characters lose their first seven; a 20-character reply keeps
        // its last 13. A reply of seven characters or fewer is returned whole.
        if (result.length() > 7)
        {
            result = result.substring(7);
        }
        return result;
    }

    /**
     * 获取财付通订单号
     * 
     * @param user
     * @param product
     * @return 返回订单号
     */
    public String getTenpayOrderNo(UserInfo user, Product product)
    {
        String uri = baseUri;
        String method = "orderUpload";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password ", user.getPassword());
        post.addParam("partner", "YOUR_TENPAY_PARTNER_ID");
        post.addParam("seller", "YOUR_TENPAY_PARTNER_ID");
        post.addParam("subject", product.getName());
        post.addParam("body", product.getDescrition());
        post.addParam("total_fee", "" + product.getPrice());
        post.addParam("payChannelCode", "1002");
        String result = post.execute();
        BaseHelper.log(TAG, result);
        if (result.length() > 7)
        {
            result = result.substring(7);
        }
        return result;
    }

    /**
     * 获取神州付订单号
     * 
     * @param user
     * @param product
     * @return 返回订单号
     */
    public String getShenzhoupayOrderNo(UserInfo user, Product product)
    {
        String uri = baseUri;
        String method = "orderUpload";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password ", user.getPassword());
        post.addParam("partner", "YOUR_TENPAY_PARTNER_ID");
        post.addParam("seller", "YOUR_TENPAY_PARTNER_ID");
        post.addParam("subject", product.getName());
        post.addParam("body", product.getDescrition());
        post.addParam("total_fee", "" + product.getPrice());
        post.addParam("payChannelCode", "1003");
        String result = post.execute();
        BaseHelper.log(TAG, result);
        if (result.length() > 7)
        {
            result = result.substring(7);
        }
        return result;
    }

}
