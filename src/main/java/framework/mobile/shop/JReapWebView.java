/*
 * Cordova SystemWebView subclass that adds no behaviour of its own; each member just delegates to
 * the parent.
 */
package framework.mobile.shop;

import android.content.Context;
import android.util.AttributeSet;

import org.apache.cordova.engine.SystemWebView;

public class JReapWebView extends SystemWebView
{

    public JReapWebView(Context context)
    {
        super(context);
    }

    /**
     * The Context-plus-AttributeSet constructor is the one used when the view is inflated from
     * layout XML.
     */
    public JReapWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    @Deprecated
    public void loadUrl(String url)
    {
        super.loadUrl(url);
    }

}
