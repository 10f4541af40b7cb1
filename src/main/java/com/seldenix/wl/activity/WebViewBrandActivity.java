package com.seldenix.wl.activity;

/**
 * 品牌街 H5 页: 标题为 titleName, 页面点品牌 -> AndroidWebView.openBrand(brandId), 点商品 -> openGoods(goodsId)
 */
public class WebViewBrandActivity extends WebViewActivity {
}
