package com.calvovex.secondarynum.activity.ads.settings.response;

import com.calvovex.secondarynum.activity.ym.cache.BaseFactory;
import com.calvovex.secondarynum.activity.ym.action.base.ActionHandler;
import com.calvovex.secondarynum.activity.ads.settings.response.types.AdAvailabilityResponse;
import com.calvovex.secondarynum.activity.ads.settings.response.types.CacheStoreResponse;
import com.calvovex.secondarynum.activity.ads.settings.response.types.LocalStoreResponse;
import com.calvovex.secondarynum.activity.ads.settings.response.types.StatusResponse;

public class ResponseFactory extends BaseFactory {
	
	public ResponseFactory() {
		
		super();
	}
	
	@Override
	public ActionHandler createHandler(int version, int type) {
		
		ActionHandler result = null;
		
		if(isSupported(version)) {
			
			switch (type) {
			
			case 1:
				
				result = new StatusResponse();
				
				break;
				
			case 3:
				
				result = new AdAvailabilityResponse();
				
				break;
				
			case 4:
				
				result = new LocalStoreResponse();
				
				break;
				
			case 0:
				
				result = new CacheStoreResponse();
				
				break;
				
			default:
				break;
			}
		}
		
		
		return result;
	}

	@Override
	public boolean isSupported(int version) {

		// only version 102 is handled by this factory
		return version == 102;
	}

}
