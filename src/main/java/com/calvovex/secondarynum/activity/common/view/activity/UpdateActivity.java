/*
 * Shows the details of an available app update that arrive through the Intent, and on request
 * downloads the package and hands it to the system installer. initData reads a GetUpdateResult
 * from the "result" extra and fills three text views. onUpdate saves the offered version number
 * and calls downFile, which streams the file to sec.apk on external storage in a background
 * thread. down and fail post back through the handler, so the dialog is closed and the installer
 * Intent is started on the main thread.
 */
package com.calvovex.secondarynum.activity.common.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.entity.GetUpdateResult;
import com.calvovex.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateActivity extends BaseActivity {
	private TextView versionnameTv;
	private TextView sizeTv;
	private TextView contentTv;
	private GetUpdateResult result;
	private ProgressDialog progressDialog;
	/**
	 * Built while the Activity is constructed on the main thread, so Runnables posted here from
	 * the download thread run on that thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * 初始化activity视图
	 */
	private void initView() {
		setContentView(R.layout.update_form);
		setCustomTitle(getTitle().toString(), false);
		versionnameTv = (TextView) findViewById(R.id.update_tv_versionname);
		sizeTv = (TextView) findViewById(R.id.update_tv_size);
		contentTv = (TextView) findViewById(R.id.update_tv_content);
	}

	/**
	 * 初始化传递过来的数据
	 */
	private void initData() {
		// Expects the launching Intent to carry a GetUpdateResult under "result"; without it the
		// next line throws a NullPointerException.
		result = (GetUpdateResult) getIntent().getSerializableExtra("result");
		versionnameTv.setText(result.getVersionInfo().getVersion());
		sizeTv.setText(result.getVersionInfo().getSoftwareSize());
		contentTv.setText(result.getVersionInfo().getUpContent());
	}

	/**
	 * 选择升级
	 * 
	 * @param view
	 */
	public void onUpdate(View view) {
		PreferenceUtil preference = new PreferenceUtil(this);
		// The version number is saved before the download starts, so it stays recorded even if the
		// download then fails.
		preference.setPreference("versionNumber", result.getVersionInfo()
				.getVersionNumber());
		progressDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为水平进度条
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候");
		progressDialog.setIndeterminate(false);
		// Horizontal, determinate style lets setProgress show a percentage against the dialog's
		// default maximum of 100.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downFile(result.getVersionInfo().getAddress());
	}

	/**
	 * 选择不升级
	 * 
	 * @param view
	 */
	public void onCancel(View view) {
		PreferenceUtil preference = new PreferenceUtil(this);
		// Writes "1" under versionCode, which is a different key from the one onUpdate writes.
		preference.setPreference("versionCode", "1");
		this.finish();
	}

	/**
	 * 下载apk
	 * 
	 * @param url
	 */
	protected void downFile(final String url) {
		progressDialog.show();
		// The network and file work runs on this new thread, after the dialog has been shown on
		// the caller's thread.
		new Thread() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url.trim());
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(
								Environment.getExternalStorageDirectory(),
								"sec.apk");
						// Overwrites any earlier sec.apk; update opens this same path afterwards.
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1028];
						int count = 0;
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// Dividing as a double avoids integer truncation: for example, 51400
							// of 102800 bytes gives 0.5 × 100 = 50.
							int precent = (int) (count / (double) length * 100);
							progressDialog.setProgress(precent);

						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only after the whole body is written; any exception, including a
					// failed request, goes to fail instead.
					down();
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}
		}.start();
	}

	protected void down() {
		handler.post(new Runnable() {
			public void run() {
				// The dialog is dismissed before the installer screen opens.
				progressDialog.cancel();
				update();
			}
		});
	}

	protected void fail() {
		handler.post(new Runnable() {
			public void run() {
				progressDialog.cancel();
				Toast.makeText(UpdateActivity.this, "更新失败", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	protected void update() {

		// ACTION_VIEW with the package-archive MIME type asks the system to open the downloaded
		// file with its package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "sec.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

}
