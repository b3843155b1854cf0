package com.calvovex.meeting.server;

/**
 * 服务器地址;初值为正式环境,UserManager.changeServerSettings可切换
 */
public class InterfaceConfig {

	/**
	 * These fields are static and not final, so every request reads the current value. SimplePost
	 * appends its uri to SERVER_BASE, which therefore has to end with "/".
	 */
	public static String SERVER_BASE = "http://203.0.113.4:8080/MCSSECNUM/";
	public static String SERVER_NAME = "203.0.113.4";
	public static String SMS_SERVER = "203.0.113.9";
	public static String WEBSITE_BASE = "http://www.secondnum.example/";
	public static String PAYCENTER_BASE = "http://203.0.113.7/payCenter/";
	// 话付宝下单地址:代码未给出,未配置时为空
	public static String HFB_SERVER;
	// 神州付充值卡网关
	public static String SHENZHOUPAY_SERVER = "http://pay3.shenzhoufu.com/interface/version3/serverconnszx/entry-noxml.aspx?";
}
