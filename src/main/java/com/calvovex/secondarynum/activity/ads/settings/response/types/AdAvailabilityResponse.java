package com.calvovex.secondarynum.activity.ads.settings.response.types;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.os.ad.AdController;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;

import org.json.JSONObject;

public final class AdAvailabilityResponse extends ParamActionHandler {

	public AdAvailabilityResponse() {
		super();
	}

	@Override
	protected JSONObject buildResult(ActionContext actionContext,
			ActionCallback callback, JSONObject params) {
		
		try {
			
			JsonUtils.getInt(params, "", -999);
			
		}catch (Throwable e) {
			
		}
		
		JSONObject result = null;
		
		try {
			
			// the inherited target must be an AdController to answer
			if(null == target) {
				
				result = newResult(4);
				
			}else if(!(target instanceof AdController)) {
				
				result = newResult(4);
				
			}else {
				
				int flag = 0;
				
				if(((AdController)target).canShowAdNow()) {
					flag = 1;
				}
				
				result = newResult(0);
				
				JSONObject extraObj = new JSONObject();
				
				extraObj.put("", flag);
				
				result.put("", extraObj);
				
			}
			
		}catch (Throwable e) {
			result = null;
		}
		
		return result;
	}

}
