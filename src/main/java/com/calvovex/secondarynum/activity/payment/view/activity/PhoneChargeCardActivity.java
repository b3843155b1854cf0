/*
 * Lets the user pay with a prepaid phone card: pick a carrier tab, pick an amount from a drop-down
 * list, enter the card number and password, and confirm. onCreate builds the views and then
 * initData loads the products on a worker thread. getAllProductsHandler fills productsList and the
 * list view, and only then enables the confirm button. Confirming asks getShenzhoupayOrderNo for
 * an order, builds a ShenzhouOrderInfo, sends it with payOrder on a worker thread, and reports
 * progress and outcome to a ShenzhouPayHandler through message codes 517 to 520. ProductAdapter is
 * a standalone list adapter over Product objects with a selected-row marker.
 */
package com.calvovex.secondarynum.activity.payment.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvovex.alipayPlugin.Constant;
import com.calvovex.alipayPlugin.Product;
import com.calvovex.alipayPlugin.ProductManager;
import com.calvovex.alipayPlugin.Products;
import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.shenzhouPay.ShenZhouPayUtils;
import com.calvovex.shenzhouPay.ShenzhouOrderInfo;
import com.calvovex.tenpay.TenpayInfo;
import com.calvovex.util.CustomMessageUtil;
import com.pririra.android.util.HttpClientHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡充值
 * 
 */
