/*
 * Builds the same kind of yellow-text view as GravityToast, but shows it in an OverlayWindow
 * instead of a Toast, so the caller sets how long it stays. Only the application context is kept.
 * showText is showTextWithWidth with width 0. Errors are swallowed and nothing is returned, so a
 * caller cannot tell whether anything appeared.
 */
package com.calvovex.secondarynum.activity.ym.dialog.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.ym.core.window.OverlayWindow;
import com.calvovex.secondarynum.activity.ym.strings.image.NinePatchLoader;
import com.calvovex.secondarynum.activity.ym.util.display.DensityUtils;

/**
 * 非打断式提示
 */
public class OverlayToast {

    /**
     * Stays null if reading the application context failed; show calls then fail inside their try
     * and show nothing.
     */
    private Context appContext;

    public OverlayToast(Context ctx) {
        try {
            this.appContext = ctx.getApplicationContext();
        } catch (Throwable e) {
        }
    }

    /**
     * 提示一段文字
     */
    public void showText(String msg, int showTime) {
        // A width of 0 keeps the text view's natural width.
        showTextWithWidth(msg, showTime, 0);
    }

    public void showTextWithWidth(String msg, int showTime, int width) {
        if (msg == null) {
            return;
        }
        try {
            // Non-positive times fall back to 3; for example, showText(msg, 0) passes 3 to
            // OverlayWindow.create.
            if (showTime <= 0) {
                showTime = 3;
            }
            DensityUtils density = DensityUtils.getInstance(this.appContext);
            RelativeLayout layout = new RelativeLayout(this.appContext);
            // 背景色
            layout.setBackgroundColor(-16777216);
            TextView view = new TextView(this.appContext);
            // 字体颜色
            view.setTextColor(Color.parseColor("#ffcc00"));
            // 描边
            view.setShadowLayer(density.dipToPx(1.0f), 1.0f, 1.0f, -16777216);
            view.setText(msg);

            view.setTextSize(16);
            // The same 10 dp padding on every side, converted to pixels.
            int paddingTop = density.dipToPxInt(10);
            view.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
            view.setGravity(51);
            // The icon is optional; a failed lookup leaves plain text.
            try {
                view.setCompoundDrawablesWithIntrinsicBounds(this.appContext.getResources().getDrawable(17301543), null, null, null);
                view.setCompoundDrawablePadding(10);
            } catch (Throwable e) {
            }
            if (width > 0) {
                view.setWidth(width);
            }
            // A loaded nine-patch replaces the solid background; on null or failure the solid
            // colour stays.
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
            // A window is created and shown per call and no handle is kept, so this class cannot
            // close it later.
            OverlayWindow.create(this.appContext, layout, showTime).show();
        } catch (Throwable e) {
        }
    }
}
