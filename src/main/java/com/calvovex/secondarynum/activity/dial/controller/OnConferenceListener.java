/*
 * Declares a single void callback, onConferenceState, that takes no arguments.
 */
package com.calvovex.secondarynum.activity.dial.controller;

public interface OnConferenceListener {
    public void onConferenceState();
}
