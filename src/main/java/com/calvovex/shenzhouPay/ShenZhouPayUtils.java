/*
 * Runs a charge-card payment. pay shows a full-screen dialog where the user picks an amount and
 * enters a card's serial number and password. After a second confirmation, a background thread
 * asks the app server for an order number and time through getShenzhoupayOrderNo, builds a
 * ShenzhouOrderInfo and sends it with payOrder. Results reach the UI thread as messages to a
 * ShenzhouPayHandler, whose what codes are the ShenzhouPayInfo constants; it drives the progress
 * dialog and the result dialogs, and closes the pay dialog once the user acknowledges a result.
 * getMessage turns payOrder's status string into user text, and cancelling the dialog is reported
 * back through the caller's Handler.
 */
package com.calvovex.shenzhouPay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvovex.alipayPlugin.Product;
import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.PayChannelChoose;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.CustomMessageUtil;
import com.pririra.android.util.HttpClientHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShenZhouPayUtils {
	
	private static final String TAG = "ShenZhouPayUtils";
    
    private static final String[] MOBILE_CARD_VALUES  = new String[]{"10", "20", "30", "50", "100", "200", "500"};
    
    /**
     * Returns the asset URL of the html description for the given card type.
     * @param cardType The type of cards used to charge. I.e. Chin Mobile, Chinese Unicom and so on.
     * @return Return the asset URL of the description for certain pay type.
     */
    public static final String getDescription(String cardType){
    	String htmlName = "";
    	
    	htmlName =  cardType.equals(ShenzhouOrderInfo.CardInfo.CHINA_MOBILE)?"china_mobile_pay.html":
    			cardType.equals(ShenzhouOrderInfo.CardInfo.CHINA_UNICOM)?"china_unicom_pay.html":"china_telecom_pay.html";
    	
        StringBuilder strBuilder = new StringBuilder("file:///android_asset/").append(htmlName);
    	
    	return strBuilder.toString();
    }
    
    /**
     * Return the string resource id of the operator name for the card type code.
     * @param cardType Currently Chin Mobile, Unicom and China Telecom
     * @return Return the string resource id which labels the operator.
     */
    public static final int getOperatorName(String cardType){
    	// Same fall-through as getDescription: anything that is neither the mobile nor the unicom
    	// code gets the telecom label.
    	int ret =  cardType.equals(ShenzhouOrderInfo.CardInfo.CHINA_MOBILE)?R.string.chinaMobileNameLabel:
			cardType.equals(ShenzhouOrderInfo.CardInfo.CHINA_UNICOM)?R.string.chinaUnicomNameLabel:R.string.chinaTelecomNameLabel;
    	
    	return ret;
    }
    
    /**
     * Adapter over an array of face values; each item is the value string itself and its id is its
     * position.
     */
    public static class ShezhouCardAdapter extends BaseAdapter{
    	
    	private String[] adapterCardValues = null;
    	private int adapterIcon = -1;
    	private Context context = null;
    	
    	
    	/**
    	 * The array is kept by reference, so later changes to it show up on the next getView; a
    	 * null array makes getCount throw.
    	 */
    	public ShezhouCardAdapter(Context vContext, String[] vCardValues, int cardImg){
    		adapterCardValues = vCardValues;
    		context = vContext;
    		adapterIcon = cardImg;
    	}
    	
    	
    	public int getCount() {
    		return adapterCardValues.length;
    	}

    	public Object getItem(int position) {
    		return adapterCardValues[position];
    	}

    	public long getItemId(int position) {
    		return position;
    	}

    	public View getView(int position, View convertView, ViewGroup parent) {
    		// A row is inflated only when no recycled view is handed in; a recycled one is
    		// refilled below, so every field it shows is set again on each call.
    		if(convertView == null){
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
    			        Context.LAYOUT_INFLATER_SERVICE);
    			convertView = inflater.inflate(R.layout.card_show_layout, null);
    		}
    		
    		TextView cardText = (TextView)convertView.findViewById(R.id.cardValueText);
    		ImageView cardImg = (ImageView)convertView.findViewById(R.id.cardValueImage);
    		// The icon is hidden on every row, so the image resource set two lines below never
    		// shows.
    		cardImg.setVisibility(View.GONE);
    		// For value "50" the text is "50" followed by the yuan label string.
    		cardText.setText(new StringBuilder(String.valueOf(adapterCardValues[position])).append(context.getString(R.string.yuanLabel)).toString());
    		cardImg.setImageResource(this.adapterIcon);
    		
    		BaseHelper.log(TAG, adapterCardValues[position]);
    		
    		
			return convertView;
    	}
    }
    
    /**
     * Must run on the UI thread, since it builds views and the ShenzhouPayHandler made inside the
     * click listener binds to the looper of the thread it is created on. The caller's callback
     * gets what 152 with the cancel text when the dialog is cancelled.
     */
    public static void pay(final Context context, final String cardType, final Handler callback){
    	// Obtained up front and used by the cancel listener; the worker thread below obtains its
    	// own Message, since a Message can be sent only once.
    	final Message message = Message.obtain();
    	
    	final Dialog shenzhoupayDialog = new Dialog(context);
    	// Has to come before show and setContentView, because a window refuses new features once
    	// its content exists.
    	shenzhoupayDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	shenzhoupayDialog.show();
    	shenzhoupayDialog.getWindow().setBackgroundDrawableResource(R.drawable.shenzhoupay_dialog_bg);
    	// Background and full-screen size are applied after show, on the dialog's live window.
    	shenzhoupayDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	shenzhoupayDialog.setContentView(R.layout.shenzhoupay_view);
    	shenzhoupayDialog.findViewById(R.id.activityBackBtn).setVisibility(View.GONE);
    	
    	//Set the html description according to the card type
    	WebView descp = (WebView)shenzhoupayDialog.findViewById(R.id.description);
    	descp.loadUrl(ShenZhouPayUtils.getDescription(cardType));
    	
    	//Set the title
    	((TextView)shenzhoupayDialog.findViewById(R.id.activityTitle)).setText(new StringBuilder(context.getString(ShenZhouPayUtils.getOperatorName(cardType)))
    	                                         .append(context.getString(R.string.shenzhouPayTitle))
    			                                  .toString()
    			                                 );  
    	
    	//set the Products
    	final Spinner chargeValueSpinner = (Spinner)shenzhoupayDialog.findViewById(R.id.chargeValueSpinner);
		// The spinner holds Product objects, so the amount sent later is the selected Product's
		// price; index 3 picks the fourth product as the default.
		chargeValueSpinner.setAdapter(new PayChannelChoose.ProductAdapter(context, Product.getAllProduct(context)));
		chargeValueSpinner.setSelection(3, true);
    	
    	//Add listener
    	//Cancel charge
    	shenzhoupayDialog.setOnCancelListener(new OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				// Reports cancellation to the caller, then closes the dialog.
				message.what=152;
				message.obj=context.getString(R.string.cancelPayMsg);
				callback.sendMessage(message);
				dialog.dismiss();
			}
    	});
    	
    	//Confirm charge
    	shenzhoupayDialog.findViewById(R.id.confirmPayBtn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
	    		// A second prompt asks the user to reconfirm that the card's face value matches
	    		// the chosen amount; its negative button only closes the prompt.
	    		new AlertDialog.Builder(context)
	                .setMessage("请再次确认卡面金额与所选充值金额一致。")
	                .setNegativeButton("取消",
	                        new DialogInterface.OnClickListener() {
	                            @Override
							public void onClick(DialogInterface arg0, int arg1) {
	                            }
	                        })
	                .setPositiveButton("确定",
	                        new DialogInterface.OnClickListener() {
	                            @Override
							public void onClick(DialogInterface dialog, int whichButton) {
	                            	//Get the user entered information
	                            	String cardNo = ((TextView)shenzhoupayDialog.findViewById(R.id.cardSerialNoTxt)).getText().toString().trim();
	                            	String cardPassword = ((TextView)shenzhoupayDialog.findViewById(R.id.cardPasswordTxt)).getText().toString().trim();
	                            	
	                            	String cartTypeStr = null;
	                            	// Maps the card type to the label used for the charge events;
	                            	// any other code is treated as telecom.
	                            	if(cardType.equals(ShenzhouOrderInfo.CardInfo.CHINA_MOBILE))
	                            		cartTypeStr = "chinaMobileChargeCard";
	                            	else if(cardType.equals(ShenzhouOrderInfo.CardInfo.CHINA_UNICOM))
	                            		cartTypeStr = "chinaUnicomChargeCard";
	                            	else cartTypeStr = "chinaTelecomChargeCard";
	                            	
	                            	Product tmpProduct = (Product)chargeValueSpinner.getSelectedItem();
	                            	// The commit event is recorded before the card fields are
	                            	// checked, so it fires even when the input is then rejected.
	                            	CustomMessageUtil.chargeComitMessage(context, cartTypeStr, tmpProduct.getPrice());
	                    	    	
	                            	// Both fields must be non-empty; otherwise an error dialog is
	                            	// shown and no request is made.
	                            	if(!StringUtils.isEmpty(cardNo) && !StringUtils.isEmpty(cardPassword)){
		                            	//Show progress dialog
		                            	final ShenzhouPayHandler handler = new ShenzhouPayHandler(context, shenzhoupayDialog);
		                            	handler.sendEmptyMessage(517);
		                            	// The order request and the payment both block on the
		                            	// network, so they run on their own thread and report only
		                            	// through handler.
		                            	new Thread(){
		                            		public void run(){
		                            			Message message = Message.obtain();
		                            			
		                            			//get the product 
		    		                            Product tmpProduct = (Product)chargeValueSpinner.getSelectedItem();
		                            			
		                        	        	//请求支付
		                        	        	final String resultStr = getShenzhoupayOrderNo(tmpProduct);
		                        	        	BaseHelper.log(TAG, "get ShenzhouPay order : " + resultStr);
		                        	        	
		                        	        	// After its first seven characters are dropped, the
		                        	        	// reply must look like success~orderNo~time:
		                        	        	// "success~A1~B2" gives order number A1 and time B2,
		                        	        	// while "" or "success~A1" takes the failure branch.
		                        	        	String[] resultArr = resultStr.split("~");
		                        	        	if(!resultArr[0].equals("success") || resultArr.length<=2 ){
		                        					// 519 is SHOW_ERROR and 518 is CLOSE_PROGRESS; the
		                        					// handler runs them in send order, so the error
		                        					// dialog opens before the progress dialog closes.
		                        					message.what=519;
		                        					message.obj=context.getString(R.string.getOrderNoFailMsg);
		                        					
		                        					handler.sendMessage(message);
		                        					
		                        					handler.sendEmptyMessage(518);
		                        				}else{
		                        					final String kOrderNum = resultArr[1];
		                        					final String kOrderTime = resultArr[2];
		                        					
				                            		// The card's face value is the product's price
				                            		// string unchanged, e.g. "30".
				                            		ShenzhouOrderInfo.CardInfo cardInfo = new ShenzhouOrderInfo.CardInfo(tmpProduct.getPrice(), cardNo, cardPassword, cardType);
				                            		
				                            		BaseHelper.log("++++++++++++", tmpProduct.getPrice());
				                            		// Logging only; for price "30" this prints 3000.0,
				                            		// the price times 100.
				                            		BaseHelper.log("------------", ""+(Float.parseFloat(tmpProduct.getPrice()) * 100));
				                            		
				                            		// payMoney goes through Double and
				                            		// BigDecimal.valueOf, so "30" becomes "30.0" and
				                            		// "30.5" stays "30.5". The order time from the
				                            		// server fills the constructor's third argument,
				                            		// which ShenzhouOrderInfo stores as returnUrl.
				                            		ShenzhouOrderInfo order = new ShenzhouOrderInfo(""+ BigDecimal.valueOf(Double.valueOf(tmpProduct.getPrice()).doubleValue()),
				                            				kOrderNum, kOrderTime, cardInfo);
				                            		
		    	                            		// Blocks until the HTTP reply is read; the result is
		    	                            		// the reply body, or "-1"/"-2" when the request
		    	                            		// fails.
		    	                            		final String payResult = ShenZhouPayUtils.payOrder(order, callback);
		    	                            		BaseHelper.log(TAG, "Pay Result is : " + payResult);
		    	                            		
		    	                            		message.obj = ShenZhouPayUtils.getMessage(payResult, context);
		    	                            		// 520 is SHOW_SUCCESS, answered by the success
		    	                            		// dialog; any reply other than "200" is sent as
		    	                            		// SHOW_ERROR carrying the getMessage text.
		    	                            		message.what = payResult.equals(ShenzhouPayCodes.OK)?520:519;
		    	                            		handler.sendMessage(message);
		    	                                	
		    	                            		//success pay
		    	                            		if(payResult.equals(ShenzhouPayCodes.OK)){
				                        	    		// The success event uses the same card-type labels
				                        	    		// as the commit event.
				                        	    		String s = null;
				        		                    	if(cardType.equals(ShenzhouOrderInfo.CardInfo.CHINA_MOBILE))
				        		                    		s = "chinaMobileChargeCard";
				        		                    	else if(cardType.equals(ShenzhouOrderInfo.CardInfo.CHINA_UNICOM))
				        		                    		s = "chinaUnicomChargeCard";
				        		                    	else s = "chinaTelecomChargeCard";
				        		                    	
				                            	        CustomMessageUtil.chargeSuccessMessage(context, s, tmpProduct.getPrice());
		    	                            		}
		    	                            		
		    	                            		//Close progress
		    	                                	handler.sendEmptyMessage(518);
		                        				}
		                            			
		                            		}
		                            	}.start();
			                            
	                            		
	                            	}else{
	                 	            	// Shown instead of any network request when the card
	                 	            	// number or password is empty.
	                 	            	UiUtils.showConfirmDialog(context, context.getString(R.string.confirmLabel), 
	                 	            			                          context.getString(R.string.cardNopasswordWrongMsg),
	                 	            			                          context.getString(R.string.errorTitle));
	                            	}
	                            	
	                            }
	                       }).show();
			}
    		
    	});
    }
    
    
    
    /**
     * UI-thread side of the payment flow, holding the pay dialog and the progress dialog it opens.
     * The context must be set, by the two-argument constructor or setContext, before
     * SHOW_PROGRESS, SHOW_ERROR or SHOW_SUCCESS arrive, since each reads it; the one-argument
     * constructor leaves it null.
     */
    public static class ShenzhouPayHandler extends Handler{
    	private Dialog dialog = null;
    	private ProgressDialog progressDialog = null;
    	private Context context = null;
    	
    	public ShenzhouPayHandler(Dialog dialog){
    		this.dialog = dialog;
    	}
    	
    	public ShenzhouPayHandler(Context context, Dialog dialog){
    		this.context = context;
    		this.dialog = dialog;
    	}
    	
        public void setContext(Context context){
            this.context = context;
        }
    	
    	public void handleMessage(Message msg){
    		switch(msg.what){
    			// CONFIRM_OK and CONFIRM_FAIL are the button codes given to the result dialogs in
    			// showPaySuccessResult and showPayFailResult, so acknowledging either result
    			// closes the pay dialog.
    			case ShenzhouPayInfo.CONFIRM_OK:
    				BaseHelper.log(TAG, "success Here to close the dialog ");
    				dialog.dismiss();
    				break;
    				
    			case ShenzhouPayInfo.CONFIRM_FAIL:
    				BaseHelper.log(TAG, "fail Here to close the dialog ");
	   				dialog.dismiss();
    				break;
    			
    			case ShenzhouPayInfo.SHOW_ERROR:
    				// msg.obj must be non-null; pay puts either the getMessage text or the
    				// order-failure text there.
    				ShenZhouPayUtils.showPayFailResult(context, this, msg.obj.toString(), dialog);
    				break;
    				
    			case ShenzhouPayInfo.SHOW_PROGRESS:
    				// Dismissing any earlier progress dialog first keeps only one on screen and
    				// keeps the field pointing at the visible one.
    				if(progressDialog != null) progressDialog.dismiss();
    				progressDialog = ProgressDialog.show(context, 
    						                             context.getString(R.string.hintTitle),
    						                             context.getString(R.string.requestMsg));
    				break;
    				
    			case ShenzhouPayInfo.CLOSE_PROGRESS:
    				// Does nothing if no progress dialog has been shown yet.
    				if(progressDialog != null) progressDialog.dismiss();
    				break;
    				
    			case ShenzhouPayInfo.SHOW_SUCCESS:
    				showPaySuccessResult(context, this, dialog);
    				break;
    				
    			default:
    				break;
    		}
    	   super.handleMessage(msg);	
    	}
    }
    
    /**
     * Blocking HTTP call that uploads the order for the logged-in user to the app server's
     * userctrl endpoint, so it must not run on the UI thread. Returns "" when there is no current
     * user or no reply. Otherwise a reply longer than seven characters loses its first seven (a
     * 20-character reply yields its last 13), and a shorter reply comes back whole.
     */
    public static String getShenzhoupayOrderNo(Product product){
    	String result = "";
    	UserManager userManager = UserManager.getInstance();
    	SecUser user = userManager.getUserNow();
    	if(user != null){
    		HttpClientHelper http = new HttpClientHelper();
    			http.addParam("hostNumber", user.getAlias());
    			http.addParam("password", user.getPassword());
    			http.addParam("partner", "YOUR_PARTNER_ID");
    			http.addParam("seller", "YOUR_PARTNER_ID");
    			http.addParam("subject", product.getName());
    			http.addParam("body", product.getDescrition());
    			http.addParam("total_fee", product.getPrice() + "");
    			http.addParam("action", "orderUpload");
    			http.addParam("payChannelCode", "1003");
    			
    			result = http.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
    			
    			if(result==null){
    				result = "";
    			}else{
    				BaseHelper.log(TAG, result);
    				if(result.length()>7){
    					result = result.substring(7);
    				}
    			}
    			
    	};

    	return result;
    }
    
    /**
     * Create a dialog to inform user pay success
     * @param dialog The pay dialog, not used here.
     */
    public static void showPaySuccessResult(Context context, Handler handler, Dialog dialog){
    	// The single button carries CONFIRM_OK back to handler, which ShenzhouPayHandler answers
    	// by dismissing the pay dialog.
    	UiUtils.showConfirmDialog(context,context.getString(R.string.hintTitle),
    			                          new String[]{context.getString(R.string.confirmLabel)},
    			                          context.getString(R.string.shenzhouPayOk),
    			                          new int[]{ShenzhouPayInfo.CONFIRM_OK},
    			                          handler);
    }
    
    public static void showPayFailResult(Context context, Handler handler, String messageToShow, Dialog dialog){
    	// Same one-button dialog as the success case, but showing the caller's text and returning
    	// CONFIRM_FAIL.
    	UiUtils.showConfirmDialog(context,context.getString(R.string.hintTitle),
                                      	new String[]{context.getString(R.string.confirmLabel)},
                                      	messageToShow,
                                      	new int[]{ShenzhouPayInfo.CONFIRM_FAIL},handler);

    }
    
    /**
     * The purpose of this method is just send the order info to pay servlet
     * and get the response message.
     * @param orderInfo The order info to be sent.
     * @return Return the response message from the server.(If fail return it
     *         status code).
     */
    public static String payOrder(ShenzhouOrderInfo orderInfo, Handler callback){
    	// The order string is appended straight to SHENZHOUPAY_SERVER, with no separator added.
    	HttpClient httpClient = new DefaultHttpClient();
        String uri=InterfaceConfig.SHENZHOUPAY_SERVER;
        uri+=orderInfo.getOrderStr();
        
        // Create an instance of HttpGet
        HttpGet get=new HttpGet(uri); 
        
        String result="";
        try {
               HttpResponse getResponse=httpClient.execute(get);
               BufferedReader br = new BufferedReader(new InputStreamReader(getResponse.getEntity().getContent()));
               StringBuilder postResult = new StringBuilder();
               String line = "";
               
               // Lines are joined without separators, so the whole body must be exactly "200" to
               // count as success.
               while ((line = br.readLine()) != null) {
                   postResult.append(line);
               }
               
               result=postResult.toString();
               BaseHelper.log(TAG, result);
               br.close();
           }catch(ClientProtocolException e){
               e.printStackTrace();
               result="-1";
           }catch(IOException ee){
        	   ee.printStackTrace();
               result="-2";
           } catch (Exception e) {
			e.printStackTrace();
			 result="-2";
		}
        return result;
    }	
    
    /**
     * To Return the Corresponding infomation for certian pay result.
     * @param retCode The status code returned by the server.
     * @param context The context for activity to get string value.
     * @return The Corresponding description info.
     */
    public static String getMessage(String retCode, Context context){
    	String ret = "";
    	
    	// Tests the code against eight known codes in turn, for example "107" gives the
    	// balance-not-enough text. Anything else, including payOrder's "-1" and "-2" and the
    	// ShenzhouPayCodes values without a case here, gets the generic failure text.
    	ret = retCode.equals(ShenzhouPayCodes.ORDER_REPEAT)?context.getString(R.string.shenzhouOrderRepeatMsg):
    		  retCode.equals(ShenzhouPayCodes.CARD_INFO_WRONG)?context.getString(R.string.shenzhouCardInfoWrongMsg):
    		  retCode.equals(ShenzhouPayCodes.SYS_BUSY)?context.getString(R.string.shenzhouSysBusyMsg):
    		  retCode.equals(ShenzhouPayCodes.CARD_BALANCE_NOT_ENOUGH)?context.getString(R.string.shenzhouCardBalanceNotEnoughMsg):
    		  retCode.equals(ShenzhouPayCodes.OK)?context.getString(R.string.shenzhouPayOk):
    		  retCode.equals(ShenzhouPayCodes.CARD_VALUE_WRONG)?context.getString(R.string.shenzhouPayCardValueWrongMsg):
    		  retCode.equals(ShenzhouPayCodes.ORDER_COMPLETE)?context.getString(R.string.shenzhouOrderProcessedMsg):
    		  retCode.equals(ShenzhouPayCodes.PAY_NOT_SUPORT)?context.getString(R.string.shenzhouPayNotSupportMsg):
    		                                                      context.getString(R.string.shenzhouPayFailMsg);
    	
    	return ret;
    }
}
