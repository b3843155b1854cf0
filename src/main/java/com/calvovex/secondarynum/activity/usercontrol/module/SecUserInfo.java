/*
 * Holds one user's account snapshot as plain fields, each with a getter and setter and no other
 * logic: status, a points value, blacklist and block switches with their counts, the bound second
 * number and its status, the balance, talk-time and SMS figures, and a result code with its text.
 * Nothing is checked or converted on the way in or out. Counts and status numbers are int, but the
 * balance, talk time and SMS remaining are kept as Strings, so callers must parse them before
 * doing any arithmetic. The constants give the String codes that the binding status can be
 * compared with.
 */
package com.calvovex.secondarynum.activity.usercontrol.module;

public class SecUserInfo {

	private String userStatus;//状态 
	private int jifen;//积分

	/**
	 * Both counts start at 0 explicitly, which is also the int default, so an object with no
	 * setter calls reports zero numbers.
	 */
	private int blackBlockNumber = 0;//黑名单数量
	private int blockNumber = 0;//屏蔽模式号码数量
	
	/**
	 * Only stored and returned here, with no rule tying code to dercription.
	 */
	private String code;
	private String dercription;
	private String nextRechargeTime;
	
	private String username;
	private String email;
	private String hostNumber ;

	private boolean blackEnable;
	private boolean blockEnable;
	/**第二个号码*/
	private String bindNumber;
	/**用户类型包月或普通**/
	private String userType;
	/**用户余额**/
	private String balance;
	/**
	 * Kept as text, so a value like "12" must be parsed before use, and an unset value is null
	 * rather than 0.
	 */
	private String talkTimeRemain;
	private String bindNumberStatus;
	/** 还有多少短信数 **/
	private String smsRemain;
	private String balanceRemind;
	
	private String comboName;
	/**
	 * The three SMS ints default to 0 until their setters run.
	 */
	private int smsSign;
	private int smsCount;
	private int smsLength;
	
	/**
	 * These are String codes, so compare them with equals, not ==; the constants cover "0" to "4"
	 * and "6", and no constant here is "5".
	 */
	public static final String BIND_OK        = "0"; // 已绑定
	public static final String BIND_PAUSE     = "1"; // 已绑定,暂停新接入呼叫
	public static final String BIND_FORBIDDEN_IN  = "2"; // 暂停新接入呼叫
	public static final String NOT_BIND       = "3"; // 未绑定
	public static final String LESS_THAN_MIN  = "4"; // 话费剩余小于1分钟
	public static final String OK             = "6";	// 正常
	
	//呼叫时长状态
	private int talkTimeStatus ;
	//呼叫双方披露电话号码对应分钟数量
	private String talkTimeRemainCaller;
	private String talkTimeRemainCalled;
	
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHostNumber() {
		return hostNumber;
	}

	/**
	 * The parameter name differs from the field, but the value always lands in hostNumber.
	 */
	public void setHostNumber(String phoneno) {
		this.hostNumber = phoneno;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBindNumber() {
		return bindNumber;
	}

	public void setBindNumber(String bindNumber) {
		this.bindNumber = bindNumber;
	}

	public String getBindNumberStatus() {
		return bindNumberStatus;
	}

	public void setBindNumberStatus(String bindNumberStatus) {
		this.bindNumberStatus = bindNumberStatus;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	
	public String getNextRechargeTime() {
		return nextRechargeTime;
	}

	public void setNextRechargeTime(String nextRechargeTime) {
		this.nextRechargeTime = nextRechargeTime;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTalkTimeRemain() {
		return talkTimeRemain;
	}

	public void setTalkTimeRemain(String talkTimeRemain) {
		this.talkTimeRemain = talkTimeRemain;
	}

	public boolean isBlackEnable() {
		return blackEnable;
	}
	
	public void setBlackEnable(boolean blackEnable) {
		this.blackEnable = blackEnable;
	}

	public int getBlackBlockNumber() {
		return blackBlockNumber;
	}
	
	/**
	 * Any int is accepted, including negatives, because no range is checked.
	 */
	public void setBlackBlockNumber(int blackBlockNumber) {
		this.blackBlockNumber = blackBlockNumber;
	}

	public boolean isBlockEnable() {
		return blockEnable;
	}
	
	public void setBlockEnable(boolean blockEnable) {
		this.blockEnable = blockEnable;
	}

	public int getBlockNumber() {
		return blockNumber;
	}
	
	public void setBlockNumber(int blockNumber) {
		this.blockNumber = blockNumber;
	}

	public String getSmsRemain() {
		return smsRemain;
	}

	public void setSmsRemain(String smsRemain) {
		this.smsRemain = smsRemain;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The accessor names follow the field spelling, so renaming one without the other changes the
	 * public property name.
	 */
	public String getDercription() {
		return dercription;
	}

	public void setDercription(String dercription) {
		this.dercription = dercription;
	}

	public String getBalanceRemind() {
		return balanceRemind;
	}

	public void setBalanceRemind(String balanceRemind) {
		this.balanceRemind = balanceRemind;
	}

	public int getJifen() {
		return jifen;
	}

	public void setJifen(int jifen) {
		this.jifen = jifen;
	}

	public String getComboName() {
		return comboName;
	}

	public void setComboName(String comboName) {
		this.comboName = comboName;
	}

	public int getSmsSign() {
		return smsSign;
	}

	public void setSmsSign(int smsSign) {
		this.smsSign = smsSign;
	}

	public int getSmsCount() {
		return smsCount;
	}

	public void setSmsCount(int smsCount) {
		this.smsCount = smsCount;
	}

	public int getSmsLength() {
		return smsLength;
	}

	public void setSmsLength(int smsLength) {
		this.smsLength = smsLength;
	}

	public int getTalkTimeStatus() {
		return talkTimeStatus;
	}

	public void setTalkTimeStatus(int talkTimeStatus) {
		this.talkTimeStatus = talkTimeStatus;
	}

	public String getTalkTimeRemainCaller() {
		return talkTimeRemainCaller;
	}

	public void setTalkTimeRemainCaller(String talkTimeRemainCaller) {
		this.talkTimeRemainCaller = talkTimeRemainCaller;
	}

	public String getTalkTimeRemainCalled() {
		return talkTimeRemainCalled;
	}

	public void setTalkTimeRemainCalled(String talkTimeRemainCalled) {
		this.talkTimeRemainCalled = talkTimeRemainCalled;
	}

	
	

}
