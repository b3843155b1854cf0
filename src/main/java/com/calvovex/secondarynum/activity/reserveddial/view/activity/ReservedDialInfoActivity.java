/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package com.calvovex.secondarynum.activity.reserveddial.view.activity;

import android.app.Activity;

public class ReservedDialInfoActivity extends Activity {

}
