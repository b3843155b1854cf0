/*
 * Keeps network reachability in shared static fields. getNetStatus checks for an active
 * connection, reads proxy settings from the preferred APN through outNetworkDetail, then posts to
 * the server base address and stores the outcome in NETWORK_STATUS. probe and detectNetwork run
 * that check on a background thread, and detectNetwork then shows a dialog for failures on the UI
 * thread. checkNetwork only reads the last stored status, and its context version shows a toast
 * and starts a new probe when that status is not the connected one.
 */
package com.calvovex.meeting.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.meeting.server.SimplePost;
import com.calvovex.secondarynum.activity.R;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkUtils {
	private static final String TAG = "NetworkInfo";
	public static final int NO_CON = 0;
	public static final int CON_WITH_NO_INTERNET = 145;
	public static final int CON_SERVER_FAIL = 146;
	public static final int CON_WITH_INERNET = 147;
	/**
	 * Starts as CON_WITH_INERNET, so checkNetwork reports connected until a probe stores another
	 * value; background threads write it from probe and detectNetwork.
	 */
	public static int NETWORK_STATUS = 147;
	public static int SO_TIMEOUT = 10000;
	public static String proxy = null;
	public static int proxyPort = 80;
	/**
	 * needProxy, proxy and proxyPort are filled in by outNetworkDetail from the preferred APN;
	 * needProxy becomes true only after both values pass checkProxy.
	 */
	public static boolean needProxy = false;
	public static String apnType = null;
	public static int netType = -1;
	public static final String CM_NET = "cmnet";
	public static final String CM_WAP = "cmwap";
	public static final String CM_WAP_PROXY_IP = "10.0.0.172";
	public static final int CM_WAP_PROXY_PORT= 80;
	public static void outNetworkDetail(NetworkInfo info, Context context) {
		StringBuffer sb = new StringBuffer(20);
		sb.append("extral: " + info.getExtraInfo() + ", ");
		sb.append("type: " + info.getTypeName() + ", ");
		sb.append("subtype: " + info.getSubtypeName() + ", ");
		sb.append("stateName: " + info.getState().name());
	
		 netType = info.getType();

		String netExtral = info.getExtraInfo();
		// Reset on every call, so a network without extra info is treated as having no proxy.
		needProxy = false;
		// read proxy settings from the preferred APN
		if (netExtral != null) {
			needProxy = false;			
			Uri uri = null;
			Cursor cursor = null;
			String APN = "content://telephony/carriers/preferapn";
			try {
					uri = Uri.parse(APN);
					cursor = context.getContentResolver().query(uri, null,
							null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						int proxyIndex = cursor.getColumnIndex("proxy");
						int portIndex = cursor.getColumnIndex("port");
						proxy=cursor.getString(proxyIndex);
						String proxyPortStr= cursor.getString(portIndex);
						// An invalid pair returns early, so needProxy stays false while proxy
						// keeps the rejected value.
						if(!checkProxy(proxy,proxyPortStr))
							return;
						// checkProxy admits only 2 to 6 digits, so the port always fits an int;
						// for example "80" parses to 80.
						proxyPort = Integer.parseInt(proxyPortStr);
						needProxy = true;
					}
					cursor.close();
					BaseHelper.log(TAG, proxy + ": " + proxyPort + ", "
							+ needProxy);
			} catch (Exception e) {
				e.printStackTrace();
				BaseHelper.log("Droid950---", "权限不够，需要手机获取root权限");
			}
		}


	}
	
	public static boolean checkProxy(String address,String port){
		 return !StringUtils.isEmpty(port) && !StringUtils.isEmpty(address) && port.matches("[1-9][0-9]{1,5}") && address.matches("[1-9][0-9]{0,3}[.]([0-9]{1,3}[.]){2}[0-9]{1,3}");		 
	}

	public static void getNetStatus(Context context) {
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = con.getActiveNetworkInfo();
		// With no active network, or one that is not connected, NO_CON is stored and the server is
		// never contacted.
		if (info != null && info.isConnected()) {
			outNetworkDetail(info, context);
			try {
				DefaultHttpClient client = SimplePost.getHttpClient();			
				HttpPost post = new HttpPost(InterfaceConfig.SERVER_BASE);
				// Any completed response counts as reachable, whatever its status code.
				client.execute(post);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				NETWORK_STATUS = CON_SERVER_FAIL;
				return;
			} catch (SocketException e) {
				e.printStackTrace();
				NETWORK_STATUS = CON_WITH_NO_INTERNET;
				return;
			} catch (IOException e) {
				e.printStackTrace();
				NETWORK_STATUS = CON_WITH_NO_INTERNET;
				return;
			} 
			catch (Exception e) {
				e.printStackTrace();
				NETWORK_STATUS = CON_WITH_NO_INTERNET;
				return;
			} 
			// Reached only when execute returned without throwing.
			NETWORK_STATUS = CON_WITH_INERNET;
		} 
		else
			NETWORK_STATUS = NO_CON;

	}
	
	/**
	 * 在后台线程探测网络,结果写入NETWORK_STATUS
	 */
	public static void probe(final Context context) {
		new Thread() {
			public void run() {
				getNetStatus(context);
			}
		}.start();
	}

	public static boolean checkNetwork(Context context){
		boolean result=false;
		if(context!=null){
			// Shows a toast when not connected and probes again in the background, so a failed
			// probe does not keep the network down; a null context returns false without a toast.
			if(CON_WITH_INERNET!=NETWORK_STATUS){
				UiUtils.showToast(context, R.string.serverNotReachMsg);
				probe(context);
			}else
				result = true;
		}
		return result;
	}
	//check network without any ui operation			
	public static boolean checkNetwork(){
		// Reads only the last stored status, with no probe and no UI.
		return CON_WITH_INERNET==NETWORK_STATUS;
	}
	
	public static void setNetworkStatus(int netStatus){
		NETWORK_STATUS=netStatus;
	}

	/**
	 * Probes off the UI thread, then shows the result's dialog on the UI thread.
	 */
	public static void detectNetwork(final Activity context) {
		new Thread() {
			public void run() {
				getNetStatus(context);
				
				context.runOnUiThread(new Runnable() {
					public void run() {
						// CON_WITH_INERNET matches no case, so a successful probe shows no dialog.
						switch (NETWORK_STATUS) {
						case NO_CON:
							showNetworkDialg(context, R.string.noConMsg);
							break;
						case CON_SERVER_FAIL:
							showNetworkDialg(context, R.string.serverNotReachMsg);
							break;
						case CON_WITH_NO_INTERNET:
							showNetworkDialg(context, R.string.noInternetMsg);
							break;
						}
					}
				});
			}
		}.start();
	}

	public static void showNetworkDialg(Activity context, int msg) {

		// The title is a fixed literal, while the message comes from the given string resource.
		UiUtils.DialogOnClickListener l = new UiUtils.DialogOnClickListener();
		AlertDialog dialog = (new AlertDialog.Builder(context))
				.setTitle("网络状态").setMessage(msg)
				.setNegativeButton(R.string.conformLabel, l).create();
		dialog.show();
	}
}
