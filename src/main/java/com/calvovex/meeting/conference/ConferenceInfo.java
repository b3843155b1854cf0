/*
 * Holds the one shared conference state: participants keyed by id, which is the phone number for
 * members added from numbers or contacts, plus start and mute status, the host user and a
 * last-active timestamp. Members come from raw values, from contacts (a comma-separated number
 * list gives one member per number) or from ready ConfMember objects, and the query side then
 * updates their call and mute status. getMemberList returns members in ConfMember.compareTo order.
 * Only some methods are synchronized, and getMembers hands out the underlying HashMap itself.
 */
package com.calvovex.meeting.conference;

import android.content.Context;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.ChineseUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.secondarynum.activity.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class ConferenceInfo {
    public static final String TAG="ConferenceInfo";
    final static public String CENTER_NO = "95040000000";
	final static public String DEFAULT_ALIAS = "zzzzzzzzzzzzzzzzzzzzz";
	/**
	 * Created lazily by getDefaultConference, which is synchronized so that concurrent first calls
	 * still get one instance.
	 */
	private static ConferenceInfo conference = null ;
	/**
	 * Sent to the server as the query timestamp; starts at 0 on creation.
	 */
	private long lastActiveTime ;
	/**
	 * One entry per id; the add methods that take numbers or contacts use the phone number as the
	 * id.
	 */
	private Map<String, ConfMember> memberMap = new HashMap<String,ConfMember>();
	private int inConferenceMemeberCount=0;
	public UserInfo host = null;
	private String passcode;
	private int startStatus=ConferenceUIHandler.STATUS_END;
	private int muteStatus = ConferenceStatusParser.CONFERENCE_UNMUTE;
	
	private ConferenceInfo(){};
	
	public static synchronized ConferenceInfo getDefaultConference(){
		if (conference == null){
			conference = new ConferenceInfo();
			conference.setStartStatus(ConferenceUIHandler.STATUS_END);
			conference.setLastActiveTime(0);
		}
		return conference;
	}
	
	/**
	 * Members stay in the map and are only marked out, so the list can still be shown;
	 * clearConference is what removes them.
	 */
	public void end() {
		this.setStartStatus(ConferenceUIHandler.STATUS_END);
		Iterator<ConfMember> iter = memberMap.values().iterator();
		ConfMember tmpInfo= null;
		while (iter.hasNext()) {
			tmpInfo = iter.next();
			tmpInfo.setCallStatus(ConferenceStatusParser.PARTY_OUT);
		}
	}
	
	public boolean addMember(String id, String name,String phoneNo,int callStatus,int muteStatus, String alias, Context context){
		boolean result = false;
		// Rejects a duplicate id and the device user's own number, so the user never appears as a
		// member.
		if (memberMap.containsKey(id) || UserInfo.getInstance(context).getPhoneno().equals(id))
			result = false;
		else{
			// contactId and email stay null for members added this way, and the new member's
			// last-active date is its creation time.
			memberMap.put(id,new ConfMember(id,null,name,phoneNo,null,callStatus,muteStatus,alias));
			result = true;
		}
		return result;
	}

    /**
     * Uses the number as both id and phone, PREPARE for both call and mute status, and
     * DEFAULT_ALIAS as alias.
     */
    public boolean addMember(String phoneNo,String name, Context context){
        return addMember(phoneNo, name, phoneNo, ConferenceStatusParser.PREPARE, ConferenceStatusParser.PREPARE, DEFAULT_ALIAS, context);
    }
	
	public void addMember(ContactInfo contact, Context context){
		// For example "111,222" adds two members sharing the contact's name and alias; parts are
		// not trimmed, and numbers already present or equal to the user's own are skipped
		// silently.
		if (contact.getPhoneNos().contains(",")){
			String [] phones =  contact.getPhoneNos().split(","); 
			for (String tmpPhone: phones)
				addMember(tmpPhone,contact.getName(),tmpPhone,ConferenceStatusParser.PREPARE,ConferenceStatusParser.PREPARE, contact.getAlias(), context);
		}
		else 
			addMember(contact.getPhoneNos(),contact.getName(),contact.getPhoneNos(),ConferenceStatusParser.PREPARE,ConferenceStatusParser.PREPARE,contact.getAlias(), context);
	}
	
	/**
	 * Unlike the other overloads, this replaces any member with the same id and does not exclude
	 * the user's own number.
	 */
	public void addMember(ConfMember member){
		this.memberMap.put(member.getId(), member);
	}
	
	public boolean hasMemeber(String partyId){
		return this.memberMap.containsKey(partyId);
	}
	
	public boolean hasMember(ConfMember member){
		// containsValue scans the values and uses ConfMember.equals, which compares ids only.
		return this.memberMap.containsValue(member);
	}
	
	public ConfMember getMember(String id){
		return this.memberMap.get(id);
	}
	
	public Map<String,ConfMember> getMembers(){
		return memberMap;
	}
	
	/**
	 * Returns false and changes nothing when no member has this id.
	 */
	public synchronized boolean updateMember(String id,String name,String phoneNo,int callStatus,int muteStatus,int lockStatus){
		boolean result =false;
		ConfMember existingMember = this.memberMap.get(id);
		if (existingMember!=null){
			existingMember.name = name;
			existingMember.phoneNo = phoneNo;
			existingMember.callStatus = callStatus;
			this.muteStatus = muteStatus;
			result = true;
		}
		return result;
	}
	
	public List<ConfMember> getMemberList(){
		// The TreeSet orders by compareTo and keeps only one of any members comparing as 0, i.e.
		// with the same name (or alias for Chinese names) and the same phone number.
		Set<ConfMember> tmpSet = new TreeSet<ConfMember>();
		SortedMap<String, ConfMember> sortedMap = new TreeMap<String, ConfMember>(this.memberMap);
		tmpSet.addAll(sortedMap.values());
		return new LinkedList<ConfMember>(tmpSet);
	}
	
	public void clearConference(){
		this.memberMap.clear();
	}
	
	public synchronized boolean deleteMember(String id){
		return (this.memberMap.remove(id)!=null);
	}
	
	public long getLastActiveTime() {
		return lastActiveTime;
	}

	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	public synchronized int getStartStatus() {
		return startStatus;
	}

	public synchronized void setStartStatus(int startStatus) {
		this.startStatus = startStatus;
	}

	public int getMuteStatus() {
		return muteStatus;
	}

	public void setMuteStatus(int muteStatus) {
		this.muteStatus = muteStatus;
	}

	/**
	 * Returns true for an empty conference, so isConfMute and isConfUnmute are then both true.
	 */
	public boolean isConfMute(){
		Iterator<ConfMember> iter = memberMap.values().iterator();
		ConfMember tmpInfo= null;
		while (iter.hasNext()) {
			tmpInfo = iter.next();
			if (tmpInfo.muteStatus == ConferenceStatusParser.PARTY_UNMUTE)
				return false;
		}
		return true;
	}

	public boolean isConfUnmute(){
		Iterator<ConfMember> iter = memberMap.values().iterator();
		ConfMember tmpInfo= null;
		while (iter.hasNext()) {
			tmpInfo = iter.next();
			if (tmpInfo.muteStatus == ConferenceStatusParser.PARTY_MUTE)
				return false;
		}
		return true;
	}
	
    public UserInfo getHost() {
		return host;
	}

	public void setHost(UserInfo host) {
		this.host = host;
		// host must not be null, since its toString is logged.
		BaseHelper.log(TAG, this.host.toString());
	}

    /**
     * Counted on each call from members whose call status is PARTY_IN.
     */
    public int getInConferenceMemeberCount() {
        Iterator<ConfMember> iter = memberMap.values().iterator();
        ConfMember tmpInfo= null;
        int incount = 0;
        while (iter.hasNext()) {
            tmpInfo = iter.next();
            if (tmpInfo.getCallStatus() == ConferenceStatusParser.PARTY_IN)
                ++incount;
        }
        return incount;
    }

    public void setInConferenceMemeberCount(int inConferenceMemeberCount) {
        this.inConferenceMemeberCount = inConferenceMemeberCount;
    }

    /**
     * Array order follows HashMap iteration, which is unspecified; each number is trimmed.
     */
    public String[] getAllNumber(){
		String [] allNos = new String [memberMap.size()];
		int i=0;
		for (Entry<String, ConferenceInfo.ConfMember> entry:memberMap.entrySet()){
			allNos[i++] = entry.getValue().getPhoneNo().trim();
		}
		return allNos;
	}
	
	/**
	 * Returns the map keys in a new list, so callers may remove entries; ConferenceQuery removes
	 * every number the server reports from it.
	 */
	public List<String> getAllNumberList(){
		List<String> tmpNoList = new LinkedList<String>();
		for (Entry<String, ConferenceInfo.ConfMember> entry:memberMap.entrySet()){
			tmpNoList.add(entry.getKey());
		}
		return tmpNoList;
	}
	
	/**
	 * Non-static inner class, so each instance belongs to the ConferenceInfo that created it.
	 */
	public class ConfMember implements Cloneable,Comparable{
		private String id;
		private String contactId;
		private String name;
		private String email;
		private String alias;
		private String phoneNo;
		private Date lastActiveTime;
		private int callStatus;
		private int muteStatus;
		
		public ConfMember(String id,String contactId,String name,String phoneNo,String email,int callStatus,int muteStatus, String alias){
			this.name = name ;
			this.phoneNo = phoneNo;
			this.callStatus = callStatus;
			this.muteStatus = muteStatus;
			this.id = id;
			this.email = email;
			this.lastActiveTime = new Date();
			this.contactId = contactId;
			this.alias = alias;
		}

        public boolean isAlien(Context context) {
            BaseHelper.log(TAG, this.name+"=="+this.alias);
            // True when the name is empty or equals the alienLabel resource, the name
            // ConferenceQuery gives numbers not found in contacts.
            return (StringUtils.isEmpty(this.name)) || (context.getResources().getString(R.string.alienLabel).equals(this.name));
        }

		@Override
		protected ConfMember clone() throws CloneNotSupportedException {
			return (ConfMember)super.clone();
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		public String getPhoneNo() {
			return phoneNo;
		}

		public void setPhoneNo(String phoneNo) {
			this.phoneNo = phoneNo;
		}

		public Date getLastActiveTime() {
			return lastActiveTime;
		}

		public void setLastActiveTime(Date lastActiveTime) {
			this.lastActiveTime = lastActiveTime;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
			// Changing the name recomputes the alias from pinyin, so sort order follows the new
			// name unless setAlias is called after.
			this.alias = ChineseUtils.getPinYinName(name);
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getContactId() {
			return contactId;
		}

		public void setContactId(String contactId) {
			this.contactId = contactId;
		}

		public int getCallStatus() {
			return callStatus;
		}
		
		public void setCallStatus(int callStatus) {
			this.callStatus = callStatus;
		}

		public int getMuteStatus() {
			return muteStatus;
		}

		public void setMuteStatus(int muteStatus) {
			this.muteStatus = muteStatus;
		}


		@Override
		public boolean equals(Object obj) {
			ConfMember member = (ConfMember)obj;
			// Equality depends on id alone.
			return this.getId().equals(member.getId());
		}

		public String getAlias() {
			return alias;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		@Override
		public int compareTo(Object another) {
			ConfMember info = (ConfMember)another;
			String bName = info.getName();
			String bAlias = info.getAlias();
			// Both names must be non-null and non-empty, since the first character is read.
			char bNameFirst = bName.charAt(0);
			char aNameFirst = this.name.charAt(0);
			// A name starting with a Chinese character sorts before one that does not, e.g. a
			// Chinese name against "Bob" gives -1; two Chinese names compare by alias, two others
			// by name ignoring case ("alice" before "Bob"), and matching names fall back to phone
			// number.
			if (ChineseUtils.isChinese(aNameFirst) && !ChineseUtils.isChinese(bNameFirst))
				return -1;
			else if (ChineseUtils.isChinese(aNameFirst) && ChineseUtils.isChinese(bNameFirst)){
				if (this.alias.equalsIgnoreCase(bAlias))
					return  (this.phoneNo.compareTo(info.getPhoneNo()));
				else
					return  (this.alias.compareTo(bAlias));
			}
			else if (!ChineseUtils.isChinese(aNameFirst) && ChineseUtils.isChinese(bNameFirst))
				return 1;
			else {
				if (this.name.equalsIgnoreCase(bName))
					return (this.phoneNo.compareTo(info.getPhoneNo()));
				else
					return  (this.name.compareToIgnoreCase(bName));
			}
		}
	}


}
