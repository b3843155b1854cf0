/*
 * Wraps the app's account workflows against a remote server. Each network method fills form
 * parameters into a new HttpClientHelper, makes a blocking call to InterfaceConfig.SERVER_BASE
 * plus "userctrl" or "clientctrl", and parses either a tilde-separated body or JSON. The logged-in
 * user and their info are kept as JSON strings in preferences under "userNow" and "userInfoNow".
 * getUserNow and getUserInfoNow read them back, and the check methods use them to gate features.
 * The shared instance made by CreateInstance holds the Context used for preferences, system
 * services, toasts, dialogs and activity launches, and getInstance returns null until
 * CreateInstance has run.
 */
package com.calvovex.secondarynum.activity.usercontrol.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.RegisterActivity;
import com.calvovex.secondarynum.activity.common.entity.GetUpdateResult;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.nummanagement.view.activity.MultiChooseActivity;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.secondarynum.activity.usercontrol.view.activity.UserLoginActivity;
import com.calvovex.util.VersionUtil;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;
import com.pririra.android.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {
	/**
	 * Shared instance, set only by the first CreateInstance call; later calls with a different
	 * Context keep the first one.
	 */
	private static UserManager instance;
	/**
	 * Used for preferences, system services and analytics, and also to show toasts and dialogs and
	 * start activities in the check methods.
	 */
	private Context context;
	
	private UserManager(){}
	/**
	 * Public, so callers can also build separate managers that bypass the shared instance.
	 */
	public UserManager(Context context){
		this.context=context;
	}
	
	/**
	 * The null check gives create-once behaviour; there is no synchronization around it.
	 */
	public static void CreateInstance(Context context){
		if(instance==null){
			instance=new UserManager(context);
		}
	}
	
	public static UserManager getInstance(){
		return instance;
	}
	
	/**
	 * 登陆
	 * @param user
	 * @return
	 */
	public String login(SecUser user){
		// Sends the credentials plus device identifiers (channel, IMSI, IMEI, version). readHtml
		// blocks, so the calling thread waits for the server.
		HttpClientHelper httpClient = new HttpClientHelper();
		httpClient.addParam("action", "userLogin");
		httpClient.addParam("hostNumber", user.getAlias());
		httpClient.addParam("password", user.getPassword());
		httpClient.addParam("channelId", getChannelId() );
		httpClient.addParam("imsi", getImsi());
		httpClient.addParam("imei", getImei());
		httpClient.addParam("versionName", getVersion());
		httpClient.addParam("clientType", "android");
		httpClient.addParam("productId", "1");
		
		String result=httpClient.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		
		// An empty body after getResultBody is treated as failure and returns "".
		result=HttpUtils.getResultBody(result);
		if(result.equals("")){
			return "";
		}
		// String.split drops trailing empty strings, so a body made only of tildes, such as "~~",
		// gives length 0 and is caught below.
		String[] resultInfo=result.split("~");
		if(resultInfo.length==0){
			return "";
		}
		// Example: body "0~msg~B" splits into ["0","msg","B"], so "B" is stored as the bind number
		// and "0" is returned. Any other first field returns the second field instead, so "5~bad"
		// returns "bad". A success body needs at least three fields.
		if(resultInfo[0].equals("0")){
			//保存bindnumber
			user.setBindNumber(resultInfo[2]);
			// Persists the user and sets the push alias before the refresh thread starts, so the
			// thread's getUserInfo re-saves this same user.
			setUserNow(user);
			MobclickAgent.onEvent(context, "loginsuccess");
			
			// The info refresh runs in the background, so login returns before "userInfoNow" is
			// updated, and a checkUserBind made right away reads whatever info was stored earlier.
			Thread t=new RefreshUserInfoThread(user);
			t.start();
			return "0";
		}else{
			return resultInfo[1];
		}
	}
	
	/**
	 * 获取用户信息
	 * @return
	 */
	public SecUserInfo getUserInfo(SecUser user){
		// Expects a JSON body with a code. "0" stores the info, re-saves the user and sets the
		// push alias. "-11" clears the stored user but not the stored info, and returns null.
		// Other codes return the info without storing it. A null user, a null response or JSON
		// that will not parse gives null.
		if(user!=null){
			HttpClientHelper http=new HttpClientHelper();
			http.addParam("hostNumber", user.getAlias());
			http.addParam("password", user.getPassword());
			http.addParam("versionName", getVersion());
			http.addParam("clientType", "android");
			http.addParam("action", "getUserInfo");
			http.addParam("productId", "1");
			
			String result = http.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
			if(result!=null){
				
				SecUserInfo info=JSONUtil.fromJson(result, SecUserInfo.class);
				if(info!=null){
					if(info.getCode().equals("0")){
						setUserInfoNow(info);
						PreferenceUtil preferenceUtil=new PreferenceUtil(context);
						//更新账号信息
						preferenceUtil.setPreference("userNow", JSONUtil.toJson(user));
						JPushInterface.setAliasAndTags(context, user.getAlias(), null);
						return info;
						
					}else if(info.getCode().equals("-11")){
						clearUserNow();
						return null;
					}else{
						return info;
					}
				}
			}

		}
		return null;
	}
	
	/**
	 * 获取用户信息
	 * @param resultInfo
	 * @return
	 */
	public SecUserInfo parseUserInfo(String[] resultInfo){
		// Works on fields that are already split. Field positions are: 0 bind status, 1 bind
		// number, 2 user status, 3 balance, 4 talk time, 5 to 8 block settings, 9 next recharge
		// time, 11 user type and 12 SMS remain. Index 10 is not read. With fewer than five fields
		// an empty SecUserInfo is returned and the stored user is left untouched.
		SecUserInfo userinfo=new SecUserInfo();
		if(resultInfo.length>=5){
			// Only "0" to "3" are copied, so any other value leaves the bind status unset.
			if(resultInfo[0].equals("0")){
				userinfo.setBindNumberStatus("0");
			}else if(resultInfo[0].equals("1")){
				userinfo.setBindNumberStatus("1");
			}else if(resultInfo[0].equals("2")){
				userinfo.setBindNumberStatus("2");
			}else if(resultInfo[0].equals("3")){
				userinfo.setBindNumberStatus("3");
			}
			userinfo.setBindNumber(resultInfo[1]);
			SecUser user=getUserNow();
			if(user!=null&&userinfo.getBindNumber()!=null){
				user.setBindNumber(userinfo.getBindNumber());
			}
			// Runs even when no user is stored; setUserNow(null) then writes "" and moves the push
			// alias to the MAC address.
			setUserNow(user);
			
			// Every value other than "0" maps to "4"; for example, "2" becomes "4".
			if(resultInfo[2].equals("0")){
				userinfo.setUserStatus("0");
			}else{
				userinfo.setUserStatus("4");
			}
			userinfo.setBalance(resultInfo[3]);
			userinfo.setTalkTimeRemain(resultInfo[4]);
			// The block fields are read only when there are at least nine fields. Integer.parseInt
			// throws NumberFormatException on non-numeric counts.
			if(resultInfo.length>=9){
				// "0" disables the setting and any other value enables it; the same rule applies
				// to the black-list flag.
				if("0".equals(resultInfo[5])){
					userinfo.setBlockEnable(false);
				}else{
					userinfo.setBlockEnable(true);
				}
				userinfo.setBlockNumber(Integer.parseInt(resultInfo[6]));
				
				if("0".equals(resultInfo[7])){
					userinfo.setBlackEnable(false);
				}else{
					userinfo.setBlackEnable(true);
				}
				
				userinfo.setBlackBlockNumber(Integer.parseInt(resultInfo[8]));
				
			}
			//更新下次结算时间
			if(resultInfo.length>=10){
				userinfo.setNextRechargeTime(resultInfo[9]);
			}
			//用户类型
			if(resultInfo.length>=12){
				userinfo.setUserType(resultInfo[11]);
			}
			//获取剩余短信量
			if(resultInfo.length>=13){
				userinfo.setSmsRemain(resultInfo[12]);
			}
			
		}
		return userinfo;
	}
	
	/**
	 * 免密码注册
	 * @param user
	 * @return
	 */
	public SimpleResult registerUserForPass(SecUser user){
		// Registers with the number alone, using 10-second connect and read timeouts. Result code
		// 0 logs an event and sets "olduser", which checkUserLogin reads to tag its analytics as
		// old or new.
		HttpClientHelper httpUtil=new HttpClientHelper();
		httpUtil.addParam("hostNumber", user.getAlias());
		httpUtil.addParam("clientType", "android");
		httpUtil.addParam("versionName", getVersion());
		httpUtil.addParam("productId", "1");
		httpUtil.addParam("action","userRegPass");
		httpUtil.setConnectionTimeout(10000);
		httpUtil.setSoTimeout(10000);
		
		String result=httpUtil.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		if(result==null){
			return null;
		}else{
			//解析
			SimpleResult simpleResult=JSONUtil.fromJson(result, SimpleResult.class);
			if(simpleResult==null){
				return null;
			}
			if(simpleResult.getResultCode()==0){
				 MobclickAgent.onEvent(context,  "registersuccess");
				 PreferenceUtil preferenceUtil=new PreferenceUtil(context);
				 preferenceUtil.setPreference("olduser", true);	
			}
			return simpleResult;
		}
	}
	
	/**
	 * 激活奖励
	 * @param user
	 * @return
	 */
	public SimpleResult getMoney(SecUser user){
		// Follows the same flow as registerUserForPass but uses action "follow" with a fixed
		// channel value; the success side effects are identical.
		HttpClientHelper httpUtil=new HttpClientHelper();
		httpUtil.addParam("hostNumber", user.getAlias());
		httpUtil.addParam("password", user.getPassword());
		httpUtil.addParam("channel","新浪微博:weibo");
		httpUtil.addParam("action","follow");
		httpUtil.addParam("productId", "1");
		httpUtil.setConnectionTimeout(10000);
		httpUtil.setSoTimeout(10000);
		
		String result=httpUtil.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		if(result==null){
			return null;
		}else{
			//解析
			SimpleResult simpleResult=JSONUtil.fromJson(result, SimpleResult.class);
			if(simpleResult==null){
				return null;
			}
			if(simpleResult.getResultCode()==0){
				 MobclickAgent.onEvent(context,  "registersuccess");
				 PreferenceUtil preferenceUtil=new PreferenceUtil(context);
				 preferenceUtil.setPreference("olduser", true);	
			}
			return simpleResult;
		}
	}
	
	/**
	 * 获取验证码
	 * @param user
	 * @return
	 */
	public SimpleResult getAuthCode(SecUser user){
		// Uses type "1", while retrievePWD sends the same action with type "0". No timeouts are
		// set, so the helper's defaults apply.
		HttpClientHelper http=new HttpClientHelper();
		http.addParam("action", "getAuthCode");
		http.addParam("hostNumber", user.getAlias());
		http.addParam("type", "1");
		http.addParam("productId", "1");
		
		String result=http.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		if(result==null){
			return null;
		}else{
			//解析
			SimpleResult simpleResult=JSONUtil.fromJson(result, SimpleResult.class);
			if(simpleResult==null){
				return null;
			}else{
				return simpleResult;
			}
		}
	}
	
	/**
	 * 分享软件
	 * @param user
	 * @return
	 */
	public SimpleResult sendMoney(SecUser user){
		// The only one of these calls that goes to "clientctrl". The channel is taken from the
		// user object.
		HttpClientHelper httpUtil=new HttpClientHelper();
		httpUtil.addParam("hostNumber", user.getAlias());
		httpUtil.addParam("password", user.getPassword());
		httpUtil.addParam("channel",user.getChannel());
		httpUtil.addParam("action","softwareShare");
		httpUtil.addParam("productId", "1");
		httpUtil.setConnectionTimeout(10000);
		httpUtil.setSoTimeout(10000);
		
		String result=httpUtil.readHtml(InterfaceConfig.SERVER_BASE+"clientctrl");
		if(result==null){
			return null;
		}else{
			//解析
			SimpleResult simpleResult=JSONUtil.fromJson(result, SimpleResult.class);
			if(simpleResult==null){
				return null;
			}
			if(simpleResult.getResultCode()==0){
				 MobclickAgent.onEvent(context,  "registersuccess");
				 PreferenceUtil preferenceUtil=new PreferenceUtil(context);
				 preferenceUtil.setPreference("olduser", true);	
			}
			return simpleResult;
		}
	}
	/**
	 * 判断号码是否存在
	 * @param user
	 * @return
	 */
	public SimpleResult judgePhoneNum(SecUser user){
		// Result code 0 here also sets the "olduser" flag and logs the registration event.
		HttpClientHelper httpUtil=new HttpClientHelper();
		httpUtil.addParam("hostNumber", user.getAlias());
		httpUtil.addParam("action","userExist");
		httpUtil.addParam("productId", "1");
		httpUtil.setConnectionTimeout(10000);
		httpUtil.setSoTimeout(10000);
		
		String result=httpUtil.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		if(result==null){
			return null;
		}else{
			//解析
			SimpleResult simpleResult=JSONUtil.fromJson(result, SimpleResult.class);
			if(simpleResult==null){
				return null;
			}
			if(simpleResult.getResultCode()==0){
				 MobclickAgent.onEvent(context,  "registersuccess");
				 PreferenceUtil preferenceUtil=new PreferenceUtil(context);
				 preferenceUtil.setPreference("olduser", true);	
			}
			return simpleResult;
		}
	}
	/**
	 * 找回密码
	 * @param user
	 * @return
	 */
	public SimpleResult retrievePWD(SecUser user){
		// Only requests a code and returns the parsed result; it writes nothing locally.
		HttpClientHelper httpUtil=new HttpClientHelper();
		httpUtil.addParam("hostNumber", user.getAlias());
		httpUtil.addParam("clientType", "android");
		httpUtil.addParam("action", "getAuthCode");
		httpUtil.addParam("productId", "1");
		httpUtil.addParam("type", "0");
		httpUtil.setConnectionTimeout(10000);
		httpUtil.setSoTimeout(10000);
		
		String result=httpUtil.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		if(result==null){
			return null;
		}else{
			//解析
			SimpleResult simpleResult=JSONUtil.fromJson(result, SimpleResult.class);
			if(simpleResult==null){
				return null;
			}
			return simpleResult;
		}
	}
	
	/**
	 * 注册用户
	 * @param user
	 * @return
	 */
	public SimpleResult registerUser(SecUser user){
		// Sends the same device identifiers as login. Success marks the device as having an old
		// user.
		HttpClientHelper httpUtil=new HttpClientHelper();
		httpUtil.addParam("hostNumber", user.getAlias());
		httpUtil.addParam("password", user.getPassword());
		httpUtil.addParam("clientType", "android");
		httpUtil.addParam("productId", "1");
		httpUtil.addParam("channelId",getChannelId());
		httpUtil.addParam("imsi",getImsi());
		httpUtil.addParam("imei",getImei());
		httpUtil.addParam("versionName", getVersion());
		httpUtil.addParam("action","userRegWithPass");
		httpUtil.setConnectionTimeout(10000);
		httpUtil.setSoTimeout(10000);
		
		String result=httpUtil.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		if(result==null){
			return null;
		}else{
			//解析
			SimpleResult simpleResult=JSONUtil.fromJson(result, SimpleResult.class);
			if(simpleResult==null){
				return null;
			}
			if(simpleResult.getResultCode()==0){
				 MobclickAgent.onEvent(context,  "registersuccess");
				 PreferenceUtil preferenceUtil=new PreferenceUtil(context);
				 preferenceUtil.setPreference("olduser", true);	
			}
			return simpleResult;
		}
	}
	

	public String getImei(){
		TelephonyManager phoneManager=((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)); 
		String phoneInfo="";
		phoneInfo=phoneManager.getSubscriberId();//手机用户唯一标识
		if(StringUtils.isEmpty(phoneInfo)){
			//没有插卡
		}
		// This value is what the method returns, and it is sent as the "imei" parameter by login,
		// registerUser and enterSoftware.
		phoneInfo=phoneManager.getDeviceId();
		return phoneInfo;
	}
	
	/**
	 * 获取imsi号
	 * @return
	 */
	public String getImsi(){
		TelephonyManager phoneManager=((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)); 
		String phoneInfo="";
		phoneInfo=phoneManager.getSubscriberId();//手机用户唯一标识
		// A value that StringUtils.isEmpty reports as empty is replaced with "", so callers get ""
		// rather than an empty result from the service.
		if(StringUtils.isEmpty(phoneInfo)){
			phoneInfo="";
		}
		return phoneInfo;
	}
	/**
	 * 获取移动设备唯一标识符MAC地址
	 * @return
	 */
	public String getMac(){
		// Returns "" when there is no WifiManager or no connection info; a null from getMacAddress
		// passes through unchanged.
		String macAddress="";
		WifiManager wifimanager =(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(wifimanager!=null){
			WifiInfo wi= wifimanager.getConnectionInfo();
			if(wi!=null){
				macAddress=wi.getMacAddress();
			}
			
			
		}
		if(macAddress!=null&&!macAddress.equals("")){
			//获得wifi的mac地址去掉 ":"
			macAddress=macAddress.replaceAll(":", "");
		}
		return macAddress;
	}
	
	public String getVersion(){
		// Stays "" when the package lookup throws NameNotFoundException.
		String version="";
		//获取应用版本名称
		try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		return version;
	}
	
	   /**
     * 得到渠道号
     * 
     * @return
     */
    public String getChannelId() {
        BufferedReader reader = null;
        String channelId = "";

        try {
            // Reads the asset line by line and returns the first line not starting with "#". For
            // example, lines "#test" then "abc" give "abc". A missing asset or an I/O error is
            // caught and yields "".
            String marketFileName = "market_channel.id";
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(marketFileName)));
            String tmpStr = null;
            while ((tmpStr = reader.readLine()) != null) {
                // 以#开头的渠道号不做渠道使用
                if (!tmpStr.startsWith("#")) {
                    channelId = tmpStr;
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader in every case, including a break or an exception; a failed close
            // is only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return channelId;
    }
	/**
	 * 判断用户是否已登录,并已绑定
	 * @return
	 */
	public boolean checkUserLoginBind(String from,boolean show){
		// The && short-circuits, so the bind check and its dialog run only when a user is stored.
		if(checkUserLogin(from,show)&&checkUserBind(from, show)){
			return true;
		}
		return false;
	}
	
	public boolean checkUserLoginBind(String from){
		return checkUserLoginBind(from,true);
	}
	/**
	 * 判断用户是否已登录
	 * @return
	 */
	public boolean checkUserLogin(String from, boolean show){
		boolean result=false;
		// With no stored user, show controls only the toast. The register or login screen is
		// always opened, and a "login" analytics event tagged with userType and from is always
		// sent.
		if(getUserNow()==null){
			if(show){
				Toast.makeText(context, "此功能需要登录,请登录", Toast.LENGTH_SHORT).show();
			}
			
			// Because isFirst flips its flag, only the first-ever unauthenticated check opens
			// RegisterActivity; every later one opens UserLoginActivity.
			if(isFirst()){
				//首次使用
				Intent intent=new Intent(context,RegisterActivity.class);
				context.startActivity(intent);
			}else{
				
				Intent intent=new Intent(context,UserLoginActivity.class);
				context.startActivity(intent);
			}
			
			PreferenceUtil preferenceUtil=new PreferenceUtil(context);
			Boolean isOld=preferenceUtil.getBoolean("olduser", false);
			String userType="";
			if(isOld){
				userType="old";
			}else{
				userType="new";
			}
			

			Map<String, String> analyticsMap = new HashMap<String, String>();

			analyticsMap.put("userType", userType);
			analyticsMap.put("from", from);
			MobclickAgent.onEvent(context, "login", analyticsMap);
		}else{
			result=true;
		}
		return result;
	}

	/**
	 * Reads "isFirst1" with a default of true and then writes false, so this returns true only on
	 * its first call on a device.
	 */
	private boolean isFirst(){
		PreferenceUtil preferenceUtil=new PreferenceUtil(context);
		Boolean first= preferenceUtil.getBoolean("isFirst1", true);
		preferenceUtil.setPreference("isFirst1", false);
		return first;
	}
	
	/**
	 * 判断用户是否登录
	 * @param from
	 * @param show
	 * @return
	 */
	public boolean checkUserIsLogin(String from,boolean show){
		// A plain check on the stored user, with no toast, navigation or analytics.
		if(getUserNow()!=null){
			return true;
		}
		return false;
	}
	public boolean checkUserIsLogin(String from){
		return checkUserIsLogin(from,true);
	}
	
	public boolean checkUserLogin(String from){
		return checkUserLogin(from,true);
	}
	
	public boolean checkUserBind(String from){
		return checkUserBind(from, true);
	}
	
	/**
	 * 判断用户是否已经有绑定的第二号码
	 * @return 已绑定为true,否则false
	 */
	public boolean checkUserBind(String from,boolean show){
		// Returns false with no dialog when no info is stored. Returns false, and shows the dialog
		// if show is set, when the bind status is "3". Any other status, including an unset one,
		// returns true.
		SecUserInfo userinfo=getUserInfoNow();
		boolean result=false;
		if(userinfo!=null){
			if("3".equals(userinfo.getBindNumberStatus())){
				if(show){
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setTitle("选号激活");
					builder.setMessage("您尚未绑定第二号码,请绑定第二号码");
					builder.setPositiveButton("选号激活", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The positive button opens MultiChooseActivity so the user can pick a
							// number.
							Intent intent=new Intent(context,MultiChooseActivity.class);
							context.startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}

			}else{
				result=true;
			}
		}
		return result;
	}
	
	public SecUserInfo getUserInfoNow(){
		PreferenceUtil preferenceUtil=new PreferenceUtil(context);
		String userInfoStr=preferenceUtil.getString("userInfoNow");
		// An empty stored string means no info; otherwise the JSON is parsed back into
		// SecUserInfo.
		if(userInfoStr.equals("")){
			return null;
		}else{
			SecUserInfo info=JSONUtil.fromJson(userInfoStr, SecUserInfo.class);
			return info;
		}
	}
	
	public void setUserInfoNow(SecUserInfo userinfo){
		PreferenceUtil preferenceUtil=new PreferenceUtil(context);
		// null is stored as "", which getUserInfoNow then reports as null.
		if(userinfo==null){
			preferenceUtil.setPreference("userInfoNow", "");
			
		}else{
			preferenceUtil.setPreference("userInfoNow", JSONUtil.toJson(userinfo));
		}
	}

	
	public SecUser getUserNow(){
		PreferenceUtil preferenceUtil=new PreferenceUtil(context);
		String userStr=preferenceUtil.getString("userNow");
		if(userStr.equals("")){
			return null;
		}else{
			SecUser user=JSONUtil.fromJson(userStr, SecUser.class);
			return user;
		}
	}
	
	public void setUserNow(SecUser user){
		PreferenceUtil preferenceUtil=new PreferenceUtil(context);
		// Clearing the user also moves the push alias to the device MAC; storing a user aliases
		// push to that user's alias.
		if(user==null){
			preferenceUtil.setPreference("userNow", "");
			JPushInterface.setAliasAndTags(context, getMac(), null);
		}else{
			preferenceUtil.setPreference("userNow", JSONUtil.toJson(user));
			JPushInterface.setAliasAndTags(context, user.getAlias(), null);
		}
	}
	
	/**
	 * Unlike setUserNow(null), this leaves the push alias and "userInfoNow" unchanged.
	 */
	public void clearUserNow(){
		PreferenceUtil preferenceUtil=new PreferenceUtil(context);
		preferenceUtil.setPreference("userNow", "");
	}
	
	/**
	 * 获取可用第二号码列表
	 * @param user
	 * @return
	 */
	public List<String> getSecondNumberAvailabe(SecUser user){
		// Returns an empty list when there is no response or the body is empty.
		List<String> resultList=new ArrayList<String>();
		
		HttpClientHelper httpClient = new HttpClientHelper();
		httpClient.addParam("action", "secondnumberFetch");
		httpClient.addParam("hostNumber", user.getAlias());
		httpClient.addParam("password", user.getPassword());
		
		String result=httpClient.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		if(result==null){
			return resultList;
		}
		result=HttpUtils.getResultBody(result);
		if(result.equals("")){
			return resultList;
		}
		String[] results=result.split("~");
		for(String number:results){
			resultList.add(number);
		}
		// 第一项为结果码,不是号码
		if(resultList.size()>0){
			resultList.remove(0);
		}
		return resultList;
	}
	
	/**
	 * 绑定第二号码
	 * @param user
	 * @return
	 */
	public String bindSecondNum(SecUser user,String secondNum){
		HttpClientHelper httpClient = new HttpClientHelper();
		httpClient.addParam("action", "secondnumberBind");
		httpClient.addParam("hostNumber", user.getAlias());
		httpClient.addParam("password", user.getPassword());
		httpClient.addParam("secondNumber", secondNum);
		httpClient.addParam("productId", "1");
		
		String result=httpClient.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		
		if(result==null){
			return null;
		}else{
			result=HttpUtils.getResultBody(result);
			String[] results=result.split("~");
			if(results.length>0){
				// Success here is code "1", unlike login's "0". The stored user gets the new
				// number, and the first field is returned either way.
				if(results[0].equals("1")){					//保存第二号码
					SecUser userNow=getUserNow();
					if(userNow!=null&&secondNum!=null){
						userNow.setBindNumber(secondNum);
					}
					setUserNow(userNow);
				}
				return results[0];
			}else{
				return null;
			}
		}
	}
	
	/**
	 * 修改密码
	 * @param hostnumber
	 * @param oldPassword
	 * @return
	 */
	public String modifyPassword(String hostnumber,String oldPassword,String newPassword){
		// Returns the raw response unparsed. The new password is sent under both "password" and
		// "newPassword".
		HttpClientHelper http=new HttpClientHelper(); 
		http.addParam("action", "pwdModify");
		http.addParam("password", newPassword);
		http.addParam("hostNumber", hostnumber);
		http.addParam("oldPassword", oldPassword);
		http.addParam("newPassword", newPassword);
		http.addParam("productId", "1");
		
		String result=http.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		return result;
	}
	
	/**
	 * 进入软件
	 * @return
	 */
	public String enterSoftware(){
		// The push alias is set to the MAC address before the request, so it is in place even if
		// the call fails; the raw response is returned.
		String mac=getMac();
		JPushInterface.setAliasAndTags(context, mac, null);
		
		HttpClientHelper httpClient = new HttpClientHelper();
		httpClient.addParam("channelId", getChannelId() );
		httpClient.addParam("imei", getImei());
		httpClient.addParam("imsi", getImsi());
		httpClient.addParam("mac",mac);
		httpClient.addParam("versionName", getVersion());
		httpClient.addParam("action", "userEnter");
		httpClient.addParam("clientType", "android");
		httpClient.addParam("productId", "1");
		
		String result=httpClient.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		return result;
	}
	
	/**
	 * 获取新浪分享时的信息
	 * @return
	 */
	public String getSharedContent(){
		HttpClientHelper httpClient = new HttpClientHelper();
		httpClient.addParam("action", "getfollowText" );
		
		String result=httpClient.readHtml(InterfaceConfig.SERVER_BASE+"clientctrl");
		// A null response becomes "", so callers never get null.
		if(result==null){
			result="";
		}
		return result;
	}
	
	/**
	 * 获取是否有新版本更新
	 * @return
	 */
	public GetUpdateResult getUpdate(){
		HttpClientHelper http=new HttpClientHelper();
		http.addParam("clientType", "android");
		http.addParam("productId", 1);
		http.addParam("versionNumber",VersionUtil.getVersionCode(context));
		http.addParam("action", "getCurrentVersion");
		http.addParam("productId", "1");
		
		// A null response gives null; otherwise the JSON is parsed into GetUpdateResult.
		String result=http.readHtml(InterfaceConfig.SERVER_BASE+"userctrl");
		if(result==null){
			return null;
		}else{
			GetUpdateResult getUpdateResult= JSONUtil.fromJson(result, GetUpdateResult.class, "000");
			return getUpdateResult;
		}
	}
	
	/**
	 * Holds the user captured at login. run() performs the blocking getUserInfo call off the
	 * caller's thread and stores its result.
	 */
	private class RefreshUserInfoThread extends Thread{
		private SecUser user;
		public RefreshUserInfoThread(SecUser user){
			this.user=user;
		}
		
		@Override
		public void run() {
			getUserInfo(user);
			// The thread was created without a Runnable, so Thread.run here does nothing further.
			super.run();
		}
	}
	
	/**
	 * 改变服务器链接
	 * @param type
	 */
	public void changeServerSettings(int type){
		// The type is saved before the switch, so unknown values are persisted even though they
		// leave InterfaceConfig unchanged. Every request method builds its URL at call time, so
		// later calls use the new SERVER_BASE.
		PreferenceUtil pref = new PreferenceUtil(context);
		pref.setPreference("serverSettings", type);//保存
		switch (type) {
		case 0:
			InterfaceConfig.SERVER_BASE="http://203.0.113.4:8080/MCSSECNUM/";
			InterfaceConfig.SERVER_NAME="203.0.113.4";
			InterfaceConfig.SMS_SERVER = "203.0.113.9";
			InterfaceConfig.WEBSITE_BASE="http://www.secondnum.example/";
			InterfaceConfig.PAYCENTER_BASE="http://203.0.113.7/payCenter/";
			break;
		case 1:
			InterfaceConfig.SERVER_BASE="http://203.0.113.168:8080/MCSSECNUM/";
			InterfaceConfig.SERVER_NAME="203.0.113.168";
			InterfaceConfig.SMS_SERVER = "192.168.12.163";
			InterfaceConfig.WEBSITE_BASE="http://www.secondnum.example/";
			InterfaceConfig.PAYCENTER_BASE="http://203.0.113.168:8080/payCenter/";
			break;
		default:
			break;
		}
	}
	
	public int getServerSettings(){
		PreferenceUtil pref = new PreferenceUtil(context);
		int type = pref.getInt("serverSettings", 0);
		return type;
	}
	
	public void setServerSettings(){
		PreferenceUtil pref = new PreferenceUtil(context);
		// Reapplies the saved choice, defaulting to 0, so the static InterfaceConfig fields match
		// what was last selected.
		int type=pref.getInt("serverSettings", 0);
		changeServerSettings(type);
	}
}
