/*
 * Contract for the block-list data source that BlockManager drives: read and save settings, fetch
 * block logs of a type, and delete logs by type.
 */
package com.calvovex.secondarynum.activity.blocklist.controller;

import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.blocklist.module.BlockSettings;

import java.util.List;

public interface IBlockListConnector {
	public BlockSettings getBlockSettings();
	public boolean setBlockSettings(BlockSettings blockSettings);
	public List<BlockLogItem> getBlockList(int blockType);
	public boolean removeBlockList(int blockType, List<BlockLogItem> removeList);
}
