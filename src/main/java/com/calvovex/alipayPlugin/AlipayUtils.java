/*
 * Requests Alipay orders for a Product from the server and parses the JSON reply into an
 * AliPayJson. It also checks that the partner settings are filled in. getOrder sends the current
 * user's alias and password with the product fields to the pay-center endpoint. getAlipayOrderInfo
 * builds a GET query string from a parameter map. Both return null when the reply is null or
 * empty, so callers must handle a null order.
 */
package com.calvovex.alipayPlugin;

import android.util.Log;

import com.calvovex.alipayPlugin.entity.AliPayJson;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.HttpsUtil;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AlipayUtils {

	
	/**
	 * Returns null without sending any request when UserManager has no current user. Otherwise it
	 * posts subject, body and totalFee taken from the product, with a fixed payMode and productId.
	 */
	public static AliPayJson getOrder(Product product){
		UserManager userManager = UserManager.getInstance();
    	SecUser user = userManager.getUserNow();
        if(user!=null){
            HttpClientHelper http = new HttpClientHelper();
            http.addParam("telephone", user.getAlias());
            http.addParam("password", user.getPassword());
            http.addParam("subject", product.getName());
            http.addParam("body", product.getDescrition());
            http.addParam("totalFee",product.getPrice()+"");
            http.addParam("payMode", "1001");
            http.addParam("productId", "1");
            String result = http.readHtml(InterfaceConfig.PAYCENTER_BASE+"alipay/aliPayment.action");
            // A null or empty body means there is no order, so JSON parsing is skipped and
            // fromJson never receives an empty string.
            if(result==null||result.equals("")) {
                return null;
            }
            
            AliPayJson aliPayJson = JSONUtil.fromJson(result, AliPayJson.class);
            
            return aliPayJson;
            	
            
        }else {
        	return null;
        }
	}

	
	public static AliPayJson getAlipayOrderInfo(Product product){
        
        String strurl = "http://192.168.17.224:8080/payplat/api/charge/mobileclient?";
 		Map<String, String> sPara = new HashMap<String, String>();
 		StringBuffer sb = new StringBuffer();
 		sb.append(strurl);
 		sPara.put("platAlias", "alipay");
 		sPara.put("busAlias", "snb");
 		sPara.put("subject", "Evernote");
 		sPara.put("totalFee", "0.01");
 		sPara.put("body", product.getDescrition());
 		// HashMap iteration order is unspecified, so the parameter order in the URL can vary.
 		// Every pair is prefixed with "&", so the query starts as "?&" followed by the first key.
 		Set<String> keys = sPara.keySet();
 		for (String paramKey : keys) {
 			String value = sPara.get(paramKey);
 			sb.append("&" + paramKey + "=" + value);
 		}
 		String result = HttpsUtil.queryStringGet(sb.toString());
 		Log.d("result--------", result);
		
		if(result==null||result.equals("")) {
            return null;
        }
        
        AliPayJson aliPayJson = JSONUtil.fromJson(result, AliPayJson.class);
        
        return aliPayJson;
            	
	}

	
	
    /**
     * True only when both PARTNER and SELLER are non-null and non-empty.
     */
    public static boolean checkInfo(){
    	
    	
        String partner = PartnerConfig.PARTNER;
        String seller = PartnerConfig.SELLER;
        
        return !( partner == null || partner.length() <= 0
                || seller == null || seller.length() <= 0);
    }
    

}
