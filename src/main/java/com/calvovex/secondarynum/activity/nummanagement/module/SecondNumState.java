package com.calvovex.secondarynum.activity.nummanagement.module;

/**
 * 号码状态(SecondNum.state)
 */
public class SecondNumState {
	/** 可选 */
	public static final int FREE = 0;
	/** 已为本用户预留 */
	public static final int RESERVED = 1;
	/** 本用户使用中 */
	public static final int BOUND = 2;
	/** 已被他人占用 */
	public static final int TAKEN = 3;
}
