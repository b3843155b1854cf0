/*
 * Polls the conference server for the user's conference about once a second on a background thread
 * and copies each reply into the shared ConferenceInfo, notifying the ConferenceSensor with
 * message codes. startConferenceQuery replaces any running QueryThread with a new one; queryExist
 * first tries single queries up to three times on another thread and starts polling only after one
 * returns 0. Each query posts hostNumber, password and the stored timestamp, strips the reply
 * prefix and branches: host-out tries to log in again, while a wrong password or conference end
 * stops polling, and member data updates members and status. The sensor lives in one field, set by
 * the start methods and read from the worker threads.
 */
package com.calvovex.meeting.conference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.SimplePost;
import com.calvovex.secondarynum.activity.ConferenceSensor;
import com.calvovex.secondarynum.activity.R;

import java.util.List;

public class ConferenceQuery{
	private static final String TAG="ConferenceQuery";

	public final static String baseUri = "conferencectrl";
	public final static String SUCCESS="0";
	/**
	 * Reply codes are compared after the prefix is stripped; SUCCESS and OK share their value with
	 * CONFERENCE_END_FLAG, and queryConferene treats that bare reply as conference end.
	 */
	public final static String WRONG_PWD = "-1";
	public final static String HOST_OUT = "-3";	
	public final static String PASSWORD_ERROR="1";
	public final static String OK="0";
	public final static int NEW_STATUS=0;
	public final static int OLD_STATUS=1;
	
	/**
	 * Milliseconds slept after each query, so one poll per second plus request time.
	 */
	private final static int SLEEP_INTERVAL=1000;
	private final static int MAX_LOGIN_COUNT=2;
	private final static int MAX_TRY_COUNT=3;
	private final static String CONFERENCE_DELIM = "&";
	private final static String MEMBER_DELIM="~";
	/**
	 * Escaped because String.split takes a regex, where a bare "|" would match the empty string
	 * and split between every character.
	 */
	private final static String MEMBER_ITEM_DELIM="\\|";
	private final static String RESULT_FLAG = "result=";
	private final static int RESULT_FLAG_LEN = RESULT_FLAG.length();
	/**
	 * A member record must have exactly three fields (number, call status, mute status); records
	 * with any other count are ignored.
	 */
	private final static byte MEBER_ITEM_COUNT=3;
	
	private static ConferenceQuery conferenceQuery = null;

	/**
	 * Only the latest worker is kept; a replaced one ends after its current query and sleep.
	 */
	private QueryThread worker = null;
	
	private ConferenceSensor conferenceSensor=null;
	
	public static final String CONFERENCE_END_FLAG = "0";
	
	public static final String EMPTY = "";
	
	private ConferenceQuery(){};
	
	public static synchronized ConferenceQuery getInstance(){
		if (conferenceQuery == null)
			conferenceQuery = new ConferenceQuery();
		return conferenceQuery;
	}
	
	public void startConferenceQuery(ConferenceSensor sensor, UserInfo userInfo, Context context) {
		this.conferenceSensor = sensor;
		if (worker != null && worker.start)
			worker.shutDown();
		worker = new QueryThread(userInfo, context);
		if (StringUtils.isEmpty(userInfo.getPassword())) BaseHelper.log(TAG, "xxxxxxxxxxxxxx Thread init User password is null "); 
		new Thread(worker).start();
	}
	
	public synchronized void stopQuery(){
		if (worker!= null)
			worker.shutDown();
	}
	
	public class QueryThread implements Runnable{
		private UserInfo threadUser;
		private Context context;
		/**
		 * Cleared by shutDown, or by queryConferene when relogin fails, the password is wrong or
		 * the conference ends.
		 */
		private boolean start = true;

		public QueryThread(UserInfo userInfo, Context context){
			this.threadUser = userInfo;
            this.context = context;
			BaseHelper.log(TAG, "--initial user info  "+Thread.currentThread().getId()+", " +threadUser.getPhoneno());
			if (StringUtils.isEmpty(threadUser.getPassword()))BaseHelper.log(TAG, "--user password is  "+Thread.currentThread().getId()+", " +threadUser.getPassword());
		}
		
