/*
 * Declares a serializable type holding ten private string fields covering goods, attribute, order
 * and comment values, with only the implicit no-argument constructor.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/**
 * 已评论
 *
 */
public class HaveEvaluationInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String goodsId;
	private String commentInfo;
	private String goodsName;
	private String goodsScore;
	private String orderNo;
	private String goodsAttrId;
	private String goodsThums;
	private String goodsNums;
	private String commentCount;
	private String goodsAttrName;
}
