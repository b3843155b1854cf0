package com.calvovex.secondarynum.activity.ym.os.spot.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;

import com.calvovex.secondarynum.activity.ym.common.anim.AnimationFactory;
import com.calvovex.secondarynum.activity.ym.util.log.ErrorLogger;
import com.calvovex.secondarynum.activity.ym.common.util.InstallChecker;
import com.calvovex.secondarynum.activity.ads.settings.SpotListener;
import com.calvovex.secondarynum.activity.ads.settings.SpotView;

/**
 * Singleton that shows one SpotView at a time in a window added through WindowManager; `showing`
 * tracks whether the container is attached.
 */
public class SpotOverlay implements AnimationListener, SpotListener {

	private SpotOverlay(Context context) {
		this.appContext = context.getApplicationContext();
		this.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		this.windowParams = new LayoutParams();
		this.container = new LinearLayout(context);
		this.containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.initWindowParams();
		this.initAnimations();
	}

	/**
	 * Only the first caller's context is used to build the container and window manager; later
	 * contexts are ignored.
	 */
	public synchronized static SpotOverlay getInstance(Context context) {
		if (SpotOverlay.instance == null) {
			SpotOverlay.instance = new SpotOverlay(context);
		}
		return SpotOverlay.instance;
	}
	private void initWindowParams() {
		// The window is neither focusable nor touch-modal, so key input and touches outside the
		// spot go to the windows behind it.
		windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.x = 0;
		windowParams.y = 0;
		windowParams.format = PixelFormat.TRANSPARENT;
		// Uses TYPE_TOAST when canShowSystemAlert is false; if that check throws, the type keeps
		// its LayoutParams default.
		try {
			if (InstallChecker.canShowSystemAlert(this.appContext))
				windowParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
			else
				windowParams.type = LayoutParams.TYPE_TOAST;
		} catch (Throwable e) {
		}
		windowParams.height = LayoutParams.WRAP_CONTENT;
		windowParams.width = LayoutParams.WRAP_CONTENT;

	}

	private void initAnimations() {
		// center
		centerEnterAnimation = AnimationFactory.centerEnter(this.appContext, 420);
		centerExitAnimation = AnimationFactory.centerExit(this.appContext, 330);
		// Only the exit animations get a listener, and the view is removed when one ends; enter
		// animations end with no effect.
		centerExitAnimation.setAnimationListener(this);
		// top
		topEnterAnimation = AnimationFactory.topEnter(this.appContext, 800);
		topExitAnimation = AnimationFactory.topExit(this.appContext, 950);
		topExitAnimation.setAnimationListener(this);
	}

	/**
	 * Can be called repeatedly, because removeView runs only while `showing` is set.
	 */
	private synchronized void removeSpotView() {
		try {
			this.container.removeAllViews();
			if (this.showing) {
				this.windowManager.removeView(this.container);
				this.showing = false;
			}
		} catch (Throwable t) {
		}
	}

	public synchronized void show() {
		// 0 shows the spot centered
		this.showInMode(0);
	}

	/**
	 * Any mode other than 1 is centered. While a spot is showing, the gravity and animations still
	 * change, but they take effect only the next time the window is added.
	 */
	public synchronized void showInMode(int mode) {
		this.mode = mode;
		switch (mode) {
		case 1: // top
			windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			this.enterAnimation = topEnterAnimation;
			this.exitAnimation = topExitAnimation;
			break;
		default:
			windowParams.gravity = Gravity.CENTER;
			this.enterAnimation = centerEnterAnimation;
			this.exitAnimation = centerExitAnimation;
			break;
		}
		if (this.spotView == null)
			this.spotView = new SpotView(this.appContext, this);
		if (this.showing)
			ErrorLogger.d("Spot has Showed on Screen");
		else
			this.spotView.load();
	}

	// Spot View Listener
	@Override
	public synchronized void onSpotLoaded(Context context, SpotView spot) {
		try {
			System.currentTimeMillis();
			// The previous spot and window are cleared first, so the container is never added to
			// the window manager twice.
			this.removeSpotView();
			this.container.addView(spot,
					this.containerParams);
			this.windowManager.addView(this.container,
					this.windowParams);
			this.showing = true;
			if (this.enterAnimation != null)
				spot.startAnimation(this.enterAnimation);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onSpotClosed(Context appContext, SpotView spotView) {
		try {
			this.removeSpotView();
		} catch (Throwable t) {
		}
	}

	// Animation Listener
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			this.removeSpotView();
		} catch (Throwable t) {
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	private boolean showing = false;
	private int mode;
	private SpotView spotView;
	private Context appContext;
	private WindowManager windowManager;
	private LayoutParams windowParams;
	LinearLayout container;
	LinearLayout.LayoutParams containerParams;
	private Animation topEnterAnimation;
	private Animation topExitAnimation;
	private Animation centerEnterAnimation;
	private Animation centerExitAnimation;
	private Animation enterAnimation;
	private Animation exitAnimation;
	private static SpotOverlay instance;
}
