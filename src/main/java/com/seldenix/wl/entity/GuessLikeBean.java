package com.seldenix.wl.entity;

/** 猜你喜欢商品 */
public class GuessLikeBean extends GoodsBeanInfo {
}
