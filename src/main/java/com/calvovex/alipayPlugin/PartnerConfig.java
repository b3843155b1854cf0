/*
 * Holds the Alipay merchant settings: the partner and seller ids that AlipayUtils.checkInfo tests,
 * the RSA key strings, a notify URL and the plugin APK file name. NOTIFY_URL is the only non-final
 * field, so it alone can change at runtime.
 */
package com.calvovex.alipayPlugin;

public class PartnerConfig {

    public static final String PARTNER = "YOUR_PARTNER_ID";

    public static final String SELLER = "YOUR_PARTNER_ID";

    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    public static final String RSA_ALIPAY_PUBLIC =
    		"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCaiUAFvDTuqAjE+FpZ2VFxf15Ww8xB"
    		+"dVDjlB+2 BGR6pZgsOFFdDaNjhyvNZ5XLEoztqt95U1dRa9A/IO0oNP/QBnzI/eFuJbE79NSApuri"
    		+"+G7iO6+R 0ikGKLIQuGAMnA5ejdB+S8RwgNHJDJFuHLAcnAR8M1WXSmQ5XTCKulv2AwIDAQAB";
    
    public static String NOTIFY_URL = "";
    
    public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin223_0309.apk";
    
}
