/*
 * Declares a single void callback, onHangOff, that takes no arguments.
 */
package com.calvovex.secondarynum.activity.dial.controller;

public interface OnHangOffListener {

    public void onHangOff();

}
