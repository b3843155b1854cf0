/*
 * Sends call and call-history requests for the current user to the conference server, and keeps a
 * few values in preferences. Instance methods read the logged-in user from a UserManager on each
 * call and post through SimplePost to the conferencectrl path. The static methods take a Context
 * or SecUser and use HttpClientHelper against InterfaceConfig.SERVER_BASE. The static queryHistory
 * stores fetched records under the "dialLog" preference, which getHistory later reads back, so
 * getHistory only sees server data after queryHistory has run. The default dial method is saved
 * and read under "DefaultDialMethod".
 */
package com.calvovex.secondarynum.activity.dial.controller;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.conference.ConferenceHistory;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.meeting.server.SimplePost;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.PreferenceUtil;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialManager {

	public static final String OK="0";
	public static final String PASSWORD_ERROR="1";
	public static final String SUCCESS="0";
	public static final String EMPTY = "";
	/**
	 * Log tag passed to BaseHelper.log for the responses logged in this class.
	 */
	private static final String TAG = "ConferenceControl";
	/**
	 * Path segment given to SimplePost by the instance methods and appended to SERVER_BASE by the
	 * static removeHistory.
	 */
	public static final String baseUri = "conferencectrl";
	private UserManager userManager;
	
	
	public DialManager (Context context){
		// Held for the object's lifetime; each request calls getUserNow, so it uses whoever is
		// logged in at that moment.
		userManager=new UserManager(context);		
	}		
	
	/**
	 * 发起呼叫请求
	 * 
	 * @param memberNo
	 * @return
	 */
	public String callMember(String memberNo){
		SimplePost post = new SimplePost(baseUri, "memberCall");
		SecUser user = userManager.getUserNow();
		post.addParam("hostNumber", user.getAlias());
		post.addParam("password", user.getPassword());	
		post.addParam("partyNumber ", memberNo);
		post.addParam("productId", "1");
		String result = post.execute();
		BaseHelper.log(TAG, result);
		if (result.equals(OK)) {
			result = SUCCESS;
		}

		return result;
	}
	/**
	 * 发起呼叫请求
	 * 
	 * @param memberNo
	 * @return
	 */
	public String callMember(String... memberNo) {
		String result = SUCCESS;
		// Calls are made one at a time. The first response that is not exactly "result=0" stops
		// the loop and yields EMPTY, so later numbers are never dialed. An empty argument list
		// makes no request and returns SUCCESS.
		for (String string : memberNo) {
			String temp = callMember(string);
			if (!temp.equals("result=" + SUCCESS)) {
				result = EMPTY;
				break;
			}
		}
		return result;
	}

	public String removeHistory(String[] ids) {
		SimplePost post = new SimplePost(baseUri, "recordDelete");
		SecUser user = userManager.getUserNow();
		post.addParam("hostNumber", user.getAlias());
		post.addParam("password", user.getPassword());
		post.addParam("productId", "1");
		// A null array sends an empty recordIds value; otherwise the ids are comma-joined, so
		// {"12","15"} is sent as "12,15".
		if (ids != null) {
			post.addParam("recordIds", StringUtils.join(ids, ","));
		} else {
			post.addParam("recordIds", "");
		}
		String result = post.execute();
		BaseHelper.log(TAG, "History remvoe result=" + result);
		return result;
	}

	public List<String> queryHistory() {
		List<String> historyRecord = new LinkedList<String>();
		SimplePost post = new SimplePost(baseUri, "recordQuery");
		SecUser user = userManager.getUserNow();
		post.addParam("hostNumber", user.getAlias());
		post.addParam("password", user.getPassword());
		post.addParam("productId", "1");
		int maxTry = 3;
		String result = "";
		// The post-decrement runs the body at most three times (maxTry 3, 2 and 1 pass the test)
		// and stops early on the first non-empty response.
		while (maxTry-- > 0) {
			result = post.execute();
			if (!StringUtils.isEmpty(result))
				break;
		}
		BaseHelper.log(TAG, "History=" + result);
		result = HttpUtils.getResultBody(result);
		// The body is split on "~": the first field is the status and each later field is one
		// record.
		String[] results = result.split("~");
		if (results[0].equals(SUCCESS)) {
			for (int i = 1, n = results.length; i < n; i++) {
				// Only records with at least four "|"-separated fields are kept, so
				// "0~a|b|c|d~x|y" yields just "a|b|c|d". A non-zero status yields an empty list.
				if (results[i].split("[|]").length > 3) {
					historyRecord.add(results[i]);
				}
			}
		}
		return historyRecord;
	}

	/**
	 * 取出保存到本地的呼叫历史
	 * @return
	 */
	public static List<String> getHistory(Context context) {
		PreferenceUtil preference = new PreferenceUtil(context);
		TypeToken<List<String>> type = new TypeToken<List<String>>() {
		};
		// Returns whatever queryHistory(Context, SecUser) last stored under "dialLog".
		List<String> resultList = preference.getBean("dialLog", type);
		return resultList;
	}
	
	/**
	 * 从远程服务器查询呼叫历史，并保存到本地
	 * @param context
	 * @return
	 */
	public static boolean queryHistory(Context context,SecUser user){
		List<String> resultList = new ArrayList<String>();
		HttpClientHelper http = new HttpClientHelper();
		http.addParam("action", "newQueryRecord");
		http.addParam("hostNumber", user.getAlias());
		http.addParam("password",  user.getPassword());	
		http.addParam("productId", "1");
		String resultString = http.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
		// A null or empty response returns false and leaves the stored list untouched.
		if (resultString != null && !resultString.equals(EMPTY)) {
			try {
				JSONObject jobject = new JSONObject(resultString);
				// A missing "callRecordList" key throws JSONException, which returns false. The
				// saved history is replaced only after the whole array has converted.
				JSONArray jarray = (JSONArray) jobject.get("callRecordList");
				TypeToken<List<ConferenceHistory>> type = new TypeToken<List<ConferenceHistory>>() {};
				List<ConferenceHistory> list=JSONUtil.fromJson(jarray.toString(), type);
				for(ConferenceHistory conferenceHistory:list){
					resultList.add(conferenceHistory.getString());
				}
				PreferenceUtil preference = new PreferenceUtil(context);
				// Overwrites the previous list; each entry is the string produced by
				// ConferenceHistory.getString.
				preference.setBeanPreference("dialLog", resultList);
				return true;
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 从远程服务器删除呼叫历史
	 * 
	 * @param user
	 * @param ids
	 * 
	 * @return
	 */

	 public static String removeHistory(SecUser user, String[] ids) { 
	 	HttpClientHelper http = new HttpClientHelper(); 
	 	http.addParam("action", "recordDelete"); 
	 	http.addParam("hostNumber", user.getAlias()); 
	 	http.addParam("password", user.getPassword()); 
	 	http.addParam("productId", "1"); 
	 	// Builds the same request as the instance removeHistory, but sends it through
	 	// HttpClientHelper with an explicit action parameter. Null ids send an empty recordIds
	 	// value.
	 	if (ids != null) { 
	 		http.addParam("recordIds", StringUtils.join(ids, ",")); 
	 	} else { 
	 		http.addParam("recordIds", ""); 
	 		} 
	 	String result = http.readHtml(InterfaceConfig.SERVER_BASE +baseUri); 
	 	BaseHelper.log(TAG, "History remvoe result="+result); 
	 	return result; 
	 }

	/**
	 * 设置默认拨号方式
	 * @param context
	 */
	public static  void setDefaultDialMethod(Context context,int dialMethod) {
		PreferenceUtil preference=new PreferenceUtil(context);
		preference.setPreference("DefaultDialMethod", dialMethod);
	}

	public static int getDefaultDialMethod(Context context) {
		PreferenceUtil preference =new PreferenceUtil(context);
		// Returns 2 when no dial method has ever been saved.
		return preference.getInt("DefaultDialMethod", 2);
	}
}
