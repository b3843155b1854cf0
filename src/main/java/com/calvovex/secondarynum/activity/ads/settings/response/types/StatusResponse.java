package com.calvovex.secondarynum.activity.ads.settings.response.types;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.cache.ResultCode;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;

import org.json.JSONObject;

public final class StatusResponse extends ParamActionHandler {

	public StatusResponse() {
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
			
			ResultCode resultCode = actionContext.getResult(0);
			
			switch (resultCode) {
			
			case Success:
				
				result = newResult(0);
				
				break;
			case Exception:
				
				result = newResult(3);
				
				break;
				
			default:
				
				result = newResult(4);
				
				break;
			}
			
		}catch (Throwable e) {
			result = null;
		}
		
		return result;
	}

}
