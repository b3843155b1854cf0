/*
 * Wraps a given view in a LinearLayout and places it as an overlay window through the
 * WindowManager, sized to its content at the requested gravity. show adds the container and hide
 * removes it; each returns false instead of throwing when the window manager rejects the call.
 * showWithAnimation shows the window and runs the animation on the inner view with this object as
 * its listener. When that animation ends, the window is removed again.
 */
package com.calvovex.secondarynum.activity.ym.c.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.calvovex.secondarynum.activity.ym.common.device.InstallChecker;

public class FloatingViewWindow implements Animation.AnimationListener {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout container;
    private View view;

    public FloatingViewWindow(Context ctx, View windowView, int gravity) {
        this.windowManager = (WindowManager) ctx.getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        // 40 is FLAG_NOT_FOCUSABLE (8) plus FLAG_NOT_TOUCH_MODAL (32). The overlay takes no key
        // focus, and touches outside it reach the windows behind.
        this.layoutParams.flags = 40;
        this.layoutParams.gravity = gravity;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        // -2 is PixelFormat.TRANSLUCENT, so transparent parts of the view show what lies
        // underneath.
        this.layoutParams.format = -2;

        try {
            // Uses TYPE_SYSTEM_ALERT (2003) when the overlay check passes, otherwise TYPE_TOAST
            // (2005). If the check throws, type keeps the LayoutParams default.
            if(InstallChecker.isSystemAlertAllowed(ctx)) {
                this.layoutParams.type = 2003;
            } else {
                this.layoutParams.type = 2005;
            }
        } catch (Throwable e) {
        }

        // -2 is WRAP_CONTENT, so both sides follow the wrapped view's size.
        this.layoutParams.height = -2;
        this.layoutParams.width = -2;
        this.container = new LinearLayout(ctx);
        this.view = windowView;
        this.container.addView(this.view);
    }

    /**
     * A null animation shows nothing at all, not even a plain window without animation.
     */
    public void showWithAnimation(Animation ani) {
        if(null != ani) {
            try {
                this.show();
                ani.setAnimationListener(this);
                this.view.startAnimation(ani);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Adding the same container twice without hide in between makes the window manager throw,
     * which shows up here as false.
     */
    public boolean show() {
        boolean ret = false;

        try {
            this.windowManager.addView(this.container, this.layoutParams);
            ret = true;
        } catch (Throwable e) {
        }

        return ret;
    }

    public boolean hide() {
        boolean ret = false;

        try {
            this.windowManager.removeView(this.container);
            ret = true;
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * Removes the window once the animation finishes, so a window opened by showWithAnimation
     * lasts only as long as its animation.
     */
    @Override
    public void onAnimationEnd(Animation ani) {
        try {
            this.hide();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation ani) {
    }

    @Override
    public void onAnimationStart(Animation ani) {
    }
}
