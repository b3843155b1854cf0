/*
 * Fetches the recharge tiers from the server for the user who was current when the manager was
 * built. The reply JSON is parsed into a ProductsList, and its list of Products is returned.
 */
package com.calvovex.alipayPlugin;

import android.content.Context;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.util.List;

public class ProductManager {

    private Context context;

    private UserManager userManager;

    private SecUser user;

    /**
     * The user is read once here, so a later change of logged-in user is not seen by this
     * instance.
     */
    public ProductManager(Context context) {
        this.context = context;
        this.userManager = new UserManager(context);
        this.user = userManager.getUserNow();
    }

    /**
     * Returns null when the reply is null or empty, or when it does not parse into a ProductsList.
     * The user must be non-null because its alias is sent as hostNumber.
     */
    public List<Products> getAllProducts() {
    	List<Products> list = null;
        HttpClientHelper http = new HttpClientHelper();
        http.addParam("action", "rechargeConfiguration");
        http.addParam("hostNumber", user.getAlias());
        String result = http.readHtml(InterfaceConfig.SERVER_BASE + "clientctrl");
        if (result == null || result.equals("")) {
            return list;
        } else {
            ProductsList productsList = JSONUtil.fromJson(result, ProductsList.class);
            if(productsList!=null){
            	list = productsList.getProductsList();
            	return list;
            }else{
            	return list;
            }
        }

    }

}
