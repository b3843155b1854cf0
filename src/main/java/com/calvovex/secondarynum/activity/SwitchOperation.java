/*
 * Declares three no-argument callbacks, doOk, doNothing and doCancel, for implementers.
 */
package com.calvovex.secondarynum.activity;

public interface SwitchOperation {
	public void doOk();
	public void doNothing();
	public void doCancel();
}
