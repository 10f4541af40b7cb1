package com.seldenix.wl.entity;

/** 宝贝收藏 */
public class BabyCollectionBean {
}
