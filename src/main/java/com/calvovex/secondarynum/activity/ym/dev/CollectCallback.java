package com.calvovex.secondarynum.activity.ym.dev;

/**
 * Declares no methods, and CollectTask never calls it.
 */
public interface CollectCallback {
}
