/*
 * Shows the recharge channel tiles and sends each tap to one payment flow. Some tiles start
 * another activity. The others open a CustomDialog that lists amounts, taken from productsList
 * (filled in the background by pManager) or built from the local Product list. Picking or
 * confirming an amount calls that channel's pay utility. Results come back as Messages to
 * payHandler, which records MobclickAgent events and shows the outcome. The prod, productsList,
 * list and mProgress fields are shared between the dialogs, their click listeners,
 * CustomDialogListener and the handlers.
 */
package com.calvovex.secondarynum.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.alipayPlugin.AlipayUtils;
import com.calvovex.alipayPlugin.Constant;
import com.calvovex.alipayPlugin.MobileSecurePayHelper;
import com.calvovex.alipayPlugin.MobileSecurePayer;
import com.calvovex.alipayPlugin.Product;
import com.calvovex.alipayPlugin.ProductManager;
import com.calvovex.alipayPlugin.Products;
import com.calvovex.alipayPlugin.entity.AliPayJson;
import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.widgets.CustomDialog;
import com.calvovex.pnrpay.PnrPayUtil;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.payment.view.activity.ChargeExchangeActivity;
import com.calvovex.secondarynum.activity.payment.view.activity.ChinamobilePayActivity;
import com.calvovex.secondarynum.activity.payment.view.activity.PhoneChargeCardActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.shenzhouPay.ShenZhouPayUtils;
import com.calvovex.tenpay.TenpayInfo;
import com.calvovex.tenpay.TenpayUtils;
import com.calvovex.unionpay.UnionPayUtil;
import com.calvovex.util.CustomMessageUtil;
import com.calvovex.util.VersionUtil;
import com.calvovex.util.channel.ChannelUtil;
import com.calvovex.util.chinamobilepayutil.IChinaMobilePay;
import com.calvovex.util.chinamobilepayutil.impl.ChinaMobilePayBySMS;
import com.pririra.android.common.view.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式选择界面
 */
@SuppressLint({ "HandlerLeak" })
public class PayChannelChoose extends BaseActivity {

	// Log tag passed to BaseHelper.log by AlipayTask and payHandler.
	private static final String TAG = "PayChannelChoose";

	// 用来显示支付宝的类表视图控件
	private ListView list = null;

	// 要购买的商品实体类
	private Product prod = null;
	// Reloaded from Product.getAllProduct each time an amount dialog opens, and used to build
	// productsList when the background fetch has not filled it.
	private List<Product> listProduct = null;

	// 要购买的商品实体类
	private List<Products> productsList = null;

	// 商品管理类
	private ProductManager pManager = null;

	// 等待对话框
	private ProgressDialog mProgress = null;

	// 枚举对象
	public static final int SHOW_ERROR = 151;
	// SHOW_ERROR is a payHandler message code whose msg.obj string is shown as a toast.
	public static final int SHOW_MESSAGE = 152;

	// 支付操作类型
	public static final int ALI_PAY = 1;
	// These codes are stored on a CustomDialog with setTag and read back in CustomDialogListener
	// to pick a branch; ALI_PAY is also the message code handed to MobileSecurePayer.pay.
	public static final int TEN_PAY = 2;// 财付通
	public static final int SHENZHOU_PAY = 3;// 神州行
	public static final int CHINAMOBILE_COMBO_PAY = 4;// 中国移动套餐
	public static final int PNR_PAY = 5;
	public static final int CHINAMOBILE_5_PAY = 6;// 中国移动5元套餐
	public static final int UNION_PAY = 7;// 银联

	// initView attaches chargeChannelListener to every id here, and findViewById is dereferenced
	// directly, so each id must exist in pay_channel_choose.
	private static final int[] chargeChannelItems = new int[] { R.id.chinaMobileComboArea, R.id.chinaMobileChargeArea,
			R.id.alipayChargeArea, R.id.tenPayChargeArea, R.id.pnrPayChargeArea, R.id.chinaMobile5Area, R.id.UnionPayChargeArea, R.id.exchangeChargeArea, };

	// Ids listed here are forced VISIBLE by initView; the array is empty, so that loop currently
	// does nothing.
	private static final int[] benefitItems = new int[] {

	};

	// 中国移动支付类
	private IChinaMobilePay chinaMobilePay;

