/*
 * Sits between the UI and the block-list connector. One shared instance forwards settings reads,
 * settings writes and removals to the network connector. It also refreshes block logs by fetching
 * them from the server, labelling each number with a matching phone contact's name, and caching
 * the list in preferences under a key per block type. getBlockList only reads that cache, so it
 * reflects the last successful refresh for the same type.
 */
package com.calvovex.secondarynum.activity.blocklist.controller;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.calvovex.secondarynum.activity.blacklist.controller.PhoneContactManager;
import com.calvovex.secondarynum.activity.blacklist.module.PhoneContact;
import com.calvovex.secondarynum.activity.blacklist.module.PhoneContactBlock;
import com.calvovex.secondarynum.activity.blocklist.controller.impl.BlockListNetConnector;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.blocklist.module.BlockSettings;
import com.calvovex.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class BlockManager {
	private static BlockManager blockManager = null;
	private IBlockListConnector blockConnector = new BlockListNetConnector();
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static BlockManager getInstance(){
		if(blockManager == null)
			blockManager = new BlockManager();
		return blockManager;
	}
	private BlockManager(){
		
	}
	public BlockSettings getSettings(){
		return blockConnector.getBlockSettings();
	}
	public boolean refreshBlockList(Context context, int blockType){
		List<BlockLogItem> blockList = blockConnector.getBlockList(blockType);
		if(blockList != null){
			List<PhoneContact> contactList = PhoneContactManager.getPhoneContacts(context);
			for(BlockLogItem blockLogItem : blockList){
				for(PhoneContact phoneContact : contactList){
					// Numbers match when either contains the other, so a server number
					// "+8613800001111" matches a contact stored as "13800001111"; when several
					// contacts match, the last one in contactList wins because each match
					// overwrites the name.
					if(blockLogItem.getPhoneNumber().contains(phoneContact.getPhoneNumber())||
							phoneContact.getPhoneNumber().contains(blockLogItem.getPhoneNumber()))
						blockLogItem.setContactName(phoneContact.getContactName());
				}
				// Numbers that no contact matched get the placeholder label, so cached items never
				// carry a null name.
				if(blockLogItem.getContactName() == null)
					blockLogItem.setContactName("未知");
			}
			PreferenceUtil preference = new PreferenceUtil(context);
			// The key is the block type appended to "blockList", so type 2 is stored under
			// "blockList2", the key getBlockList reads back.
			preference.setBeanPreference("blockList" + blockType, blockList);
			return true;
		}
		// A null server list leaves the cache untouched and reports failure.
		return false;
	}
	/**
	 * Same as refreshBlockList, but it matches against the PhoneContactBlock entries from
	 * getAllPhoneContacts.
	 */
	public boolean refreshAllBlockList(Context context, int blockType){
		List<BlockLogItem> blockList = blockConnector.getBlockList(blockType);
		if(blockList != null){
			List<PhoneContactBlock> contactList = PhoneContactManager.getAllPhoneContacts(context);
			for(BlockLogItem blockLogItem : blockList){
				for(PhoneContactBlock phoneContact : contactList){
					if(blockLogItem.getPhoneNumber().contains(phoneContact.getPhoneNumber())||
							phoneContact.getPhoneNumber().contains(blockLogItem.getPhoneNumber()))
						blockLogItem.setContactName(phoneContact.getContactName());
				}
				if(blockLogItem.getContactName() == null)
					blockLogItem.setContactName("未知");
			}
			PreferenceUtil preference = new PreferenceUtil(context);
			preference.setBeanPreference("blockList" + blockType, blockList);
			return true;
		}
		return false;
	}
	public List<BlockLogItem> getBlockList(Context context, int blockType){
		PreferenceUtil preference = new PreferenceUtil(context);
		TypeToken<List<BlockLogItem>> type = new TypeToken<List<BlockLogItem>>(){};
		List<BlockLogItem> resultList =preference.getBean("blockList" + blockType, type);
		return resultList;
	}
	public boolean setSettings(BlockSettings blockSettings){
		return blockConnector.setBlockSettings(blockSettings);
	}
	public boolean removeBlockLogItem(BlockLogItem blockLogItem){
		List<BlockLogItem> removeList = new ArrayList<BlockLogItem>();
		removeList.add(blockLogItem);
		// Sends a one-item delete with type 0, while removeBlock below sends the same kind of
		// one-item list with type 3; only the item's ID reaches the server.
		return blockConnector.removeBlockList(0, removeList);
	}
	public boolean removeBlock(BlockLogItem blockLogItem){
		List<BlockLogItem> removeList = new ArrayList<BlockLogItem>();
		removeList.add(blockLogItem);
		return blockConnector.removeBlockList(3, removeList);
	}
	public boolean removeBlockList(List<BlockLogItem> removeList){
		return blockConnector.removeBlockList(0, removeList);
	}
	public boolean removeAllBlockList(int blockType){
		// The null list becomes an empty removeList parameter, so only the given type is sent.
		return blockConnector.removeBlockList(blockType, null);
	}
}