@SuppressLint("HandlerLeak")
public class PhoneChargeCardActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes for the callback handler built in onClick. Its switch handles ALI_PAY and
	 * SHOW_ERROR among these, plus the literal codes 258 and 513.
	 */
	public static final int ALI_PAY = 1;
	public static final int TEN_PAY = 2;
	public static final int SHENZHOU_PAY = 3;
	public static final int CHINAMOBILE_COMBO_PAY = 4;
	public static final int PNR_PAY = 5;
	public static final int CHINAMOBILE_5_PAY = 6;
	public static final int UNION_PAY = 7;
	public static final int SHOW_ERROR = 151;
	public static final int SHOW_MESSAGE = 152;

	private LinearLayout chinaMobile;
	private LinearLayout chinaUincom;
	private LinearLayout chinaTelecom;
	private EditText chargeCardNo;
	private EditText chargePassNo;
	private Button confirmChargeBtn;

	/**
	 * Active carrier tab, stored as the tab's view id. onClick compares it to choose the required
	 * card and password lengths and the card type code passed to chargeConfirmed.
	 */
	private int currentTab = R.id.chinamobileview;

	private TextView chinaMobileTv;
	private TextView chinaUincomTv;
	private TextView chinaTelecomTv;
	private LinearLayout view1;
	private LinearLayout view2;
	private LinearLayout view3;

	/**
	 * Mirrors whether setlistVi is visible. Only showSetList and hideSetList change it, which lets
	 * changeSetVisible toggle without reading the view.
	 */
	private boolean isSetShow;

	private View changeSetVi;
	private View setlistVi;
	private ImageView numberTypeArrow;
	private TextView setNameTv;
	private ListView setLv;
	/**
	 * Replaced with a new Handler at the end of every onClick, whichever view was clicked;
	 * chargeConfirmed's worker passes it to payOrder.
	 */
	private Handler callback = null;
	
	/*
	 * 充值金额列表
	 */
	private List<Products> productsList = new ArrayList<Products>();
	/**
	 * Created in initViews, which onCreate runs before initData reads it on the worker thread.
	 */
	private ProductManager pManager = null;
	/**
	 * Filled only when the manager returns null; its entries are then copied into productsList.
	 */
	private List<Product> listProduct = null;
	/**
	 * Index of the chosen amount in productsList, shared by the list click, setSetType after
	 * loading, and the confirm dialog, which reads productsList.get(selectFlag). It stays 0, the
	 * first product, until the user picks a row.
	 */
	private int selectFlag = 0;

	// 账户充值按钮
	private Button accountCharge;

	/**
	 * Order matters: initViews fills the fields that setOnClickListener and initData use (the tab
	 * views, the confirm button and pManager), so it must run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_charge_card_main);
		setCustomTitle(getTitle().toString(), true);

		initViews();
		setOnClickListener();
		initData();
		setAdapter();
	}

	private RelativeLayout phoneChargeView = null;

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// The title bar's back button is reused and relabelled as the account top-up button.
		accountCharge = (Button) findViewById(R.id.activityBackBtn);
		accountCharge.setText("账户充值");
		chinaMobile = (LinearLayout) this.findViewById(R.id.chinamobileview);
		chinaUincom = (LinearLayout) this.findViewById(R.id.chinauniconview);
		chinaTelecom = (LinearLayout) this.findViewById(R.id.chinatelecomview);

		chargeCardNo = (EditText) this.findViewById(R.id.chargecardno);
		chargePassNo = (EditText) this.findViewById(R.id.chargepassword);

		confirmChargeBtn = (Button) this.findViewById(R.id.confirmChargeBtn);

		chinaMobileTv = (TextView) this.findViewById(R.id.chinamobile);
		chinaUincomTv = (TextView) this.findViewById(R.id.chinaunicom);
		chinaTelecomTv = (TextView) this.findViewById(R.id.chinatelecom);
		changeSetVi = this
				.findViewById(R.id.nummanagerment_multichoose_vi_changeset);
		numberTypeArrow = (ImageView) this.findViewById(R.id.numbertype_arrow);
		setNameTv = (TextView) this
				.findViewById(R.id.nummanagerment_multichoose_tv_setname);
		setlistVi = this
				.findViewById(R.id.nummanagerment_multichoose_vi_setlist);
		view1 = (LinearLayout) this.findViewById(R.id.arrow1);
		view2 = (LinearLayout) this.findViewById(R.id.arrow2);
		view3 = (LinearLayout) this.findViewById(R.id.arrow3);

		changeSetVi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSetVisible();

			}
		});

		setLv = (ListView) findViewById(R.id.nummanagerment_multichoose_lv_setlist);
		// A row click shows that product in setNameTv and closes the list, then stores the index
		// for the confirm dialog.
		setLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				setSetType(index);
				selectFlag = index;
			}
		});
		pManager = new ProductManager(this);
		phoneChargeView = (RelativeLayout) findViewById(R.id.spinner);
		// Stays disabled until getAllProductsHandler has filled productsList, so confirm clicks
		// are not accepted before any product exists.
		confirmChargeBtn.setEnabled(false);
	}

	/**
	 * 设置套餐类型
	 */
	private void setSetType(int index) {
		// productsList.get throws for an index outside the list. A null element leaves the label
		// unchanged and the list open.
		Products product = productsList.get(index);
		if (product != null) {
			// The label is the price, then two spaces, then the short benefit; a price "50" with
			// benefit "bonus" gives "50  bonus".
			setNameTv.setText(product.getPrice() + "  " + product.getShortBenefit());
			hideSetList();
		}
	}

	/**
	 * 改变套餐表显示状态
	 */
	private void changeSetVisible() {
		// Toggles on the isSetShow flag rather than the view's actual visibility.
		if (isSetShow) {
			hideSetList();
		} else {
			showSetList();
		}
	}

	/**
	 * 隐藏套餐表
	 */
	private void hideSetList() {
		setlistVi.setVisibility(View.GONE);
		isSetShow = false;
		numberTypeArrow.setImageResource(R.drawable.numbertype_arrow_down);
	}

	/**
	 * 显示套餐表
	 */
	private void showSetList() {
		setlistVi.setVisibility(View.VISIBLE);
		isSetShow = true;
		numberTypeArrow.setImageResource(R.drawable.numbertype_arrow_up);
	}
	
	/*
	 * 初始化数据
	 */
	private void initData() {
		// Runs getAllProducts off the UI thread and hands its result, which may be null, to
		// getAllProductsHandler with what = 1; only that handler touches views.
		new Thread() {
			@Override
			public void run() {
				super.run();
				List<Products> productList = pManager.getAllProducts();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = productList;
				getAllProductsHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/*
	 * 请求获取商品列表的动作完成之后，刷新界面
	 */
	Handler getAllProductsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only what == 1, the code initData sends, is handled.
			if (msg.what == 1) {
				List<Products> productList = (List<Products>) msg.obj;
				// A null result falls back to Product.getAllProduct, copied field by field into
				// Products. A Product's name becomes the Products price label and its price
				// becomes reAmount.
				if (productList == null) {
					listProduct = Product.getAllProduct(PhoneChargeCardActivity.this);
					for (Product p : listProduct) {
						Products ps = new Products();
						ps.setBenefit(p.getBenefit());
						ps.setDescrition(p.getDescrition());
						ps.setPrice(p.getName());
						ps.setReAmount(p.getPrice());
						ps.setShortBenefit(p.getShortBenefit());
						productsList.add(ps);
					}
				} else {
					// Swaps in a new list object, so entries from any earlier load are dropped
					// rather than appended.
					productsList = new ArrayList<Products>();
					productsList.clear();
					productsList.addAll(productList);
				}

				// One map per product, keyed price and shortbenefit. SimpleAdapter binds the keys
				// to chargeName and benefitName in charge_list_item by their position in the two
				// arrays.
				List<Map<String, Object>> typesData = new ArrayList<Map<String, Object>>();

				for (int i = 0; i < productsList.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("price",
							productsList.get(i).getPrice());
					map.put("shortbenefit", productsList.get(i)
							.getShortBenefit());
					typesData.add(map);
				}

				SimpleAdapter setAdapter = new SimpleAdapter(
						PhoneChargeCardActivity.this, typesData,
						R.layout.charge_list_item, new String[] { "price",
								"shortbenefit" },
						new int[] { R.id.chargeName, R.id.benefitName });

				setLv.setAdapter(setAdapter);
				// Shows the current selection (the first product unless the user already chose
				// one), then enables confirm.
				setSetType(selectFlag);
				confirmChargeBtn.setEnabled(true);
			}
		}
	};

	private void setAdapter() {
	}

	/**
	 * The activity handles clicks on the three carrier tabs and the confirm button; changeSetVi
	 * and setLv got their own listeners in initViews.
	 */
	private void setOnClickListener() {
		chinaMobile.setOnClickListener(this);
		chinaUincom.setOnClickListener(this);
		chinaTelecom.setOnClickListener(this);
		confirmChargeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Trimmed lengths are checked against the active tab before the confirm dialog. Mobile
		// needs a 17-character card and an 18-character password and sends type "0"; unicom needs
		// 15 and 19 and sends "1"; telecom needs 19 and 18 and sends "2". For example, a
		// 16-character mobile card number shows the 17-digit toast and stops there.
		case R.id.confirmChargeBtn:
			if (currentTab == R.id.chinamobileview) {
				if (chargeCardNo.getText().toString().trim().length() != 17) {
					UiUtils.showToast(this, "请输入17位移动充值卡号码");
					return;
				}
				if (chargePassNo.getText().toString().trim().length() != 18) {
					UiUtils.showToast(this, "请输入18位密码");
					return;
				}
				chargeConfirmed("0");
			} else if (currentTab == R.id.chinauniconview) {
				if (chargeCardNo.getText().toString().trim().length() != 15) {
					UiUtils.showToast(this, "请输入15位联通充值卡号码");
					return;
				}
				if (chargePassNo.getText().toString().trim().length() != 19) {
					UiUtils.showToast(this, "请输入19位密码");
					break;
				}
				chargeConfirmed("1");
			} else if (currentTab == R.id.chinatelecomview) {
				if (chargeCardNo.getText().toString().trim().length() != 19) {
					UiUtils.showToast(this, "请输入19位电信充值卡号码");
					return;
				}
				if (chargePassNo.getText().toString().trim().length() != 18) {
					UiUtils.showToast(this, "请输入18位密码");
					break;
				}
				chargeConfirmed("2");
			}
			break;
		// Each tab click highlights its own label in blue, shows only its arrow, clears both
		// fields, sets hints naming that carrier's lengths, and records the tab in currentTab.
		case R.id.chinamobileview:
			chinaMobileTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text_blue));
			chinaUincomTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text));
			chinaTelecomTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text));

			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			chargeCardNo.setText("");
			chargeCardNo.setHint("请输入17位移动充值卡号码");
			chargePassNo.setText("");
			chargePassNo.setHint("请输入18位密码");
			currentTab = R.id.chinamobileview;

			break;

		case R.id.chinauniconview:
			chinaUincomTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text_blue));
			chinaTelecomTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text));
			chinaMobileTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text));
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.INVISIBLE);
			chargeCardNo.setText("");
			chargeCardNo.setHint("请输入15位联通充值卡号码");
			chargePassNo.setText("");
			chargePassNo.setHint("请输入19位密码");
			currentTab = R.id.chinauniconview;
			break;

		case R.id.chinatelecomview:
			chinaTelecomTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text_blue));
			chinaMobileTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text));
			chinaUincomTv.setTextColor(getResources().getColor(
					R.color.phone_charge_text));
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);
			chargeCardNo.setText("");
			chargeCardNo.setHint("请输入19位电信充值卡号码");
			chargePassNo.setText("");
			chargePassNo.setHint("请输入18位密码");
			currentTab = R.id.chinatelecomview;
			break;

		default:
			break;
		}
		
		// Parses payment callbacks by their what code, then logs strRet, which is empty when the
		// matched case set none.
		callback = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				String strRet = null;
				switch (msg.what) {
				// 支付宝支付结果回调
				case ALI_PAY:
					strRet = (String) msg.obj;

					// 解释从支付宝返回的信息
					try {
						// The string must contain memo= before ;result=. The memo substring is
						// taken only so a misplaced key throws. The status is read from after the
						// 14-character "resultStatus={" prefix up to the first "};", so
						// "resultStatus={7};memo=;result=" yields "7". Any exception, including a
						// null payload, falls back to showing the raw string.
						String memo = "memo=";
						int imemoStart = strRet.indexOf(memo);
						imemoStart += memo.length();
						int imemoEnd = strRet.indexOf(";result=");
						// 格式不对时在此抛出异常
						strRet.substring(imemoStart, imemoEnd);

						String traderesult = "resultStatus={";
						String resultStatus = strRet.substring(
								traderesult.length(), strRet.indexOf("};"));
						BaseHelper.showDialog(PhoneChargeCardActivity.this,
								"提示", getString(Constant.getAliMsg(resultStatus)),
								R.drawable.infoicon);
						
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(PhoneChargeCardActivity.this, "提示",
								strRet, R.drawable.infoicon);
					}
					break;

				// 显示错误信息
				case SHOW_ERROR:
					strRet = (String) msg.obj;
					UiUtils.showToast(PhoneChargeCardActivity.this, strRet);

					break;

				// 财付通支付结果回调
				case 258:
					// Parses payResult for statusCode. A JSONException shows the text TenpayInfo
					// gives for "-1"; a successful parse shows nothing.
					String payResult = (String) msg.obj;

					BaseHelper.log(TAG, "Pay result==" + payResult);

					try {
						new JSONObject(payResult).getString("statusCode");
						
					} catch (JSONException e) {
						e.printStackTrace();

						UiUtils.showToast(
								PhoneChargeCardActivity.this,
								TenpayInfo.getErrorInfo("-1",
										PhoneChargeCardActivity.this));

					}

					break;

				// 神州付支付结果返回
				case 513:
					// Shows the text ShenZhouPayUtils maps from the payload's string form.
					UiUtils.showToast(PhoneChargeCardActivity.this,
							ShenZhouPayUtils.getMessage(msg.obj.toString(),PhoneChargeCardActivity.this));

					break;
				default:
					break;
				}

				// Only the ALI_PAY and SHOW_ERROR cases set strRet, so the other cases log an
				// empty string.
				if (strRet == null)
					strRet = "";

				BaseHelper.log(TAG, strRet);
				super.handleMessage(msg);

			}
		};
	}
	
	/**
	 * Log tag shared by the static helpers and the handlers in this class.
	 */
	private static final String TAG = "ShenZhouPayUtils";

	/**
	 * 确认充值卡金额是否与选择一致
	 * 
	 * @param cardType
	 *            充值卡类型
	 */
	private void chargeConfirmed(final String cardType) {
		// Asks the user to confirm that the card's face value matches the chosen amount; Cancel
		// does nothing. On OK, cardType "0" or "1" maps to the mobile or unicom label, and any
		// other value maps to telecom; that label goes to CustomMessageUtil. The product at
		// selectFlag is converted to a Product whose price drives the order.
		new AlertDialog.Builder(PhoneChargeCardActivity.this).setMessage(
				"请再次确认卡面金额与所选充值金额一致。")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						final String cardNo = chargeCardNo.getText().toString()
								.trim();
						final String cardPassword = chargePassNo.getText()
								.toString().trim();
						String cartTypeStr = "";

						if (cardType.equals("0")) {
							cartTypeStr = "chinaMobileChargeCard";
						} else if (cardType.equals("1")) {
							cartTypeStr = "chinaUnicomChargeCard";
						} else {
							cartTypeStr = "chinaTelecomChargeCard";
						}

						// Resolved and captured as final before the worker starts, so a later list
						// selection cannot change the order in flight.
						final Product tmpProduct = productsList.get(selectFlag).toProduct();
						BaseHelper.log("----------",tmpProduct.getPrice());

						CustomMessageUtil.chargeComitMessage(
								PhoneChargeCardActivity.this, cartTypeStr,
								tmpProduct.getPrice());

						// An empty card number or password stops here with an error dialog, and no
						// order is requested.
						if (StringUtils.isEmpty(cardNo)
								|| StringUtils.isEmpty(cardPassword)) {
							UiUtils.showConfirmDialog(PhoneChargeCardActivity.this,
									getString(R.string.confirmLabel),
									getString(R.string.cardNopasswordWrongMsg),
									getString(R.string.errorTitle));
						} else {

							// Created in the dialog's click callback on the UI thread, so messages
							// the worker sends are handled there and can show dialogs. 517 opens
							// the progress dialog at once.
							final ShenzhouPayHandler handler = new ShenzhouPayHandler(
									PhoneChargeCardActivity.this);
							handler.sendEmptyMessage(517);

							new Thread() {
								@Override
								public void run() {
									Message message = Message.obtain();
									String resultStr = getShenzhoupayOrderNo(tmpProduct);
									BaseHelper.log("-----",
											"get ShenzhouPay order : "
													+ resultStr);

									// The order reply is split on "~" and must start with
									// "success" and have at least three parts; the second and
									// third go into ShenzhouOrderInfo. "success~A~B" gives
									// success, A and B. An empty reply, from no user or no
									// response, splits to one empty part and takes the failure
									// branch.
									String[] resultArr = resultStr.split("~");
									if (resultArr[0].equals("success")
											&& resultArr.length > 2) {
										ShenzhouOrderInfo.CardInfo cardInfo = new ShenzhouOrderInfo.CardInfo(
												tmpProduct.getPrice(), cardNo,
												cardPassword, cardType);
										
										BaseHelper.log("++++++++++++",tmpProduct.getPrice());
										
										BaseHelper.log("------------", (Float.parseFloat(tmpProduct.getPrice())*100)+"");
										// The amount is the price parsed as a double and written
										// through BigDecimal, so "50" becomes "50.0".
										ShenzhouOrderInfo order = new ShenzhouOrderInfo(String.valueOf(BigDecimal.valueOf(Double.valueOf(tmpProduct.getPrice()))),
												resultArr[1], resultArr[2],
												cardInfo);
										// Blocks this worker thread on the HTTP request.
										String payResult = payOrder(order,
												callback);
										BaseHelper.log("----", "Pay Result is : "
												+ payResult);

										// A reply of exactly "200" counts as success and sends
										// 520. Any other reply, including payOrder's "-1" or "-2",
										// sends 519 with the text getMessage picks.
										message.obj = getMessage(payResult,PhoneChargeCardActivity.this);
										message.what = payResult.equals("200") ? 520
												: 519;
										handler.sendMessage(message);
										
										//充值成功
										if (payResult.equals("200")) {
											String s = null;
											
											if (cardType.equals("0")) {
												s = "chinaMobileChargeCard";
											} else if (cardType.equals("1")) {
												s = "chinaUnicomChargeCard";
											} else {
												s = "chinaTelecomChargeCard";
											}
											
											CustomMessageUtil.chargeSuccessMessage(PhoneChargeCardActivity.this, 
													s, tmpProduct.getPrice());
										}
										
										// Sent after the result so the progress dialog closes
										// whether or not the payment succeeded; the failure branch
										// below does the same.
										handler.sendEmptyMessage(518);
									} else {
										// The order request failed: show the order-failure string
										// and close the progress dialog.
										message.what = 519;
										message.obj = PhoneChargeCardActivity.this.getString(R.string.getOrderNoFailMsg);
										handler.sendMessage(message);
										handler.sendEmptyMessage(518);
									}

								}
							}.start();
						}

					}

				}).show();
	}

	// 得到神州付支付的订单
	public static String getShenzhoupayOrderNo(Product product) {
		// Returns "" when no user is logged in or readHtml gives null. Otherwise it sends the
		// user's alias and password, with the product's name, description and price, to the
		// userctrl endpoint under InterfaceConfig.SERVER_BASE. It makes a network call and is
		// reached here only from the worker thread in chargeConfirmed.
		String result = "";
		UserManager userManager = UserManager.getInstance();

		SecUser user = userManager.getUserNow();
		if (user != null) {
			HttpClientHelper http = new HttpClientHelper();
			http.addParam("hostNumber", user.getAlias());
			http.addParam("password", user.getPassword());
			http.addParam("partner", "PARTNER_ID_PLACEHOLDER");
			http.addParam("seller", "PARTNER_ID_PLACEHOLDER");
			http.addParam("subject", product.getName());
			http.addParam("body", product.getDescrition());
			http.addParam("total_fee", "" + product.getPrice());
			http.addParam("action", "orderUpload");
			http.addParam("payChannelCode", "1003");

			result = http.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
			if (result == null) {
				result = "";
			} else {
				BaseHelper.log(TAG, result);
				// Replies of seven characters or fewer are returned unchanged.
				if (result.length() > 7)
					result = result.substring(7); // 去掉前面的 7 个字符
			}
		}
		return result;
	}

	// 将订单提交至神州付
	public static String payOrder(ShenzhouOrderInfo orderInfo,
			final Handler handler) {
		// Appends the order string to SHENZHOUPAY_SERVER, issues a GET and joins the body's lines
		// without line breaks. A ClientProtocolException returns "-1"; an IOException or any other
		// exception returns "-2". getMessage maps both codes to the generic failure text.
		HttpClient client = new DefaultHttpClient();
		String uri = InterfaceConfig.SHENZHOUPAY_SERVER;
		uri = uri + orderInfo.getOrderStr();
		BaseHelper.log(TAG, "-->" + uri);
		HttpGet getReq = new HttpGet(uri);
		HttpResponse res;
		String s;
		try {
			res = client.execute(getReq);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					res.getEntity().getContent()));
			StringBuilder buffer = new StringBuilder();
			String tmp;
			while ((tmp = reader.readLine()) != null) {
				buffer.append(tmp);
			}
			BaseHelper.log(TAG, buffer.toString());
			reader.close();
			return buffer.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			s = "-1";
		} catch (IOException e) {
			e.printStackTrace();
			s = "-2";
		}catch(Exception e){
			e.printStackTrace();
			s = "-2";
		}
		return s;
	}

	/**
	 * Drives the payment dialogs by what code: 517 replaces any progress dialog with a new one,
	 * 518 dismisses it, and 520 or 519 shows the success or failure confirm dialog, passing code
	 * 515 or 516 with this handler. 515 and 516 dismiss the Dialog given to the constructor, if
	 * any.
	 */
	public static class ShenzhouPayHandler extends Handler {

		/**
		 * Set only by the Dialog constructor. Under the Context constructor it stays null, and 515
		 * or 516 dismiss nothing.
		 */
		private Dialog dialog = null;
		/**
		 * Owned by this handler: kept so 517 never leaves an earlier progress dialog showing and
		 * 518 can close it.
		 */
		private ProgressDialog progressDialog = null;
		/**
		 * Used by 517, 519 and 520. The Dialog constructor leaves it null, so setContext must be
		 * called before those codes are sent.
		 */
		private Context context = null;

		public ShenzhouPayHandler(Dialog vDialog) {
			dialog = vDialog;
		}

		public ShenzhouPayHandler(Context vContext) {
			context = vContext;
		}

		public void setContext(Context vContext) {
			context = vContext;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 支付成功
			case 520:
				showPaySuccessResult(context, this, dialog);
				break;
			// 支付失败
			case 519:
				showPayFailResult(context, this, msg.obj.toString(), dialog);
				break;
			// 请求结束
			case 518:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			// 开始请求订单
			case 517:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(context, context
						.getString(R.string.hintTitle), context
						.getString(R.string.requestMsg));
				break;
			case 515:
				BaseHelper
						.log(TAG, "success Here to close the dialog ");
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 516:
				BaseHelper.log(TAG, "fail Here to close the dialog ");
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	}

	/**
	 * Shows a confirm dialog with the shenzhouPayOk text and one confirm button tied to code 515
	 * on the given handler.
	 */
	public static void showPaySuccessResult(Context context, Handler handler,
			Dialog vDialog) {
		UiUtils.showConfirmDialog(context,
				context.getString(R.string.hintTitle),
				new String[] { context.getString(R.string.confirmLabel) },
				context.getString(R.string.shenzhouPayOk),
				new int[] { 515 }, handler);
	}

	/**
	 * Same as the success dialog, but shows messageToShow and ties its button to code 516.
	 */
	public static void showPayFailResult(Context context, Handler handler,
			String messageToShow, Dialog vDialog) {
		UiUtils.showConfirmDialog(context,
				context.getString(R.string.hintTitle),
				new String[] { context.getString(R.string.confirmLabel) },
				messageToShow, new int[] { 516 }, handler);
	}

	/**
	 * Maps a result-code string to a message resource. 102, 104, 106, 107, 200, 915, 908 and 913
	 * each have their own string; anything else, such as "-2", gets shenzhouPayFailMsg. retCode
	 * must not be null.
	 */
	public static String getMessage(String retCode,Context context) {
		return retCode.equals("102") ? context.getString(R.string.shenzhouOrderRepeatMsg)
				: retCode.equals("104") ? context
						.getString(R.string.shenzhouCardInfoWrongMsg) : retCode
						.equals("106") ? context.getString(R.string.shenzhouSysBusyMsg)
						: retCode.equals("107") ? context
								.getString(R.string.shenzhouCardBalanceNotEnoughMsg)
								: retCode.equals("200") ? context.getString(R.string.shenzhouPayOk)
										: retCode.equals("915") ? context.getString(R.string.shenzhouPayCardValueWrongMsg)
												: retCode.equals("908") ? context.getString(R.string.shenzhouOrderProcessedMsg)
														: retCode
																.equals("913") ? context.getString(R.string.shenzhouPayNotSupportMsg)
																: context.getString(R.string.shenzhouPayFailMsg);
	}

	/**
	 * 手机充值类别(中国电信、移动、联通)的adapter
	 * 
	 * 
	 */
	public static class ProductAdapter extends BaseAdapter {
		// 产品列表
		List<Product> adapterList = null;

		Context context = null;

		/**
		 * -1 means no row is marked; getView shows the tagline only on the row at this position.
		 * setSelectPosition does not refresh the list by itself.
		 */
		private int selectPosition = -1;

		public ProductAdapter(Context context, List<Product> adapterList) {
			this.adapterList = adapterList;
			this.context = context;
		}

		public int getSelectPosition() {
			return selectPosition;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}

		@Override
		public int getCount() {
			return this.adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		/**
		 * Reuses convertView when given and otherwise inflates phone_charge_card_list_item. Rows
		 * alternate colors by position, with 0 using the even color, and show the product name and
		 * short benefit.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.phone_charge_card_list_item, null);
			} else {
				view = convertView;
			}

			Product product = adapterList.get(position);
			TextView chargeName = (TextView) view.findViewById(R.id.chargeName);
			chargeName.setText(product.getName());

			TextView benefitName = (TextView) view
					.findViewById(R.id.benefitName);
			benefitName.setText(product.getShortBenefit());

			if (position % 2 == 0) {
				view.setBackgroundResource(R.color.conference_list_even);
			} else {
				view.setBackgroundResource(R.color.conference_list_odd);
			}

			// Both branches set visibility because a recycled row keeps whatever state it had for
			// the row it last showed.
			if (selectPosition == position) {
				view.findViewById(R.id.tagline).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.tagline).setVisibility(View.INVISIBLE);
			}

			return view;
		}

		/**
		 * Uses charge_list_item and the full benefit text instead of the short one, with the same
		 * alternating colors and no selection marker.
		 */
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			View view = null;

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.charge_list_item, null);
			} else {
				view = convertView;
			}

			Product product = adapterList.get(position);
			TextView chargeName = (TextView) view.findViewById(R.id.chargeName);
			chargeName.setText(product.getName());

			TextView benefitName = (TextView) view
					.findViewById(R.id.benefitName);
			benefitName.setText(product.getBenefit());

			if (position % 2 == 0) {
				view.setBackgroundResource(R.color.conference_list_even);
			} else {
				view.setBackgroundResource(R.color.conference_list_odd);
			}

			return view;
		}

	}

}
