/*
 * Declares a single void callback, onRinging, that takes no arguments.
 */
package com.calvovex.secondarynum.activity.dial.controller;

public interface OnRingingListener {
    public void onRinging();
}