	// Supplies the channel id that initView uses to decide whether to hide the
	// chinaMobileChargeArea tile.
	private UserManager userManager;

	/** Activity创建时间响应函数 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView, because initView looks up the tile views in it.
		setContentView(R.layout.pay_channel_choose);
		// 设置标题
		this.setCustomTitle(getTitle().toString(), true);
		this.setHeaderAction();

		// userManager and pManager must exist before initView and initData run below, since those
		// read the channel id and start the product fetch.
		userManager = new UserManager(this);

		// 构造支付实体操作对象
		pManager = new ProductManager(this);

		// 初始化视图
		initView();
		// 初始化数据
		initData();

		// Records a "charge" event every time the screen is created.
		MobclickAgent.onEvent(PayChannelChoose.this, "charge");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, "YOUR_UMENG_APPKEY", VersionUtil.getChannelId(this));
		// The launching intent may carry an "xml" extra; if it contains "<respCode>0000", a
		// success message is reported with UnionPayUtil.price. This check runs on every resume,
		// not only the first one.
		Bundle xmlData = getIntent().getExtras();
		if (xmlData != null) {
			String response = xmlData.getString("xml");
			if (response != null && !response.equals("")) {
				if (response.contains("<respCode>0000")) {
					CustomMessageUtil.chargeSuccessMessage(this, "unionpay", UnionPayUtil.price);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Pauses analytics before the superclass pause, mirroring the order in onResume.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void doRight() {
		super.doRight();
	}

	/**
	 * 初始化视图函数
	 */
	public void initView() {
		// Every listed tile shares one listener, which switches on the view id.
		for (int tmpRes : chargeChannelItems) {
			findViewById(tmpRes).setOnClickListener(chargeChannelListener);
		}

		for (int id : benefitItems) {
			View v = findViewById(id);
			v.setVisibility(View.VISIBLE);
		}

		// For channels where ChannelUtil.woStore returns true, both the phone charge card tile and
		// its separator line are hidden.
		if (ChannelUtil.woStore(userManager.getChannelId())) {
			findViewById(R.id.chinaMobileChargeArea).setVisibility(View.GONE);
			findViewById(R.id.chinaMobileChargeAreaLine).setVisibility(View.GONE);
		}
	}

