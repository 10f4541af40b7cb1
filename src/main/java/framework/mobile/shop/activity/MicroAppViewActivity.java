/*
 * Hosts a Cordova web page inside the JReapWebView from its own layout and keeps a header text in
 * step with the page title. onCreate sets the layout and injects the views before initView calls
 * loadUrl. In Cordova, loadUrl first runs init when no web view exists yet, and init calls
 * makeWebView and createViews. makeWebView therefore needs the injected view and throws without
 * it. The URL comes from an intent extra, falling back to a bundled asset page. Back walks through
 * web history and, at its start, closes the activity after a short pause; a close button also
 * finishes it.
 */
package framework.mobile.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;

import framework.mobile.shop.JReapWebView;
import framework.mobile.shop.WebActivityInterface;
import framework.mobile.shop.util.HybirdConstant;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MicroAppViewActivity extends CordovaActivity implements WebActivityInterface
{
    public static String TAG = MicroAppViewActivity.class.getSimpleName();

    /**
     * Filled by ViewUtils.inject in onCreate; makeWebView wraps this view, so injection must come
     * before loadUrl.
     */
    @ViewInject(R.id.microAppWebView)
    private JReapWebView jreapWebView = null;

    @ViewInject(R.id.web_view_head_txt)
    private TextView web_view_head_txt=null;

    /**
     * Used when the intent carries no request URL.
     */
    private static String DEFAULT_URL = "file:///android_asset/www/default/page/work/microIndex.html";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ViewUtils.inject(this);
        initView();
    }

    private void initView()
    {
        getIntent().putExtra("loadurltimeoutvalue", 60000);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // launchUrl is inherited from CordovaActivity.
            launchUrl = extras.getString(HybirdConstant.EXTRAS_REQ_URL);
        }
        // Covers both a missing extras bundle and a bundle without the URL key.
        if (launchUrl == null)
        {
            launchUrl = DEFAULT_URL;
        }
        findViewById(R.id.web_view_close_btn).setOnClickListener(viewCloseListener);
        web_view_head_txt.getPaint().setFakeBoldText(true);
        // The first loadUrl also builds the Cordova web view through makeWebView and createViews.
        loadUrl(launchUrl);
    }

    @Override
    public Object onMessage(String id, Object data)
    {
        Log.i(TAG, "onMessage" + id + "---" + data);
        // Only the "onPageFinished" message updates the header, using the web view's current
        // title; every message is still passed to the superclass.
        if ("onPageFinished".equals(id) && jreapWebView != null)
        {
            setHeadTitle(jreapWebView.getTitle());
        }
        return super.onMessage(id, data);
    }

    /**
     * Skips the superclass version and only applies the optional background colour preference and
     * touch focus to the web view from the layout.
     */
    @Override
    protected void createViews()
    {
        if (preferences.contains("BackgroundColor"))
        {
            int backgroundColor=preferences.getInteger("BackgroundColor", Color.BLACK);
            appView.getView().setBackgroundColor(backgroundColor);
        }
        appView.getView().requestFocusFromTouch();
    }

    @Override
    protected CordovaWebView makeWebView()
    {
        // Null here means the view was not injected before Cordova asked for the web view.
        if (jreapWebView == null)
        {
            Log.e(TAG, "jreap web view 没有初始化");
            throw new RuntimeException("jreap web view 没有初始化");
        }
        // The engine reuses the injected view, so the page renders inside activity_web rather than
        // in a new view.
        return new CordovaWebViewImpl(new SystemWebViewEngine(jreapWebView));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only back with history or the menu key returns true; the finishing branch still returns
        // false.
        boolean handled = false;
        Log.i("microappwebview", "key code :" + keyCode + ",event:" + event);
        // The menu key is consumed with no action whenever the view exists.
        if (jreapWebView != null && (keyCode == KeyEvent.KEYCODE_BACK && jreapWebView.canGoBack() || keyCode == KeyEvent.KEYCODE_MENU))
        {
            if (keyCode == KeyEvent.KEYCODE_BACK) jreapWebView.goBack();
            handled = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && !jreapWebView.canGoBack())
        {
            try
            {
                // Blocks the calling thread for 200 ms; an interruption is only printed and the
                // activity still finishes.
                Thread.sleep(200);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            finish();
        }
        return handled;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params)
    {
        super.onWindowAttributesChanged(params);
        Log.i(TAG, "onWindowAttributesChanged");
        if (jreapWebView != null)
        {
            Log.i(TAG, jreapWebView.getTitle());
        }
    }

    @Override
    public void setHeadTitle(String title)
    {
        // Called from onMessage after a page finishes, and open to other callers through
        // WebActivityInterface.
        web_view_head_txt.setText(title);
    }

    View.OnClickListener viewCloseListener = new View.OnClickListener()
    {

        public void onClick(View view)
        {
            finish();
        }
    };
}
