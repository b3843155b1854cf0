package com.calvovex.secondarynum.activity.ads.settings.response.types;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.os.offers.impl.points.OfferCounter;
import com.calvovex.secondarynum.activity.ym.os.offers.impl.points.ScriptCallbackManager;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;

import org.json.JSONObject;

public final class CacheStoreResponse extends ParamActionHandler {

	public CacheStoreResponse() {
		super();
	}

	@Override
	protected JSONObject buildResult(ActionContext actionContext,
			ActionCallback callback, JSONObject params) {
		
		try {
			
			String name = JsonUtils.getString(params, "", null);
			
			String jsonName = JsonUtils.getString(params, "", null);
			
			ScriptCallbackManager.getInstance().addCallback(jsonName, name);
			
		} catch (Throwable e) {
			
		}
		
		JSONObject result = null;
		
		try {
			
			result = newResult(0);
			
			JSONObject extraObj = new JSONObject();
			
			int count = OfferCounter.getInstance(actionContext.getContext()).getCount();
			
			extraObj.put("", count);
			
			result.put("", extraObj);
			
		}catch (Throwable e) {
			result = null;
		}
		
		return result;
	}

}
