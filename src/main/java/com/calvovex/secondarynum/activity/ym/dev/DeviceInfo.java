package com.calvovex.secondarynum.activity.ym.dev;

/**
 * Has no fields or methods; DeviceInfoLoader.load only returns null.
 */
public class DeviceInfo {
}
