package com.seldenix.wl.entity;

/** 首页超值商品 */
public class SuperValue extends GoodsBeanInfo {
}
