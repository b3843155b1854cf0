package com.calvovex.secondarynum.activity.ads.settings;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.storage.SafeStore;
import com.calvovex.secondarynum.activity.ym.os.offers.impl.points.EventDispatcher;
import com.calvovex.secondarynum.activity.ym.os.offers.impl.points.OfferCounter;

public class SettingsManager {

	private static SettingsManager instance;
	
	private Context appContext;
	
	private boolean enabled = true;
	
	private boolean secondaryEnabled = true;
	
	private SettingsManager(Context context) {
		
		if(context == null) {
			throw new NullPointerException("");
		}
		
		appContext = context.getApplicationContext();
		
	}
	
	public static synchronized SettingsManager getInstance(Context context) {
		
		if(null == instance) {
			instance = new SettingsManager(context);
		}
		
		return instance;
	}
	
	public boolean checkFlag(int type) {
		
		boolean result = false;
		
		try {
			
			result = OfferCounter.getInstance(appContext).add(type);
			
		}catch (Throwable e) {
			
		}
		
		return result;
	}
	
	public boolean getEnabled() {
		
		boolean result = enabled;
		
		try {
			
			result = SafeStore.getBoolean(appContext, "", enabled);
			
		}catch (Throwable e) {
			
		}
		
		return result;
	}
	
	public boolean getSecondaryEnabled() {
		
		boolean result = secondaryEnabled;
		
		try {
			
			result = SafeStore.getBoolean(appContext, "", secondaryEnabled);
			
		}catch (Throwable e) {
			
		}
		
		return result;
	}
	
	public int getCount() {
		
		int result = 0;
		
		try {
			result = OfferCounter.getInstance(appContext).getCount();
		}catch (Throwable e) {
			
		}
		
		return result;
	}
	
	public void addListener(EventListener listener) {
		
		if(null != listener) {
			try {
				EventDispatcher.getInstance(appContext).addListener(listener);
			}catch (Throwable e) {
				
			}
		}
	}
	
	public void setEnabled(boolean isEnabled) {
		
		this.enabled = isEnabled;
		
		try {
			
			SafeStore.putBoolean(appContext, "", isEnabled, - 1);
			
		}catch (Throwable e) {
			
		}
	}

	public void setSecondaryEnabled(boolean isEnabled) {
		
		this.secondaryEnabled = isEnabled;
		
		try {
			
			SafeStore.putBoolean(appContext, "", isEnabled, - 1);
			
		}catch (Throwable e) {
			
		}
	}
	
	public boolean checkStatus(int level) {
		
		boolean result = false;
		
		try {
			
			result = OfferCounter.getInstance(appContext).consume(level);
			
		} catch (Throwable e) {
			
		}
		
		return result;
	}
	
	public void removeListener(EventListener listener) {
		
		if(null != listener) {
			try {
				EventDispatcher.getInstance(appContext).removeListener(listener);
			}catch (Throwable e) {
				
			}
		}
	}
}
