/*
 * Builds a custom toast view and shows it through one Toast that the constructor creates on the
 * application context. The view is yellow shadowed text with an optional system icon on its left.
 * It sits in a RelativeLayout whose black background is replaced by a nine-patch image when one
 * loads. showAtTop and showCentered only pick a gravity and call showAtGravity. Because the same
 * Toast is reused, cancel hides whatever was shown last, and every failure is swallowed silently.
 */
package com.calvovex.secondarynum.activity.ym.dialog.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.ym.strings.image.NinePatchLoader;
import com.calvovex.secondarynum.activity.ym.util.display.DensityUtils;

/**
 * 带有重力的提示(方便自定义位置)
 */
@SuppressWarnings({"deprecation"})
public class GravityToast {
    // Kept as passed; the shown code reads it only to get the application context.
    private Context context;
    private Context appContext;
    // Single Toast reused by every show call; if the constructor failed it stays null, so later
    // show calls end in a swallowed exception and cancel does nothing.
    private Toast toast;

    public GravityToast(Context ctx) {
        try {
            this.context = ctx;
            this.appContext = this.context.getApplicationContext();
            this.toast = new Toast(this.appContext);
        } catch (Throwable e) {
        }
    }

    public void cancel() {
        if (this.toast != null) {
            this.toast.cancel();
        }
    }

    /**
     * 以top方式显示文字
     */
	public void showAtTop(String text, int width) {
        showAtGravity(text, 1, width, Gravity.TOP);
    }

    /**
     * 以center形式显示文字
     */
    public void showCentered(String text, int showTime, int width) {
        showAtGravity(text, showTime, width, Gravity.CENTER);
    }

    /**
     * 自定义显示位置
     */
    public void showAtGravity(String text, int showTime, int width, int gravity) {
        // Null text shows nothing, while an empty string still builds and shows an empty toast.
        if (text == null) {
            return;
        }
        try {
            DensityUtils density = DensityUtils.getInstance(this.appContext);
            RelativeLayout layout = new RelativeLayout(this.appContext);
            // 背景色
            layout.setBackgroundColor(Color.BLACK);
            TextView view = new TextView(this.appContext);
            // 字体颜色
            view.setTextColor(Color.parseColor("#ffcc00"));
            // 描边
            view.setShadowLayer(density.dipToPx(1.0f), 1.0f, 1.0f, Color.BLACK);
            view.setText(text);
            view.setTextSize(16);
            // The same 10 dp padding is applied on all four sides, converted to pixels for this
            // screen.
            int paddingTop = density.dipToPxInt(10);
            view.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
            view.setGravity(19);
            // The left icon is optional: if the resource lookup fails, the text is shown without
            // it.
            try {
                view.setCompoundDrawablesWithIntrinsicBounds(this.appContext.getResources().getDrawable(17301543), null, null, null);
                view.setCompoundDrawablePadding(18);
            } catch (Throwable e) {
            }
            // A width of 0 or less keeps the text view's own measured width; a positive width is
            // taken in pixels.
            if (width > 0) {
                view.setWidth(width);
            }
            // When it loads, the nine-patch background replaces the plain black colour set above;
            // on null or failure the black stays.
            try {
                NinePatchDrawable imageDrawable = new NinePatchLoader().loadImage(this.appContext);
                if (imageDrawable != null) {
                    layout.setBackgroundDrawable(imageDrawable);
                }
            } catch (Throwable e) {
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(13);
            layout.addView(view, params);
            // Offsets are always zero, so the position comes from the gravity argument alone.
            this.toast.setGravity(gravity, 0, 0);
            this.toast.setDuration(1);
            // Each call swaps a new view into the same Toast before showing it, so the latest text
            // replaces the earlier one.
            this.toast.setView(layout);
            this.toast.show();
        } catch (Throwable e) {
        }
    }
}
