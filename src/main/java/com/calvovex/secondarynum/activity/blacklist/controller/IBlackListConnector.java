package com.calvovex.secondarynum.activity.blacklist.controller;

import com.calvovex.secondarynum.activity.blacklist.module.BlackListItem;
import com.calvovex.secondarynum.activity.blacklist.module.BlackListSettings;

import java.util.List;

/**
 * 客户端工程-黑名单模块接口连接器接口 这层接口定义了黑名单模块控制层与数据层对接操作的方法， 所有与数据进行交换的操作均要调用本接口
 */
public interface IBlackListConnector {
    /**
     * 刷新黑名单列表
     * @return
     */
    public boolean refreshData();

    /**
     * 设置黑名单设置
     * @param set
     * @return
     */
    public boolean setSettings(BlackListSettings set);

    /**
     * 取得黑名单设置
     * @return
     */
    public BlackListSettings getSettings();

    /**
     * 获取黑名单列表数据
     * @return
     */
    public List<BlackListItem> getBlackList();

    /**
     * 增加黑名单列表数据
     * 所有需要增加的字段都已经填写
     * @param list
     * @return
     */
    public boolean addBlackList(List<BlackListItem> list);

    /**
     * 移除黑名单列表项
     * @param list 如果list为null,移除所有黑名单(重置黑名单)
     * @return
     */
    public boolean removeBlackList(List<BlackListItem> list);

}
