package com.calvovex.secondarynum.activity.ym.os.ad;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.ads.tracking.view.registry.ViewRegistry;
import com.calvovex.secondarynum.activity.ym.util.thread.BackgroundExecutor;
import com.calvovex.secondarynum.activity.ym.util.display.DensityUtils;
import com.calvovex.secondarynum.activity.ads.settings.BaseAdSize;

/**
 * Reports load, close and expiry to one AdListener, and every callback swallows exceptions thrown
 * by the listener.
 */
public class SpotAdView extends AdController {

	public SpotAdView(Context context, BaseAdSize size, String posid, AdListener listener) {
		super(context, size, posid);
		this.listener = listener;
		this.registerView();
	}
	
	@Override
	protected void onClosed() {
		super.onClosed();
		try {
			this.listener.onAdClosed(this.getContext(), this);
		} catch (Throwable t) {
		}
	}
	
	public void registerView() {
		ViewRegistry.getInstance().register(this.adView);
	}
	
	protected void syncSizeWithScreen() {
		try {
			DensityUtils du = DensityUtils.getInstance(this.getContext());
			int adWidth = this.size.getWidth();
			int adHeight = this.size.getHeight();
			int maxWidth = du.getDisplayWidth();
			int maxHeight = du.getDisplayHeight();
			if ((maxWidth <= maxHeight || adWidth <= adHeight)
					&& (maxWidth >= maxHeight || adWidth >= adHeight)) {
				((AdSize) this.size).setHeight(adHeight);
				((AdSize) this.size).setWidth(adWidth);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// The size is synced and applied before the superclass attach, and failures are swallowed
		// so the attach still happens.
		try {
			this.syncSizeWithScreen();
			this.applySize();
		} catch (Throwable e) {
		}
		super.onAttachedToWindow();
	}

	/**
	 * onAdExpired is posted to BackgroundExecutor, so it runs after the superclass close and off
	 * the calling thread.
	 */
	@Override
	public boolean proxyCloseCurrentWindow() {
		closed = false;
		boolean needRefresh = super.proxyCloseCurrentWindow();
		BackgroundExecutor.getInstance().execute(new CloseAdTask(this));
		return needRefresh;
	}

	@Override
	public void run() {
		try {
			super.run();
			this.listener.onAdLoaded(this.getContext(), this);
		} catch (Throwable e) {
		}
	}
	
	@Override
	public synchronized void startLoad() {
		this.state = 14;
		super.startLoad();
	}

	boolean closed = false;
	AdListener listener;

}
