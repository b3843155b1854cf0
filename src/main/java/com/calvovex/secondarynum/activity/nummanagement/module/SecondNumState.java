package com.calvovex.secondarynum.activity.nummanagement.module;

/**
 * Declares no fields, constants or methods.
 */
public class SecondNumState {
}
