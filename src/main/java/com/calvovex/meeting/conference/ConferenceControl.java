/*
 * Wraps the server's conference-control calls for a host phone: starting and stopping a
 * conference, muting and unmuting it or single members, calling or hanging up members, and listing
 * or deleting call records. Each action builds a SimplePost on the "conferencectrl" endpoint with
 * the host's phone number and password from UserInfo, executes it synchronously, logs the raw
 * reply and returns it as a string. The history queries turn server replies into "|"-separated
 * record strings, either by mapping a JSON list through ConferenceHistory or by splitting a
 * "~"-separated text reply. The class keeps no instance state.
 */
package com.calvovex.meeting.conference;

import com.google.gson.reflect.TypeToken;
import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.meeting.server.SimplePost;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function：ConferenceControl 服务器会议控制接口
 */
public class ConferenceControl
{

    public static final String EMPTY = "";

    /**
     * Reply codes: "0" means success and "1" a wrong password; SUCCESS has the same value as OK.
     */
    public static final String OK = "0";

    public static final String PASSWORD_ERROR = "1";

    public static final String SUCCESS = "0";

    private static final String TAG = "ConferenceControl";

    /**
     * Key of the fixed "result=0" string that removeHistory builds.
     */
    private static final String RESULT_TAG = "result";

    /**
     * Separates the status code and the records in the text reply read by queryHistoryOld; for
     * example "0~a~b" splits into the code "0" and two records.
     */
    private static final String HISTORY_DELIM = "~";

    private static final String HISTORY_ITEM_DELIM = "|";

    private static final String NUMBER_DELIM = "|";

    /**
     * Compiled with LITERAL because "|" is regex alternation: as a plain regex it would match the
     * empty string and split between every character.
     */
    private static final Pattern HISTORY_ITEM_DELIM_PATTERN = Pattern.compile(HISTORY_ITEM_DELIM,
            Pattern.LITERAL);

    /**
     * Endpoint name given to each SimplePost in this class; queryHistory instead posts to
     * UserControl's path.
     */
    public static final String baseUri = "conferencectrl";

    /**
     * Joins the member numbers with "|" into a single partyNumber field, so {"138", "139"} is sent
     * as "138|139", and returns the server reply without parsing it.
     */
    public String start(UserInfo user, String[] memberNos)
    {
        String uri = baseUri;
        String method = "confStart";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        String partyNumber = StringUtils.join(memberNos, NUMBER_DELIM);
        post.addParam("partyNumber", partyNumber);
        String result = post.execute();
        BaseHelper.log(TAG, result);
        return result;
    }

