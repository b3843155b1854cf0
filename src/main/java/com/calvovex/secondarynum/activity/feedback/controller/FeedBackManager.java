/*
 * Talks to the feedback endpoint on the userctrl server path for the signed-in user, and keeps a
 * local unread flag. Every request is built the same way. The current user from
 * UserManager.getInstance() supplies hostNumber and password, an action string and a type code
 * pick the operation, and productId is fixed at 1. sendFeedBack posts a new suggestion,
 * getNewFeedBacks asks for the count of new replies and may raise the unread flag, and
 * getAllFeedBacks pulls the full history and flattens it into chat-style messages. The network
 * methods block on readHtml, so the activity calls them from a worker thread.
 */
package com.calvovex.secondarynum.activity.feedback.controller;

import android.content.Context;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.feedback.module.FeedBackList;
import com.calvovex.secondarynum.activity.feedback.module.FeedBackMsg;
import com.calvovex.secondarynum.activity.feedback.module.Reply;
import com.calvovex.secondarynum.activity.feedback.module.Suggestion;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.PreferenceUtil;
import com.pririra.android.util.DateUtil;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackManager {

    /**
     * Used only to build the PreferenceUtil instances that read and write the unread flag.
     */
    private Context context;

    public FeedBackManager(Context context) {
        this.context = context;
    }

    public SimpleResult sendFeedBack(String opinionContent) {
        // Expects a current user to be set, since its alias and password are read directly.
        // Returns the parsed server reply, or null when readHtml gives back null. The activity
        // treats a result code of 0 as success.
        UserManager userManager = UserManager.getInstance();
        SecUser userNow = userManager.getUserNow();
        HttpClientHelper http = new HttpClientHelper();
        String action = "userUploadSuggestion";
        http.addParam("action", action);
        http.addParam("hostNumber", userNow.getAlias());
        http.addParam("password", userNow.getPassword());
        http.addParam("clientType", "Android");
        http.addParam("type", "0");
        http.addParam("clientVersion", userManager.getVersion());
        http.addParam("productId", "1");
        try {
            // The text is URL-encoded as UTF-8, so spaces become '+' and "a b" is sent as "a+b".
            // getAllFeedBacks decodes it the same way when reading it back. If encoding throws,
            // the raw text is sent instead.
            opinionContent = URLEncoder.encode(opinionContent, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        http.addParam("opinionContent", opinionContent);
        String url = InterfaceConfig.SERVER_BASE + "userctrl";
        String resultString = http.readHtml(url);
        SimpleResult result = null;
        if (resultString != null) {
            result = JSONUtil.fromJson(resultString, SimpleResult.class);
        }
        return result;

    }

    public void setNotReadFeedBack(boolean hasNotRead) {
        // Stores the flag under HasNotReadFeedBack. getNewFeedBacks sets it to true, and
        // FeedBackActivity clears it when it opens.
        PreferenceUtil pre = new PreferenceUtil(context);
        pre.setPreference("HasNotReadFeedBack", hasNotRead);
    }

    public boolean hasNotReadFeedBack() {
        PreferenceUtil pre = new PreferenceUtil(context);
        // Reports false when the flag has never been written.
        return pre.getBoolean("HasNotReadFeedBack", false);
    }

    //返回-1，失败；，返回许多少条消息
    //获取有多少新的feedback
    public int getNewFeedBacks() {
        // Uses the same query action as getAllFeedBacks but with type 2, which reads only the
        // newReplys count. Returns -1 when there is no response, the JSON can't be parsed, or
        // newReplys is absent, because JSONObject.get throws JSONException for a missing key. A
        // count of 3 sets the unread flag and returns 3. A count of 0 returns 0 and leaves the
        // flag as it was.
        UserManager userManager = UserManager.getInstance();
        SecUser userNow = userManager.getUserNow();
        HttpClientHelper http = new HttpClientHelper();
        http.addParam("hostNumber", userNow.getAlias());
        http.addParam("password", userNow.getPassword());
        String action = "userQuerySuggestion";
        http.addParam("action", action);
        String type = "2";
        http.addParam("type", type);
        http.addParam("productId", "1");
        String url = InterfaceConfig.SERVER_BASE + "userctrl";
        String resultString = http.readHtml(url);
        if (resultString != null) {
            try {
                JSONObject json = new JSONObject(resultString);
                Object object = json.get("newReplys");
                if (object != null) {
                    int result = (Integer) json.get("newReplys");
                    if (result > 0) {
                        setNotReadFeedBack(true);
                    }
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    //获取所有feedback信息
    public List<FeedBackMsg> getAllFeedBacks(){
        // Type 1 asks for the full history. Returns null when the response is null or empty, and
        // an empty list when the response carries no suggestion list.
        UserManager userManager = UserManager.getInstance();
        SecUser userNow = userManager.getUserNow();
        HttpClientHelper http = new HttpClientHelper();
        http.addParam("hostNumber", userNow.getAlias());
        http.addParam("password", userNow.getPassword());
        String action = "userQuerySuggestion";
        http.addParam("action", action);
        String type = "1";
        http.addParam("type", type);
        http.addParam("productId", "1");
        String url = InterfaceConfig.SERVER_BASE + "userctrl";
        String resultString = http.readHtml(url);
        List<FeedBackMsg> msgs = null;
        if (resultString!=null && !resultString.equals("")) {
            // Date fields in the JSON are parsed with the DateUtil.SIMPLE_DATETIME_SPACE pattern
            // into the Date fields of Suggestion and Reply.
            FeedBackList feedBackList = JSONUtil.fromJson(resultString,
                    FeedBackList.class, DateUtil.SIMPLE_DATETIME_SPACE);
            msgs = new ArrayList<FeedBackMsg>();
            if(feedBackList.getSuglist()!=null){
                // Flattens the tree in server order: each suggestion becomes a TYPE_SEND message,
                // followed directly by its replies as TYPE_RECEIVE messages. For example, S1 with
                // replies R1 and R2, then S2 with none, gives [S1, R1, R2, S2].
                for(Suggestion suggestion : feedBackList.getSuglist()){
                    FeedBackMsg msg = new FeedBackMsg();
                    String content;
                    try {
                        content = URLDecoder.decode(suggestion.getSuggestion(),"utf-8");
                        msg.setContent(content);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    msg.setType(FeedBackMsg.TYPE_SEND);
                    msg.setDateTime(suggestion.getSuggestionTime());
                    msgs.add(msg);

                    if(suggestion.getFeedbackList()!=null){
                        for(Reply reply : suggestion.getFeedbackList()){
                            FeedBackMsg msg2 = new FeedBackMsg();
                            String content2;
                            // If decoding fails here, the error is ignored and the content is left
                            // unset, but the message is still added to the list.
                            try {
                                content2 = URLDecoder.decode(reply.getReplyContent(),"utf-8");
                                msg2.setContent(content2);
                            } catch (Exception e) {
                            }
                            msg2.setType(FeedBackMsg.TYPE_RECEIVE);
                            msg2.setDateTime(reply.getReplyTime());

                            msgs.add(msg2);
                        }
                    }
                }
            }
        }
        return msgs;
    }
}
