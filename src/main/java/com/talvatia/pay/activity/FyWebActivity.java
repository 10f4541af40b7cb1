/*
 * Shows the local HTML payment pages in a WebView and links them to Java. JsPlugin is exposed to
 * page script and calls back here through JSCallBack, while the loadJsFunction overloads run named
 * page functions. The page comes from the KEY_URL extra set by FyPay. On success the result goes
 * to FyPay.fyPayCallBack before the activity closes.
 */
package com.talvatia.pay.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.plugin.JsPlugin;
import com.talvatia.pay.util.DialogUtils;
import com.talvatia.pay.view.FyWebView;
import com.talvatia.pay.view.WebViewLayout;

import org.json.JSONObject;

/**
 * <H3>Web Activity</H3>
 */
@SuppressLint("NewApi")
@TargetApi(19)
public final class FyWebActivity extends FyBaseActivity implements
		JsPlugin.JSCallBack {

	public static final String KEY_URL = "key_url";
	private WebViewLayout layout;
	private FyWebView webView;
	private JsPlugin jsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new WebViewLayout(this);
		setContentView(layout);
		initWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at start, so a false checkNetwork() on return closes the
		// page.
		if (!checkNetwork()) {
			finish();
		}
	}

	private void initWebView() {
		webView = (FyWebView) layout.getWebView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		jsInterface = new JsPlugin(this);
		jsInterface.setJsCallBack(this);
		webView.addJavascriptInterface(jsInterface, JsPlugin.jsInterfaceName);
		// Fails if the activity was started without extras; both FyPay launch paths put KEY_URL.
		webView.loadUrl(getIntent().getExtras().getString(KEY_URL));
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// 证书校验失败时不继续加载
				handler.cancel();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls the page's PageManager.back instead of closing the activity; returning true
		// consumes the key, and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadJsFunction("PageManager.back");
			return true;
		}
		return false;
	}

	@Override
	public void loadJsFunction(String methodname) {
		webView.loadUrl("javascript:" + methodname + "()");
	}

	@Override
	public void loadJsFunction(String methodname, boolean bool) {
		webView.loadUrl("javascript:" + methodname + "(" + bool + ")");
	}

	@Override
	public void loadJsFunction(String methodname, String json) {
		webView.loadUrl("javascript:" + methodname + "(" + toJsString(json) + ")");
	}

	/** 将文本转为JavaScript字符串字面量 */
	private static String toJsString(String value) {
		// JSONObject.quote escapes quotes, backslashes and control characters; % is rewritten
		// because a javascript: URL is percent-decoded before it runs, and U+2028/U+2029 because
		// older JavaScript treats them as line breaks inside string literals.
		return JSONObject.quote(value).replace("%", "\\u0025")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	@Override
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void paySuccess() {
		// With no stored callback the activity still finishes; the Bundle passed back is the
		// caller's own, including any actualMoney set through OrderBean.
		if (FyPay.fyPayCallBack != null) {
			FyPay.fyPayCallBack.onPayComplete(FyPay.RSP_CODE_SUCCESS,
					FyPay.RSP_DESC_SUCCESS, OrderBean.getInstance()
							.getmBundle());
		}
		finish();
	}

	@Override
	public void giveUpPay() {
		super.giveUpPay();
	}

	@Override
	public void exit(String msg) {
		// A null or blank message closes at once; otherwise the activity stays open until the
		// dialog button is pressed.
		if (msg == null || msg.trim().length() == 0) {
			finish();
			return;
		}
		DialogUtils.showDialog(this, msg, "支付失败",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