    public String terminate(UserInfo user)
    {
        String uri = baseUri;
        String method = "confStop";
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
     * Mutes one member with memberMute; unmuteMember, callMember and hangoffMember build the same
     * three-field request and change only the method name.
     */
    public String muteMemeber(UserInfo user, String memberNo)
    {
        String uri = baseUri;
        String method = "memberMute";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        post.addParam("partyNumber ", memberNo);
        String result = post.execute();
        BaseHelper.log(TAG, result);
        if (result.equals("0"))
        {
            result = "0";
        }
        return result;
    }

    public String unmuteMember(UserInfo user, String memberNo)
    {
        String uri = baseUri;
        String method = "memberUnmute";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        post.addParam("partyNumber ", memberNo);
        String result = post.execute();
        BaseHelper.log(TAG, result);
        if (result.equals("0"))
        {
            result = "0";
        }
        return result;
    }

    /**
     * Mutes the whole conference with confMute; unlike the member calls, only the host credentials
     * are sent and no party number.
     */
    public String muteConference(UserInfo user)
    {
        String uri = baseUri;
        String method = "confMute";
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

    public String unmuteConference(UserInfo user)
    {
        String uri = baseUri;
        String method = "confUnmute";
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

    public String callMember(UserInfo user, String memberNo)
    {
        String uri = baseUri;
        String method = "memberCall";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        post.addParam("partyNumber ", memberNo);
        String result = post.execute();
        BaseHelper.log(TAG, result);
        if (result.equals("0"))
        {
            result = "0";
        }
        return result;
    }

    public String hangoffMember(UserInfo user, String memberNo)
    {
        String uri = baseUri;
        String method = "memberHangup";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        post.addParam("partyNumber ", memberNo);
        String result = post.execute();
        BaseHelper.log(TAG, result);
        return result;
    }

    /**
     * Deletes call records by id. The ids are joined with "," rather than the "|" used for member
     * numbers, so {"5", "9"} is sent as "5,9", and a null array is sent as an empty recordIds
     * value.
     */
    public String removeHistory(UserInfo user, String[] ids)
    {
        String uri = baseUri;
        String method = "recordDelete";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        if (ids != null)
        {
            post.addParam("recordIds", StringUtils.join(ids, ","));
        }
        else
        {
            post.addParam("recordIds", "");
        }
        
        // 服务器返回结果不作检查，始终返回成功
        post.execute();
        // Always the literal "result=0", whatever the server answered.
        String histroyRemoveResult = RESULT_TAG + "=" + SUCCESS;
        
        BaseHelper.log(TAG, "History remvoe result="+histroyRemoveResult);
        return histroyRemoveResult;
    }

    /**
     * Fetches call records through the JSON action newQueryRecord, posted with HttpClientHelper to
     * SERVER_BASE plus "userctrl" instead of through SimplePost. The callRecordList array in the
     * reply is mapped to ConferenceHistory objects, and each one is flattened with getString. A
     * null or empty reply, or a JSONException while reading the array, yields an empty list
     * instead of an error.
     */
    public List<String> queryHistory(UserInfo user)
    {
        List<String> resultList = new ArrayList<String>();

        HttpClientHelper http = new HttpClientHelper();
        http.addParam("action", "newQueryRecord");
        http.addParam("hostNumber", user.getPhoneno());
        http.addParam("password", user.getPassword());
        String resultString =
                http.readHtml(InterfaceConfig.SERVER_BASE + UserControl.baseUri);
        if (resultString != null && !resultString.equals(""))
        {

            JSONArray listJson;
            try
            {
                listJson = (JSONArray) new JSONObject(resultString).get("callRecordList");
                // The anonymous subclass keeps the generic element type ConferenceHistory
                // available at runtime; a raw List type would lose it to erasure.
                TypeToken<List<ConferenceHistory>> listType = new TypeToken<List<ConferenceHistory>>()
                {
                };
                List<ConferenceHistory> list = JSONUtil.fromJson(listJson.toString(), listType);
                for (ConferenceHistory conferenceHistory : list)
                {
                    resultList.add(conferenceHistory.getString());
                }
            }
            catch (JSONException e)
            {
            }

        }

        return resultList;
    }

    /**
     * Text-protocol history query via recordQuery. The request is retried while the reply is
     * empty, and the body returned by HttpUtils.getResultBody is split on "~". Later pieces are
     * kept only when the first piece is "0", and only if they contain more than three
     * "|"-separated fields. For example "0~1|138|t|60|7~bad" returns just "1|138|t|60|7",
     * unchanged.
     */
    public List<String> queryHistoryOld(UserInfo user)
    {
        List<String> historyRecord = new LinkedList<String>();
        String uri = baseUri;
        String method = "recordQuery";
        SimplePost post = new SimplePost(uri, method);
        post.addParam("hostNumber", user.getPhoneno());
        post.addParam("password", user.getPassword());
        String result = EMPTY;
        int totalTryNumber = 3;
        // The post-decrement test runs the body for counts 3, 2 and 1, so there are at most three
        // attempts, and the loop stops at the first non-empty reply.
        while (totalTryNumber-- > 0)
        {
            result = post.execute();
            if (!StringUtils.isEmpty(result))
            {
                break;
            }
        }
        BaseHelper.log(TAG, "History="+result);
        result = HttpUtils.getResultBody(result);
        String[] resultInfo = result.split(HISTORY_DELIM);
        if (resultInfo[0].equals("0"))
        {
            int resultInfoSize = resultInfo.length;
            for (int i = 1; i < resultInfoSize; i++)
            {
                String[] parts = HISTORY_ITEM_DELIM_PATTERN.split(resultInfo[i]);
                if (parts.length > 3)
                {
                    historyRecord.add(resultInfo[i]);
                }
            }
        }
        return historyRecord;
    }
}
