package com.seldenix.wl.activity;

/**
 * 品牌街 H5 页: 标题为 titleName
 */
public class WebViewBrandActivity extends WebViewActivity {
}
