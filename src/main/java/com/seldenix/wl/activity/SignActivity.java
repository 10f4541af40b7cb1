/*
 * Shows the daily sign-in web page in a WebView below a toolbar with a back arrow, passing the
 * logged-in user's token as a query parameter. The page can call showInfoFromJs through the object
 * registered as AndroidWebView to show a toast. After each page finishes loading, the activity
 * calls the page's javacalljs function.
 */
package com.seldenix.wl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.api.WlApplication;

/**
 * 用于和html5的页面互动
 */
public class SignActivity extends BaseActivity {
	@ViewInject(R.id.toolbar)
	private Toolbar mtoolbar;// Toolbar,替代ActionBar
	@ViewInject(R.id.toolbar_title)
	private TextView mtoolbar_title;// 标题
	@ViewInject(R.id.myfoot_recycler)
	private RecyclerView myfoot_recycler;
	@ViewInject(R.id.wv_sign)
	private WebView webview;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_sign);
		ViewUtils.inject(this);
		// All setup happens in InitData once the views have been injected.
		InitData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void InitData() {
		// 设置返回键
		mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
		mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		// Assumes a logged-in user, since the token is read from getUserInfo directly.
		token = WlApplication.instance.getUserInfo().getNewToken();
		mtoolbar_title.setText("每日签到");// 头部文字
		// 加载签到页面
		String url = "http://shop.example/home/shangkai/signAndriod.html?token="
				+ token;
		webview.loadUrl(url);
		// 加载js脚本
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		// 第一个参数是一个实现与Javascript 交互的类对象，此处就是JsInterface类，第二个参数是该对象在JavaScript中的名字
		webview.addJavascriptInterface(new JsInterface(SignActivity.this),
				"AndroidWebView");
		// Keeps every link inside this WebView by loading it here and returning true.
		webview.setWebViewClient(new WebViewClient() {// Web视图
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			// Runs after every finished page, including pages reached through links, so javacalljs
			// is called each time.
			public void onPageFinished(WebView view, String url) {
				// 页面载入后调用javascript中的javacalljs方法
				view.loadUrl("javascript:javacalljs()");
			}
		});
	}

	private class JsInterface {
		private Context mContext;

		public JsInterface(Context context) {
			mContext = context;
		}

		@JavascriptInterface
		public void showInfoFromJs(String name) {
			// Shows the string passed by the page as a short toast in this activity's context.
			Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
		}
	}
}
