/*
 * Wraps an IBlackListConnector, which the constructor always sets to a BlackListNetConnector.
 * Refresh, settings, add and remove calls are forwarded to it unchanged, and its boolean results
 * are returned. getBlackList also fills each entry's display name from the phone contacts and
 * falls back to a fixed placeholder. Single-item add and remove wrap the item in a one-element
 * list, and clearing the whole list passes null to removeBlackList.
 */
package com.calvovex.secondarynum.activity.blacklist.controller;

import android.content.Context;

import com.calvovex.secondarynum.activity.blacklist.controller.impl.BlackListNetConnector;
import com.calvovex.secondarynum.activity.blacklist.module.BlackListItem;
import com.calvovex.secondarynum.activity.blacklist.module.BlackListSettings;
import com.calvovex.secondarynum.activity.blacklist.module.PhoneContactBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单管理器，负责黑名单的维护 刷新，删除，添加，设置
 */
public class BlackListManager {
    private IBlackListConnector blackListConnector;

    public BlackListManager() {
        blackListConnector = new BlackListNetConnector();
    }

    /**
     * 从服务器刷新黑名单数据
     * @return
     */
    public boolean refreshData() {
        return this.blackListConnector.refreshData();
    }

    /**
     * 设置黑名单设置
     * @param set
     * @return
     */
    public boolean setSettings(BlackListSettings set) {
        return blackListConnector.setSettings(set);
    }

    /**
     * 取得黑名单设置
     * @return
     */
    public BlackListSettings getSettings() {
        return blackListConnector.getSettings();
    }

    /**
     * 取得黑名单列表,并在设立本地关联显示姓名
     * @param context Activity-取得系统通讯录的Content
     * @return 黑名单列表
     */
    public List<BlackListItem> getBlackList(Context context) {
        List<BlackListItem> list = blackListConnector.getBlackList();
        // A null list from the connector is returned as null, and the contacts are not read in
        // that case.
        if (list == null) return null;

        List<PhoneContactBlock> contacts = PhoneContactManager.getAllPhoneContacts(context);
        // 本地关联
        for (BlackListItem item : list) {
            for (PhoneContactBlock contact : contacts) {
                // Numbers of 5 characters or fewer match only short contact numbers that are
                // exactly equal. Longer numbers match when either string contains the other, so
                // "13800001111" matches a contact stored as "+8613800001111". Every contact is
                // checked, so the last matching contact's name wins.
                if (item.getPhoneNumber().length() <= 5) {
                    if (contact.getPhoneNumber().length() <= 5) {
                        // 比较私密号码
                        if (item.getPhoneNumber().equals(contact.getPhoneNumber()))
                            item.setName(contact.getContactName());
                    }
                } else {
                    // 比较非私密号码
                    if (item.getPhoneNumber().contains(contact.getPhoneNumber())
                        || contact.getPhoneNumber().contains(item.getPhoneNumber()))
                        item.setName(contact.getContactName());
                }
            }

            // Only entries still without a name after the scan get the placeholder.
            if (item.getName() == null) item.setName("未知");
        }

        return list;
    }

    /**
     * 添加一个黑名单列表项,并上传至服务器
     * @param item
     * @return
     */
    public boolean addItem(BlackListItem item) {
        // The single item goes through the same list upload as addList.
        List<BlackListItem> list = new ArrayList<BlackListItem>();
        list.add(item);
        return addList(list);
    }

    /**
     * 添加黑名单列表,并上传至服务器
     * @param list
     * @return
     */
    public boolean addList(List<BlackListItem> list) {
        return this.blackListConnector.addBlackList(list);
    }

    /**
     * 删除一个黑名单列表项,并上传至服务器
     * @param item
     * @return
     */
    public boolean removeBlackListItem(BlackListItem item) {
        List<BlackListItem> list = new ArrayList<BlackListItem>();
        list.add(item);
        return removeList(list);
    }

    /**
     * 删除黑名单列表,并上传至服务器
     * @param list
     * @return
     */
    public boolean removeList(List<BlackListItem> list) {
        return this.blackListConnector.removeBlackList(list);
    }

    /*
     * 清空黑名单列表
     * @return
     */
    public boolean removeAllList() {
        // Passing null asks the connector to remove every entry, as the interface specifies.
        return this.blackListConnector.removeBlackList(null);
    }

}
