/*
 * Single-method interface for an action that takes no arguments and returns nothing.
 */
package com.calvovex.secondarynum.activity.ym.dialog;

public interface Callback {
    void execute();
}