	// Fetches the products only while productsList is still null. getAllProducts runs on a worker
	// thread, and the result goes to getAllProductsHandler with what = 1. A null result is never
	// posted, so productsList stays null and the dialogs fall back to the local list.
	private void initData() {

		if (productsList == null) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					List<Products> productList = pManager.getAllProducts();
					Message msg = new Message();
					msg.what = 1;
					msg.obj = productList;

					if (productList != null) {
						getAllProductsHandler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

	// Created with the no-argument constructor while the activity is built, so it runs on the main
	// thread. productsList is therefore only replaced on the same thread that the dialogs read it
	// from.
	Handler getAllProductsHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				List<Products> productList = (List<Products>) msg.obj;
				if (productList != null) {
					// Replaces productsList with a fresh copy, so an amount dialog that is already
					// open keeps its adapter on the old list.
					productsList = new ArrayList<Products>();
					productsList.clear();
					productsList.addAll(productList);
				}
				break;
			default:
				break;
			}
		}

	};

	// Dismisses the payment progress dialog and clears the field so it is not dismissed twice. If
	// dismiss throws, the exception is printed and mProgress stays set.
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 充值通道单击响应函数
	 */
	public OnClickListener chargeChannelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// channel stays "" for the exchange and phone charge card tiles and for unmatched ids,
			// so the chargedialog event below then carries an empty channel.
			String channel = "";
			switch (v.getId()) {
			case R.id.chinaMobileComboArea:
				chinaMobileComboPay();
				channel = "chinaMobileSPMonth";
				break;
			case R.id.exchangeChargeArea:
				startActivity(new Intent(PayChannelChoose.this, ChargeExchangeActivity.class));
				break;
			case R.id.chinaMobile5Area:
				chinaMobile5Pay();
				channel = "chinaMobileSP5";
				break;
			case R.id.alipayChargeArea:
				aliPay();
				channel = "alipay";
				break;
			// 银联支付
			case R.id.UnionPayChargeArea:
				unionPay();
				channel = "unionpay";
				break;
			case R.id.chinaMobileChargeArea:
				Intent i = new Intent(PayChannelChoose.this, PhoneChargeCardActivity.class);
				startActivity(i);
				break;
			case R.id.tenPayChargeArea:
				tenPay();
				channel = "tenpay";
				break;
			case R.id.pnrPayChargeArea:
				pnrPay();
				channel = "pnrpay";
				break;

			default:
				break;
			}

			// The chargedialog event is sent on every tile click, after that channel's flow has
			// been started.
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("channel", channel);
			MobclickAgent.onEvent(PayChannelChoose.this, "chargedialog", hashMap);
		}
	};

	/**
	 * 银联充值
	 */
	public void unionPay() {

		// 加载充值金额对话框
		View alipayLayout = LayoutInflater.from(this).inflate(R.layout.alipay_view_all, null);
		// 构造充值金额列表视图控件
		list = (ListView) alipayLayout.findViewById(R.id.alipay_list);
		// 获取商品列表实体类
		listProduct = Product.getAllProduct(this);
		// 构造每段时间获取一次商品接口时，商品列表实体类为空则把获取到的商品赋值到商品列表实体类中
		if (productsList == null) {
			// Converts local products into the same type the fetch returns, mapping the Product
			// name into price and the Product price into reAmount. ProductsAdapter displays
			// getPrice, so the local name is what the row shows.
			productsList = new ArrayList<Products>();

			for (Product p : listProduct) {
				Products ps = new Products();
				ps.setBenefit(p.getBenefit());
				ps.setDescrition(p.getDescrition());
				ps.setPrice(p.getName());
				ps.setReAmount(p.getPrice());
				ps.setShortBenefit(p.getShortBenefit());

				productsList.add(ps);
			}
		}

		// 构造每段时间获取一次商品接口时，商品列表实体类不为空，则列表控件显示后台接口返回的商品表
		final ProductsAdapter productAdapter = new ProductsAdapter(this, productsList);
		// The adapter holds productsList itself, not a copy.
		list.setAdapter(productAdapter);

		// 构造用来显示充值金额的自定义对话框
		final CustomDialog payDialog = new CustomDialog(this, alipayLayout);
		// 构造充值金额列表选中的响应事件
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// getItemId returns the position, so (int) id equals position here.
				productAdapter.setSelectPosition((int) id);
				productAdapter.notifyDataSetChanged();
				// Stored in the shared prod field, which CustomDialogListener also reads for the
				// UNION_PAY tag.
				prod = ((Products) productAdapter.getItem(position)).toProduct();

				if (prod != null) {
					payDialog.dismiss();
					UnionPayUtil.pay(PayChannelChoose.this, prod);
				} else {
					UiUtils.showToast(PayChannelChoose.this, "请选择金额");
				}
				// Per-amount events fire only for the exact price strings "10", "30", "50", "100",
				// "300" and "500"; a price of "20", for example, sends no per-amount event.
				if (prod != null) {
					CustomMessageUtil.chargeComitMessage(PayChannelChoose.this, "unionpay", prod.getPrice());

					String price = prod.getPrice();
					if (price.equals("10")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "10");
					} else if (price.equals("30")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "30");
					} else if (price.equals("50")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "50");
					} else if (price.equals("100")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "100");
					} else if (price.equals("300")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "300");
					} else if (price.equals("500")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "500");
					}
				} else {
					UiUtils.showToast(PayChannelChoose.this, "请选择金额");
				}
			}
		});

		// Payment starts from the list click; the tag only matters if CustomDialogListener handles
		// a click from this dialog.
		payDialog.show();
		// 设置标题栏
		payDialog.setDefaultHeaderAction(R.string.pnrpayChargeTitle, true, false);
		payDialog.setTag(UNION_PAY);

		// The event name is spelled "unoinpay", which differs from the "unionpay" channel name
		// used in the chargedialog event.
		MobclickAgent.onEvent(PayChannelChoose.this, "unoinpay");
	}

	// Hands the monthly plan over to ChinamobilePayActivity and records the event; no dialog is
	// shown.
	public void chinaMobileComboPay() {
		Intent intent = new Intent(this, ChinamobilePayActivity.class);
		startActivity(intent);
		MobclickAgent.onEvent(PayChannelChoose.this, "chinaMobileSPMonth");
	}

	// Shows an information-only dialog with no amount list. The confirm action is handled by
	// CustomDialogListener, which sees CHINAMOBILE_5_PAY and calls pay5.
	public void chinaMobile5Pay() {
		// 加载中国移动5元套餐对话框
		View alipayLayout = LayoutInflater.from(this).inflate(R.layout.china_mobile_5_view, null);

		// 构造用来显示充值金额的自定义对话框
		final CustomDialog payDialog = new CustomDialog(this, alipayLayout);

		payDialog.show();
		payDialog.setDefaultHeaderAction(R.string.chinaMobileComboChargeTitle, false, false);
		payDialog.setTag(CHINAMOBILE_5_PAY);

		// The listener acts only when the clicked view's id is R.id.firstBtn.
		payDialog.setBottomAction(new int[] { R.string.conformLabel }, false, new CustomDialogListener(payDialog));
	}
	
	// Same amount dialog as unionPay. After a pick, it checks that the payment app is installed,
	// then places the order with payHandler as the callback; the result arrives as message 258.
	public void tenPay() {
		// 加载充值金额对话框
		View alipayLayout = LayoutInflater.from(this).inflate(R.layout.alipay_view_all, null);
		// 构造充值金额列表视图控件
		list = (ListView) alipayLayout.findViewById(R.id.alipay_list);
		// 获取商品列表实体类
		listProduct = Product.getAllProduct(this);
		// 构造每段时间获取一次商品接口时，商品列表实体类为空则把获取到的商品赋值到商品列表实体类中
		if (productsList == null) {
			productsList = new ArrayList<Products>();

			for (Product p : listProduct) {
				Products ps = new Products();
				ps.setBenefit(p.getBenefit());
				ps.setDescrition(p.getDescrition());
				ps.setPrice(p.getName());
				ps.setReAmount(p.getPrice());
				ps.setShortBenefit(p.getShortBenefit());

				productsList.add(ps);
			}
		}

		// 构造每段时间获取一次商品接口时，商品列表实体类不为空，则列表控件显示后台接口返回的商品表
		final ProductsAdapter productAdapter = new ProductsAdapter(this, productsList);
		list.setAdapter(productAdapter);

		// 构造用来显示充值金额的自定义对话框
		final CustomDialog payDialog = new CustomDialog(this, alipayLayout);
		// 构造充值金额列表选中的响应事件
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				productAdapter.setSelectPosition((int) id);
				productAdapter.notifyDataSetChanged();
				prod = ((Products) productAdapter.getItem(position)).toProduct();

				if (prod != null) {
					payDialog.dismiss();
					// checkTenPayInstall is called before payOrder, so its check comes first on
					// the same click.
					TenpayUtils.checkTenPayInstall(PayChannelChoose.this);
					TenpayUtils.payOrder(PayChannelChoose.this, prod, payHandler);
					CustomMessageUtil.chargeComitMessage(PayChannelChoose.this, "tenpay", prod.getPrice());

					String price = prod.getPrice();
					if (price.equals("10")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "10");
					} else if (price.equals("30")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "30");
					} else if (price.equals("50")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "50");
					} else if (price.equals("100")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "100");
					} else if (price.equals("300")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "300");
					} else if (price.equals("500")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "500");
					}
				} else {
					UiUtils.showToast(PayChannelChoose.this, "请选择金额");
				}
			}
		});

		payDialog.show();
		// 设置标题栏
		payDialog.setDefaultHeaderAction(R.string.tenpayChargeTitle, true, false);
		payDialog.setTag(TEN_PAY);

		MobclickAgent.onEvent(PayChannelChoose.this, "tenpay");
	}

	/**
	 * 支付宝充值函数
	 */
	public void aliPay() {
		// 加载支付宝对话框
		View alipayLayout = LayoutInflater.from(PayChannelChoose.this).inflate(R.layout.alipay_view_all, null);
        //构造充值金额列表视图控件
		list = (ListView) alipayLayout.findViewById(R.id.alipay_list);
		// 获取商品列表实体类
		listProduct = Product.getAllProduct(PayChannelChoose.this);
		// 构造每段时间获取一次商品接口时，商品列表实体类为空则把获取到的商品赋值到商品列表实体类中
		if (productsList == null && listProduct != null) {
			productsList = new ArrayList<Products>();

			for (Product p : listProduct) {
				Products ps = new Products();
				ps.setBenefit(p.getBenefit());
				ps.setDescrition(p.getDescrition());
				ps.setPrice(p.getName());
				ps.setReAmount(p.getPrice());
				ps.setShortBenefit(p.getShortBenefit());

				productsList.add(ps);
			}

		}
		// 构造每段时间获取一次商品接口时，商品列表实体类不为空，则列表控件显示后台接口返回的商品表
		final ProductsAdapter productAdapter = new ProductsAdapter(PayChannelChoose.this, productsList);
		list.setAdapter(productAdapter);

		// 构造用来显示充值金额的自定义对话框
		final CustomDialog payDialog = new CustomDialog(PayChannelChoose.this, alipayLayout);
		// 构造充值金额列表选中的响应事件
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				productAdapter.setSelectPosition((int) id);
				productAdapter.notifyDataSetChanged();
				prod = ((Products) productAdapter.getItem(position)).toProduct();

				if (prod != null) {
					payDialog.dismiss();
					// Calls the overload that starts order creation; the commit message below is
					// sent whether or not that overload actually starts a payment.
					aliPay(prod);
					CustomMessageUtil.chargeComitMessage(PayChannelChoose.this, "alipay", prod.getPrice());

					String price = prod.getPrice();
					if (price.equals("10")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "10");
					} else if (price.equals("30")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "30");
					} else if (price.equals("50")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "50");
					} else if (price.equals("100")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "100");
					} else if (price.equals("300")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "300");
					} else if (price.equals("500")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "500");
					}
				} else {
					UiUtils.showToast(PayChannelChoose.this, "请选择金额");
				}
			}
		});

		payDialog.show();
		// 设置标题栏
		payDialog.setDefaultHeaderAction(R.string.alipayChargeTitle, true, false);
		payDialog.setTag(ALI_PAY);

		MobclickAgent.onEvent(PayChannelChoose.this, "alipay");
	}

	/**
	 * PNR支付充值函数
	 */
	public void pnrPay() {
		// Unlike the other amount dialogs, this one reads the local Product list directly, shows
		// it in a Spinner beside a bundled HTML description, and takes the amount on confirm
		// instead of on a list tap.
		View alipayLayout = LayoutInflater.from(this).inflate(R.layout.alipay_view, null);
		WebView view = (WebView) alipayLayout.findViewById(R.id.webView);
		view.loadUrl("file:///android_asset/pnrpay_des_info.html");

		Spinner spinner = (Spinner) alipayLayout.findViewById(R.id.payValueOption);

		// 下拉框显示本地商品列表
		final ProductAdapter productAdapter = new ProductAdapter(this, Product.getAllProduct(this));
		spinner.setAdapter(productAdapter);
		// Preselects position 3, the fourth local product.
		spinner.setSelection(3, true);

		final CustomDialog payDialog = new CustomDialog(this, alipayLayout);
		payDialog.show();
		payDialog.setDefaultHeaderAction(R.string.pnrpayChargeTitle, false, false);
		payDialog.setTag(PNR_PAY);
		payDialog.setBottomAction(new int[] { R.string.conformLabel }, false, new CustomDialogListener(payDialog));
	}

	/**
	 * 支付宝充值函数
	 */
	public void aliPay(Product tmpPro) {
		// Proceeds only when detectMobile_sp returns true; otherwise this method does nothing
		// further here.
		MobileSecurePayHelper apliPayHelper = new MobileSecurePayHelper(PayChannelChoose.this);
		boolean spExist = apliPayHelper.detectMobile_sp();

		if (spExist) {
			// If checkInfo fails, a dialog is shown and no order is requested.
			boolean checkInfo = AlipayUtils.checkInfo();

			if (!checkInfo) {
				BaseHelper.showDialog(PayChannelChoose.this, "提示", "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。", R.drawable.info);
			} else {
				try {
					// The order request runs in AlipayTask; a failure to start it only shows
					// remoteCallFailedMsg.
					AlipayTask task = new AlipayTask(this);
					task.execute(tmpPro);
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(this, R.string.remoteCallFailedMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// Requests an order for one Product in the background and then starts the payment on the main
	// thread. The payment result is delivered to payHandler as message ALI_PAY (1).
	private class AlipayTask extends ProgressTask<Product, String, AliPayJson> {

		public AlipayTask(Context context) {
			super(context);
		}

		/**
		 * 支付宝充值请求完成后响应函数
		 */
		@Override
		protected void onPostExecute(AliPayJson order) {

			if (order != null) {
				try {

					// The order info is URL-decoded, then the sign parts are appended. For
					// orderInfo "a=1" and sign "S", info becomes a=1&sign="S"&sign_type="RSA".
					String orderInfoStr = URLDecoder.decode(order.getOrderInfo(), "utf-8");

					// start pay for this order.
					String info = orderInfoStr + "&sign=" + "\"" + order.getSign() + "\"" + "&" + "sign_type=" + "\"" + "RSA" + "\"";
					BaseHelper.log(TAG, "Order info is " + orderInfoStr);

					// start the pay.
					MobileSecurePayer msp = new MobileSecurePayer();
					boolean bRet = msp.pay(info, payHandler, ALI_PAY, PayChannelChoose.this);

					// The progress dialog is shown only after pay returns true, and payHandler's
					// case 1 closes it through closeProgress. Any earlier dialog is closed first
					// so only one is tracked.
					if (bRet) {
						// show the progress bar to indicate that we have started paying.
						closeProgress();
						mProgress = BaseHelper.showProgress(PayChannelChoose.this, null, "正在支付", false, true);
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				// A null order counts as a lost connection and is recorded as chargeFaied.
				Toast.makeText(PayChannelChoose.this, PayChannelChoose.this.getString(R.string.common_connectionlost), Toast.LENGTH_SHORT).show();

				MobclickAgent.onEvent(PayChannelChoose.this, "chargeFaied");
			}
			super.onPostExecute(order);
		}

		@Override
		protected AliPayJson doInBackground(Product... products) {
			// Only the first Product passed to execute is used.
			AliPayJson order = AlipayUtils.getOrder(products[0]);
			return order;
		}
	}

	// Results of this flow arrive at payHandler as message 513.
	public void shenzhouPay(String tmpPayType) {
		ShenZhouPayUtils.pay(PayChannelChoose.this, tmpPayType, payHandler);
	}

	// Receives payment results on the main thread: 1 is a result string, 513 is a message key,
	// SHOW_ERROR is a toast text and 258 is a JSON result. strRet is logged at the end, as "" when
	// a case did not set it.
	public Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strRet = null;
			switch (msg.what) {

			case 1: {
				strRet = (String) msg.obj;
				closeProgress();

				try {
					// 获取交易状态码，具体状态代码请参看文档
					String memo = "memo=";
					// The memo extraction uses the memo= and ;result= markers; if either is
					// missing, substring can throw and the catch shows the raw string.
					int imemoStart = strRet.indexOf("memo=");
					imemoStart += memo.length();
					int imemoEnd = strRet.indexOf(";result=");
					String tmpStatus = strRet.substring(imemoStart, imemoEnd);

					// 结果串以 resultStatus={ 开头
					tmpStatus = "resultStatus={";
					// The status is the text from index 14 (the length of "resultStatus={") up to
					// the first "};". For "resultStatus={9000};memo={};result={}" that gives
					// "9000", so strRet must start with that prefix.
					imemoStart = tmpStatus.length();
					imemoEnd = strRet.indexOf("};");
					tmpStatus = strRet.substring(imemoStart, imemoEnd);

					String tmpDealStatus = tmpStatus;
					// Only "9000" is recorded as chargeSuccess, and Constant.getAliMsg maps the
					// status to the string resource that is shown.
					if (tmpDealStatus.equals("9000")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "chargeSuccess");
					} else {
						MobclickAgent.onEvent(PayChannelChoose.this, "chargeFaied");
					}
					BaseHelper.showDialog(PayChannelChoose.this, "提示", getString(Constant.getAliMsg(tmpStatus)), R.drawable.infoicon);
				} catch (Exception e) {
					e.printStackTrace();
					// 显示原生数据
					BaseHelper.showDialog(PayChannelChoose.this, "提示", strRet, R.drawable.infoicon);
				}
			}
				break;

			// msg.obj is turned into display text by ShenZhouPayUtils.getMessage.
			case 513: {
				UiUtils.showToast(PayChannelChoose.this, ShenZhouPayUtils.getMessage(msg.obj.toString(), PayChannelChoose.this));
			}
				break;
			case SHOW_ERROR: {
				strRet = (String) msg.obj;
				UiUtils.showToast(PayChannelChoose.this, strRet);
			}
				break;
			// statusCode "66210035" is recorded as chargeSuccess and any other code as
			// chargeFaied. Unparseable JSON or a missing statusCode shows the "-1" error text;
			// strRet is never set here, so "" is logged.
			case 258: {
				String strResult = (String) msg.obj;
				BaseHelper.log(TAG, "Pay result==" + strResult);

				try {
					JSONObject json = new JSONObject(strResult);
					String statusCode = json.getString("statusCode");

					if (statusCode.equals("66210035")) {
						MobclickAgent.onEvent(PayChannelChoose.this, "chargeSuccess");
					} else {
						MobclickAgent.onEvent(PayChannelChoose.this, "chargeFaied");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtils.showToast(PayChannelChoose.this, TenpayInfo.getErrorInfo("-1", PayChannelChoose.this));
				}
			}
				break;
			default:
				break;
			}

			if (strRet == null) {
				strRet = "";
			}
			BaseHelper.log(TAG, strRet);
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and routed through goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 执行back操作
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean goBack() {
		// With no "from" extra the value is 0 and the activity just finishes. Any other value
		// starts MainActivity with CLEAR_TOP, which closes the activities above an existing
		// MainActivity in the task.
		int from = getIntent().getIntExtra("from", 0);
		if (from == 0) {
			finish();
		} else {
			Intent intentNew = new Intent(PayChannelChoose.this, MainActivity.class);
			intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentNew);
		}

		return true;
	}

	// Handles the confirm button of the dialogs that install it, branching on the tag stored on
	// the dialog. A new instance is created per dialog.
	public class CustomDialogListener implements OnClickListener {

		public CustomDialog listenerContext = null;

		public CustomDialogListener(CustomDialog dialog) {
			listenerContext = dialog;
		}

		@Override
		public void onClick(View v) {

			// A new SMS pay object is assigned to the shared field on every click, before the tag
			// is checked.
			chinaMobilePay = new ChinaMobilePayBySMS();

			int dialogTag = listenerContext.getTag();
			switch (v.getId()) {
			case R.id.firstBtn:
				// The ALI_PAY, TEN_PAY and UNION_PAY branches rely on the prod field set by the
				// last list tap, which persists across dialogs. A null prod gives the "请选择金额"
				// toast.
				if (dialogTag == ALI_PAY) {
					if (prod != null) {
						listenerContext.dismiss();
						aliPay(prod);
						CustomMessageUtil.chargeComitMessage(PayChannelChoose.this, "alipay", prod.getPrice());
					} else {
						UiUtils.showToast(PayChannelChoose.this, "请选择金额");
					}
				} else if (dialogTag == TEN_PAY) {
					if (prod != null) {
						listenerContext.dismiss();
						TenpayUtils.checkTenPayInstall(PayChannelChoose.this);
						TenpayUtils.payOrder(PayChannelChoose.this, prod, payHandler);
						CustomMessageUtil.chargeComitMessage(PayChannelChoose.this, "tenpay", prod.getPrice());
					} else {
						UiUtils.showToast(PayChannelChoose.this, "请选择金额");
					}
				} else if (dialogTag == CHINAMOBILE_COMBO_PAY) {
					chinaMobilePay.payCombo(PayChannelChoose.this);
				} else if (dialogTag == CHINAMOBILE_5_PAY) {
					chinaMobilePay.pay5(PayChannelChoose.this);
				} else if (dialogTag == PNR_PAY) {
					Spinner spinner = (Spinner) listenerContext.findViewById(R.id.payValueOption);
					// This local prod shadows the field; the PNR amount comes from the spinner and
					// the shared field is left unchanged.
					Product prod = (Product) spinner.getSelectedItem();
					listenerContext.dismiss();
					PnrPayUtil.pay(PayChannelChoose.this, prod);
				} else if (dialogTag == UNION_PAY) {
					if (prod != null) {
						listenerContext.dismiss();
						// The activity finishes only if UnionPayUtil.pay returns true. The commit
						// message below is still sent afterwards.
						if (UnionPayUtil.pay(PayChannelChoose.this, prod)) {
							finish();
						}
					} else {
						UiUtils.showToast(PayChannelChoose.this, "请选择金额");
					}

					if (prod != null) {
						CustomMessageUtil.chargeComitMessage(PayChannelChoose.this, "unionpay", prod.getPrice());
					} else {
						UiUtils.showToast(PayChannelChoose.this, "请选择金额");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// Lists Products for the amount dialogs. selectPosition -1 means no row shows the tagline
	// marker, and getItemId returns the position, which the item click listeners depend on.
	public static class ProductsAdapter extends BaseAdapter {
		List<Products> adapterList = null;
		Context context = null;
		private int selectPosition = -1;

		public int getSelectPosition() {
			return selectPosition;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}

		public ProductsAdapter(Context context, List<Products> adapterList) {
			this.adapterList = adapterList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Rows are recycled, so the background and tagline visibility are set in both
			// branches; otherwise a reused row would keep the previous row's highlight.
			if (convertView == null) {
				view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.charge_item_list, null);
			} else {
				view = convertView;
			}

			Products product = adapterList.get(position);

			TextView chargeName = (TextView) view.findViewById(R.id.chargeName);
			chargeName.setText(product.getPrice());

			TextView benefitName = (TextView) view.findViewById(R.id.benefitName);
			benefitName.setText(product.getShortBenefit());
			
			// Rows alternate colours by index: positions 0, 2, 4 get the even colour and 1, 3, 5
			// the odd one.
			if (position % 2 == 0) {
				view.setBackgroundResource(R.color.conference_list_even);
			} else {
				view.setBackgroundResource(R.color.conference_list_odd);
			}
			
			if (selectPosition == position) {
				view.findViewById(R.id.tagline).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.tagline).setVisibility(View.INVISIBLE);
			}
			
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.charge_list_item, null);
			} else {
				view = convertView;
			}

			Products product = this.adapterList.get(position);

			TextView chargeName = (TextView) view.findViewById(R.id.chargeName);
			chargeName.setText(product.getPrice());

			TextView benefitName = (TextView) view.findViewById(R.id.benefitName);
			benefitName.setText(product.getBenefit());

			if (position % 2 == 0) {
				view.setBackgroundResource(R.color.conference_list_even);
			} else {
				view.setBackgroundResource(R.color.conference_list_odd);
			}

			return view;
		}
	}

	// Same row logic as ProductsAdapter, but for raw Product items, showing getName as the amount
	// label; pnrPay uses it for the Spinner.
	public static class ProductAdapter extends BaseAdapter {
		List<Product> adapterList = null;
		Context context = null;
		private int selectPosition = -1;

		public int getSelectPosition() {
			return selectPosition;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}

		public ProductAdapter(Context context, List<Product> adapterList) {
			this.adapterList = adapterList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				// The collapsed row uses charge_list_item, the same layout as the dropdown, unlike
				// ProductsAdapter which uses charge_item_list.
				view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.charge_list_item, null);
			} else {
				view = convertView;
			}

			Product product = adapterList.get(position);

			TextView chargeName = (TextView) view.findViewById(R.id.chargeName);
			chargeName.setText(product.getName());

			TextView benefitName = (TextView) view.findViewById(R.id.benefitName);
			benefitName.setText(product.getShortBenefit());

			if (position % 2 == 0) {
				view.setBackgroundResource(R.color.conference_list_even);
			} else {
				view.setBackgroundResource(R.color.conference_list_odd);
			}

			// selectPosition is never changed in this file for this adapter, so the tagline stays
			// hidden unless a caller sets it.
			if (selectPosition == position) {
				view.findViewById(R.id.tagline).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.tagline).setVisibility(View.INVISIBLE);
			}

			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.charge_list_item, null);
			} else {
				view = convertView;
			}

			Product product = this.adapterList.get(position);

			TextView chargeName = (TextView) view.findViewById(R.id.chargeName);
			chargeName.setText(product.getName());

			TextView benefitName = (TextView) view.findViewById(R.id.benefitName);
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
