/*
 * Builds the parameter set for one card payment request and renders it as a URL query string. The
 * constructor fills a map with fixed protocol values, the merchant id, the amount, the order
 * number, the return URL and the card details encrypted by CardInfo.getEncrypt. It then adds an
 * MD5 digest over eight of those values plus the private key. payOrder appends the output of
 * getOrderStr to the payment server URL.
 */
package com.calvovex.shenzhouPay;

import com.calvovex.meeting.commons.BaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ShenzhouOrderInfo {
    
    private static final String TAG = "ShenzhouOrderInfo";
    
    private HashMap<String, String> orderInfo = new HashMap<String, String>();
    private CardInfo cardInfo = null;
    
    private static final String[] fieldOrder = new String[]{};
    
    
    public ShenzhouOrderInfo(String money, String inOrderNo, String callbackUrl, CardInfo vCardInfo){
        cardInfo = vCardInfo;
        
        orderInfo.put("version",        "3");
        orderInfo.put("merId",          ShenzhouPayInfo.merId);
        orderInfo.put("payMoney",       money);
        orderInfo.put("orderId",        inOrderNo);
        orderInfo.put("returnUrl",      callbackUrl);
        // vCardInfo must be non-null, since both getEncrypt and the cardTypeCombine entry read its
        // fields.
        orderInfo.put("cardInfo",       CardInfo.getEncrypt(cardInfo));
        orderInfo.put("privateField",   "Not define");
        orderInfo.put("verifyType",     "1");
        orderInfo.put("cardTypeCombine",cardInfo.cardType);
        // Must come after the eight entries that getOrderMd5 reads. A missing version would make
        // its StringBuilder constructor throw NullPointerException, and any other missing value
        // would be appended as "null".
        orderInfo.put("md5String",      getOrderMd5());
        orderInfo.put("signString",     "");
    }
    
    /**
     * HashMap gives no fixed key order, so parameters can come out in any order. Each value is
     * URL-encoded as UTF-8 and joined as key=value&, then the last & is removed, e.g.
     * version=3&verifyType=1. An empty map would give null, but the constructor always puts eleven
     * entries.
     */
    public String getOrderStr(){
    	StringBuilder enryptOrderInfo = new StringBuilder();
    	
    	try {
    		for(Map.Entry<String, String> entry:orderInfo.entrySet())
    			enryptOrderInfo.append(entry.getKey()).append("=").append(URLEncoder.encode(((String)entry.getValue()), "utf-8")).append("&");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String str = null;
		if(enryptOrderInfo.length()>1){
    		str = enryptOrderInfo.deleteCharAt(enryptOrderInfo.length()-1).toString();
    	}
		
        return str;
    }
    
    
    public String getOrderMd5(){
    	// Values are concatenated in this fixed order with no separators, ending with the private
    	// key; cardTypeCombine and signString are not part of the digest.
    	return BaseHelper.md5(new StringBuilder(orderInfo.get("version"))
    													.append(orderInfo.get("merId"))
    													.append(orderInfo.get("payMoney"))
    													.append(orderInfo.get("orderId"))
    													.append(orderInfo.get("returnUrl"))
    													.append(orderInfo.get("cardInfo"))
    													.append(orderInfo.get("privateField"))
    													.append(orderInfo.get("verifyType"))
    													.append(ShenzhouPayInfo.privateKey).toString(), "utf-8");
    }
    
    public static class CardInfo{
    	public static final String CHINA_MOBILE = "0";
    	public static final String CHINA_UNICOM = "1";
    	public static final String CHINA_TELECOM = "2";
    	
    	private String fullValue = "0";
    	private String serialNo = "0";
    	private String cardPassword = "0";
    	private String cardType = "0";
    	
    	public CardInfo(String fullValue, String serialNo, String cardPassword, String cardType){
    		this.fullValue = fullValue;
    		this.serialNo = serialNo;
    		this.cardPassword = cardPassword;
    		this.cardType = cardType;
    	}
    	
    	public static String getEncrypt(CardInfo card){
    		// The plain text is value@serial@password, so price "30", serial "123" and password
    		// "456" give "30@123@456", which is then DES-encrypted with desKey.
    		return BaseHelper.des(new StringBuilder(String.valueOf(card.fullValue))
    							           .append("@")
    							           .append(card.serialNo)
    							           .append("@")
    							           .append(card.cardPassword).toString(), ShenzhouPayInfo.desKey);
    	}
    	
    }
    
}
