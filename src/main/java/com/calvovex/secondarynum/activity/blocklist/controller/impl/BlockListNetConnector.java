/*
 * Implements the block-list contract over HTTP. Each method takes the current user from
 * UserManager, then sends an action name, the user's alias and password, a product id and
 * call-specific fields to one endpoint under the server base URL. It then turns the text reply
 * into a result. With no current user, each method returns false or null without making a request.
 * Replies are either a bare "result=0" or "result=1" status, or key/value pairs parsed by
 * HttpResultUtil.getResultMap, where a missing code or a code of "1" means failure.
 */
package com.calvovex.secondarynum.activity.blocklist.controller.impl;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.blocklist.controller.IBlockListConnector;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.blocklist.module.BlockSettings;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.HttpResultUtil;
import com.pririra.android.util.DateUtil;
import com.pririra.android.util.HttpClientHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BlockListNetConnector implements IBlockListConnector {
	/**
	 * Path appended to InterfaceConfig.SERVER_BASE for every request; the action parameter selects
	 * the operation.
	 */
	private static final String BLOCKLIST_BASE_URL = "callinctrl";
	private static final String SET_SETTINGS_ACTION = "setblocksettings";
	private static final String GET_SETTINGS_ACTION = "getblocksettings";
	private static final String GET_BLOCKLIST_ACTION = "getcallinblocklist";
	private static final String DELETE_BLOCKLIST_ACTION = "deletecallinblocklist";
	public boolean setBlockSettings(BlockSettings blockSettings){
		boolean success = false;
		UserManager userManager = UserManager.getInstance();
		SecUser userNow = userManager.getUserNow();
		if(userNow == null){
			return success;
		}
		HttpClientHelper http = new HttpClientHelper();
		http.addParam("action", SET_SETTINGS_ACTION);
		http.addParam("hostNumber", userNow.getAlias());
		http.addParam("password", userNow.getPassword());
		http.addParam("productId", "1");
		// The enabled flag is sent as "1" or "0", and the times are sent as hour:minute text only,
		// so any date part of the start and end times is dropped.
		String isEnable = "0";
		if(blockSettings.isEnable())
			isEnable = "1";
		http.addParam("enable", isEnable);
		http.addParam("startTime", DateUtil.dateFormat(blockSettings.getStartTime(), "HH:mm"));
		http.addParam("endTime", DateUtil.dateFormat(blockSettings.getEndTime(), "HH:mm"));
		String resultString = http.readHtml(InterfaceConfig.SERVER_BASE + BLOCKLIST_BASE_URL);
		// Only an exact "result=0" counts as success; null, "result=1" and any other reply all
		// leave success false.
		if(resultString == null || resultString.equals("result=1")){
			
		}else if(resultString.equals("result=0")){
			success = true;
		}
		return success;
	}
	public BlockSettings getBlockSettings(){
		BlockSettings blockSettings = null;
		HttpClientHelper http = new HttpClientHelper();
		UserManager userManager = UserManager.getInstance();
		SecUser userNow = userManager.getUserNow();
		if(userNow == null){
			return blockSettings;
		}
		http.addParam("action", GET_SETTINGS_ACTION);
		http.addParam("hostNumber", userNow.getAlias());
		http.addParam("password", userNow.getPassword());
		http.addParam("productId", "1");
		String resultString = http.readHtml(InterfaceConfig.SERVER_BASE + BLOCKLIST_BASE_URL);
		if(resultString != null && !resultString.equals("")){
			Map<String, String> paramMap = HttpResultUtil.getResultMap(resultString);
			// A missing code or a code of "1" yields null, the same value returned when there is
			// no user or the reply is empty.
			if(paramMap.get("code") == null || paramMap.get("code").equals("1"))
				return blockSettings;
			
			blockSettings = new BlockSettings();
			
			// Any enable value other than "0" turns blocking on.
			if(paramMap.get("enable").equals("0")){
				blockSettings.setEnable(false);
			}else{
				blockSettings.setEnable(true);
			}
			String startTimeStr = paramMap.get("startTime");
			// Absent times leave the BlockSettings defaults in place, and present ones are parsed
			// back from hour:minute text.
			if(startTimeStr != null){
				Date startTime = DateUtil.dateParse(startTimeStr, "HH:mm");
				blockSettings.setStartTime(startTime);
			}
			String endTimeStr = paramMap.get("endTime");
			if(endTimeStr != null){
				Date endTime = DateUtil.dateParse(endTimeStr, "HH:mm");
				blockSettings.setEndTime(endTime);
			}
		}
		return blockSettings;
	}
	
	public List<BlockLogItem> getBlockList(int blockType){
		List<BlockLogItem> list = null;
		UserManager userManager = UserManager.getInstance();
		SecUser userNow = userManager.getUserNow();
		if(userNow == null){
			return list;
		}
		HttpClientHelper http = new HttpClientHelper();
		http.addParam("action", GET_BLOCKLIST_ACTION);
		http.addParam("hostNumber", userNow.getAlias());
		http.addParam("password", userNow.getPassword());
		http.addParam("type", String.valueOf(blockType));
		http.addParam("productId", "1");
		String resultString = http.readHtml(InterfaceConfig.SERVER_BASE + BLOCKLIST_BASE_URL);
		if(resultString != null && !resultString.equals("")){
			Map<String, String> paramMap = HttpResultUtil.getResultMap(resultString);
			list = new ArrayList<BlockLogItem>();

			// A failure code returns null rather than the empty list built above, so callers can
			// tell a server error (null) from a successful reply with no entries (empty list).
			if(paramMap.get("code") == null || paramMap.get("code").equals("1"))
				return null;
			
			// entries are "id|type|datetime|phoneNumber", separated by commas
			String blockStr = paramMap.get("list");
			if(blockStr != null && !blockStr.equals("")){
				String[] blockStrs = blockStr.split(",");
				for(String s : blockStrs){
					String[] values = s.split("\\|");
					// Entries with fewer than four fields are skipped; a four-field entry with ID
					// 5, type 1 and number 5551234 gives an item with those values, and field 2 is
					// parsed as yyyyMMddHHmmss.
					if(values.length >= 4){
						BlockLogItem blockLogItem = new BlockLogItem();
						blockLogItem.setID(Long.parseLong(values[0]));
						blockLogItem.setBlockType(Integer.parseInt(values[1]));
						blockLogItem.setPhoneNumber(values[3]);
						blockLogItem.setDatetime(DateUtil.dateParse(values[2], "yyyyMMddHHmmss"));
						
						list.add(blockLogItem);
					}
				}
			}
		}
		
		return list;
	}
	public boolean removeBlockList(int blockType, List<BlockLogItem> list){
		boolean success = false;
		UserManager userManager = UserManager.getInstance();
		SecUser userNow = userManager.getUserNow();
		if(userNow == null){
			return success;
		}
		HttpClientHelper http = new HttpClientHelper();
		http.addParam("action", DELETE_BLOCKLIST_ACTION);
		http.addParam("hostNumber", userNow.getAlias());
		http.addParam("password", userNow.getPassword());
		http.addParam("type", String.valueOf(blockType));
		http.addParam("productId", "1");
		String blockListStr = "";
		// Item IDs are joined with commas and the trailing comma is removed, so IDs 4 and 9 give
		// "4,9"; a null list sends an empty string.
		if(list != null){
			for(BlockLogItem blockLogItem : list){
				blockListStr += blockLogItem.getID();
				blockListStr += ",";
			}
			if(blockListStr.endsWith(","))
				blockListStr = blockListStr.substring(0, blockListStr.length() - 1);
		}
		
		http.addParam("removeList", blockListStr);
		String resultString = http.readHtml(InterfaceConfig.SERVER_BASE + BLOCKLIST_BASE_URL);
		if(resultString == null || resultString.equals("result=1")){
			
		}else if(resultString.equals("result=0")){
			success = true;
		}
		return success;
	}

}
