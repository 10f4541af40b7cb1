package com.seldenix.wl.entity;

/** 足迹商品 */
public class FootBean extends GoodsBeanInfo {
}
