/*
 * Declares a single void callback, onOffhook, that takes no arguments.
 */
package com.calvovex.secondarynum.activity.dial.controller;

public interface OnOffhookListener {
    public void onOffhook();
}