		@Override
		public void run() {
			BaseHelper.log(TAG, "----threadUser "+Thread.currentThread().getId()+", " +threadUser.getPhoneno());
			if (StringUtils.isEmpty(threadUser.getPassword()))BaseHelper.log(TAG, "----threadUser password is null " + Thread.currentThread().getId());
            while (start) {
				BaseHelper.log(TAG, "------Query info: "+Thread.currentThread().getId()+ " "+threadUser.getPhoneno());
                queryConferene(this.threadUser, this.context);
				try {
					Thread.sleep(SLEEP_INTERVAL);
				} catch (InterruptedException e) {
					// An interrupt does not end the loop; only the start flag does.
					e.printStackTrace();
				}
			}
			
		}

		public void queryExists(final ConferenceSensor argSensor, final UserInfo argUser, final Context context) {
			new Thread(){
				@Override
				public void run() {
					int maxTryCount = MAX_TRY_COUNT;
					// With MAX_TRY_COUNT 3 the counter goes 3, 2, 1 through the attempts and ends
					// at -1 only if all three fail; a success on the third attempt leaves 0, so
					// polling still starts.
					while (maxTryCount-- >0){
						ConferenceInfo.getDefaultConference().setLastActiveTime(0);
						if (queryConferene(threadUser, context)==0) 
							break ;
					}
					// every attempt failed: do not start the periodic query
					if (maxTryCount < 0)
						return;
					ConferenceQuery.getInstance().startConferenceQuery(argSensor, argUser, context);
				}
			}.start();
		}
		
		public void shutDown(){
			this.start = false;
		}
		
