package com.seldenix.wl.entity;

/** 收藏的商品 */
public class rootBean extends GoodsBeanInfo {
}