		/**
		 * Returns 0 after a conference-end reply or a member update, 1 for other replies, and -1
		 * when the network check fails.
		 */
		public int queryConferene(UserInfo user, Context context){
			int result = -1;
			if (!NetworkUtils.checkNetwork()) {
				BaseHelper.log(TAG, "Server connot reach.");
			}
			else{				
				SimplePost post = new SimplePost(ConferenceQuery.baseUri,"confQuery");
				post.addParam("hostNumber",user.getPhoneno());
				post.addParam("password",user.getPassword());
				String timestamp = "" +ConferenceInfo.getDefaultConference().getLastActiveTime(); 
				post.addParam("timestamp", timestamp);
				String resultStr= post.execute();
				BaseHelper.log(TAG, resultStr);

				String lastActive = null;
				String members = null;
				
				ConferenceInfo conference = ConferenceInfo.getDefaultConference();
				int conferenceDelimPosition = 0;
				// The first seven characters are dropped, e.g. "result=-1" becomes "-1"; a reply
				// of seven characters or fewer becomes EMPTY.
				if (resultStr.length()<=RESULT_FLAG_LEN)
					resultStr = EMPTY;
				else 
					resultStr = resultStr.substring(RESULT_FLAG_LEN).trim();
				if (resultStr.equals(ConferenceQuery.HOST_OUT)){
					UserControl userControl = new UserControl();
					// Tries to log in up to MAX_LOGIN_COUNT (2) times with the stored host,
					// comparing the first field of the login reply body with OK; if both attempts
					// fail the sensor gets message 19 and polling stops, and the result is 1
					// either way.
					for (int i=0; i<MAX_LOGIN_COUNT; ++i){
						BaseHelper.log(TAG, " -------------->User relogin");
						String loginResult = HttpUtils.getResultBody(userControl.login(conference.getHost())).split(UserControl.USER_INFO_SPLIT)[0];
						if (loginResult.equals(ConferenceQuery.OK)){
							result = 1;
							break;
						}
					}
					if (result != 1){
						conferenceSensor.sendMessage(19);
						start = false;
						result = 1;
					}
				}else if (resultStr.equals(ConferenceQuery.WRONG_PWD)){
					// The UI receives message 20 with the string resource id under "msgId".
					Bundle b=new Bundle();
					b.putInt("msgId",R.string.passwordWrongMsg);
					Message m=new Message();
					m.what = 20;
					m.setData(b);
					conferenceSensor.sendMessage(m);
					start = false;
					result = 1;
				}else if (resultStr.equals(EMPTY)){
					result = 1;
				} else if (resultStr.equals(CONFERENCE_END_FLAG)){
					// Marks every member out before notifying with 17, the same code sent after a
					// member update.
					conference.end();
					conferenceSensor.sendMessage(17);
					start = false;
					result = 0;
					BaseHelper.log(TAG, "Conference end");
				}
				else if ((conferenceDelimPosition = resultStr.indexOf(CONFERENCE_DELIM)) == -1)
					result = 1;
				else{
					// For example "42&111|x|y~222|x|y" gives lastActive "42" and two member
					// records; a bad format is only logged here, but Long.parseLong below throws
					// on a non-numeric value.
					lastActive = resultStr.substring(0, conferenceDelimPosition);
					if (!lastActive.matches("\\w+"))
						BaseHelper.log(TAG,"Bad format: lastActive=" + lastActive);
					members= resultStr.substring(conferenceDelimPosition+1);					

					// Every reported number is removed from this list, so the ids left after the
					// loop are members the server no longer lists, and they are marked out.
					List<String> allConferencePhones = conference.getAllNumberList();
					String [] memberData = members.split(MEMBER_DELIM);
					String []memberItems;
					int muteStatus;
					int callStatus;
					int inCallNumber = 0;
					int memberCount = 0;
					ContactInfo tmpContact = null;
					String tmpName = null;
					String alias = null;
					String tmpNo = null;
					for (String memberInfo: memberData){
						 memberItems = memberInfo.split(MEMBER_ITEM_DELIM);
						 if (memberItems.length==MEBER_ITEM_COUNT){
							tmpNo = memberItems[0];
							memberCount++;
							callStatus = ConferenceStatusParser.parseCallStatus(memberItems[1]);
							muteStatus = ConferenceStatusParser.parseMuteStatus(memberItems[2]);
							if (callStatus == ConferenceStatusParser.PARTY_IN)
								inCallNumber++;
							// The user's own record still counts toward memberCount and
							// inCallNumber but is never stored as a member.
							if (!tmpNo.equals(UserInfo.getInstance(context).getPhoneno())){
								if (conference.hasMemeber(tmpNo)){
									ConferenceInfo.ConfMember member = conference.getMember(tmpNo);
									member.setCallStatus(callStatus);
									member.setMuteStatus(muteStatus);
									allConferencePhones.remove(tmpNo);
								} else {
									if (callStatus == ConferenceStatusParser.PARTY_OUT)
										continue;
									// The sensor must be an Activity for these casts; the name
									// comes from the matching contact, or is alienLabel with
									// DEFAULT_ALIAS when none is found.
									tmpContact = ContactInfo.queryContactByPhone((Activity) conferenceSensor, tmpNo);
									tmpName = ((Activity) conferenceSensor).getResources().getString(R.string.alienLabel);
									alias = ConferenceInfo.DEFAULT_ALIAS;
									if (tmpContact != null) {
										tmpName = tmpContact.getName();
										alias = tmpContact.getAlias();
									}
									conference.addMember(tmpNo, tmpName, tmpNo, callStatus,muteStatus,alias, context);
								}

								BaseHelper.log(TAG,"Mute status : "+muteStatus+", callStatus =" + callStatus);
							}
						}
					}
					for (String tmpNo1: allConferencePhones){
						conference.getMember(tmpNo1).setCallStatus(ConferenceStatusParser.PARTY_OUT);
					}
					// Any party in gives CONFERENCE_START, valid records with none in give
					// PREPARE, and no valid records give STATUS_END.
					if (inCallNumber>0){
						conference.setStartStatus(ConferenceStatusParser.CONFERENCE_START);
                        BaseHelper.log(TAG, " Conference start : 14");
                    } else if (memberCount>0){
						conference.setStartStatus(ConferenceStatusParser.PREPARE);
                        BaseHelper.log(TAG, " Conference prepare : 16");
                    } else { 
						conference.setStartStatus(ConferenceUIHandler.STATUS_END);
                        BaseHelper.log(TAG, " Conference end : 0");
                    }
					conference.setInConferenceMemeberCount(inCallNumber);
					// Stored here and sent as the timestamp of the next query.
					conference.setLastActiveTime(Long.parseLong(lastActive));
					conferenceSensor.sendMessage(17);
					result = 0;
				}
				
			}
			return result;
		}
	}

	/**
	 * Runs queryExists on a new thread through a QueryThread that only serves for that call; its
	 * own loop is never started.
	 */
	public void queryExist(final ConferenceSensor sensor, final UserInfo user, final Context context) {
        this.conferenceSensor = sensor;
        final UserInfo tmpUser = user;
		new Thread(){
			@Override
			public void run() {
				QueryThread queryThread = new QueryThread(tmpUser, context);
				queryThread.queryExists(conferenceSensor, tmpUser, context);
			}
		}.start();
	}

	public void setConferenceSensor(ConferenceSensor conferenceSensor) {
		this.conferenceSensor = conferenceSensor;
	}

}
