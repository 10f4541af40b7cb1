/*
 * Holds one item record with order, style, name, time and size as strings plus an int image value,
 * and gives it value equality. equals and hashCode both use all six fields, so two beans match
 * only when every field matches, with two nulls counting as equal.
 */
package com.seldenix.wl.entity;

/**
 * 未评价
 * 
 * 
 */

public class NoEvaluationBean {
	public NoEvaluationBean() {
	}

	/**
	 * Parameters map one to one onto the capitalized fields, and the int image argument is stored
	 * as is, with no check on its range.
	 */
	public NoEvaluationBean(String evaluationOrder, int evaluationImage,
			String evaluationStyle, String evaluationName,
			String evaluationTime, String evaluationSize) {
		super();
		EvaluationOrder = evaluationOrder;
		EvaluationImage = evaluationImage;
		EvaluationStyle = evaluationStyle;
		EvaluationName = evaluationName;
		EvaluationTime = evaluationTime;
		EvaluationSize = evaluationSize;
	}


	private String EvaluationOrder;				//订单信息
	/**
	 * Kept as an int rather than a string, so it is compared with != and added straight into the
	 * hash.
	 */
	private int EvaluationImage ;				//图片
	private String EvaluationStyle;					//种类
	private String EvaluationName;					//商品名称
	private String EvaluationTime;
	private String EvaluationSize;					//商品大小

	
	
	public String getEvaluationOrder() {
		return EvaluationOrder;
	}

	public void setEvaluationOrder(String evaluationOrder) {
		EvaluationOrder = evaluationOrder;
	}

	public int getEvaluationImage() {
		return EvaluationImage;
	}

	public void setEvaluationImage(int evaluationImage) {
		EvaluationImage = evaluationImage;
	}

	public String getEvaluationStyle() {
		return EvaluationStyle;
	}

	public void setEvaluationStyle(String evaluationStyle) {
		EvaluationStyle = evaluationStyle;
	}

	public String getEvaluationName() {
		return EvaluationName;
	}

	public void setEvaluationName(String evaluationName) {
		EvaluationName = evaluationName;
	}

	public String getEvaluationTime() {
		return EvaluationTime;
	}

	public void setEvaluationTime(String evaluationTime) {
		EvaluationTime = evaluationTime;
	}

	public String getEvaluationSize() {
		return EvaluationSize;
	}

	public void setEvaluationSize(String evaluationSize) {
		EvaluationSize = evaluationSize;
	}

	@Override
	public int hashCode() {
		// Starts from 1 and applies result = 31 * result + part once per field, image first. With
		// all strings null and EvaluationImage 5, the first step gives 31 + 5 = 36, and the five
		// null fields then multiply by 31 each, giving 36 * 28629151 = 1030649436.
		final int prime = 31;
		int result = 1;
		result = prime * result + EvaluationImage;
		result = prime * result
				+ ((EvaluationName == null) ? 0 : EvaluationName.hashCode());
		result = prime * result
				+ ((EvaluationOrder == null) ? 0 : EvaluationOrder.hashCode());
		result = prime * result
				+ ((EvaluationSize == null) ? 0 : EvaluationSize.hashCode());
		result = prime * result
				+ ((EvaluationStyle == null) ? 0 : EvaluationStyle.hashCode());
		result = prime * result
				+ ((EvaluationTime == null) ? 0 : EvaluationTime.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof means a subclass instance never equals a plain
		// NoEvaluationBean, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		NoEvaluationBean other = (NoEvaluationBean) obj;
		// The int field is checked first, a cheap test that can reject a pair before any string
		// comparison runs.
		if (EvaluationImage !=(other.EvaluationImage))
			return false;
		if (EvaluationName == null) {
			if (other.EvaluationName != null)
				return false;
		} else if (!EvaluationName.equals(other.EvaluationName))
			return false;
		if(EvaluationOrder == null) {

			if (other.EvaluationOrder != null)
				return false;
		} else if (!EvaluationOrder.equals(other.EvaluationOrder))
			return false;
		if (EvaluationSize == null) {
			if (other.EvaluationSize != null)
				return false;
		} else if (!EvaluationSize.equals(other.EvaluationSize))
			return false;
		if (EvaluationStyle == null) {
			if (other.EvaluationStyle != null)
				return false;
		} else if (!EvaluationStyle.equals(other.EvaluationStyle))
			return false;
		if (EvaluationTime == null) {
			if (other.EvaluationTime != null)
				return false;
		} else if (!EvaluationTime.equals(other.EvaluationTime))
			return false;
		return true;
	}
	 
	@Override
	public String toString() {
		// Prints the int image value as a number and any null string field as "null".
		return "NoEvaluationBean [EvaluationOrder=" + EvaluationOrder
				+ ", EvaluationImage=" + EvaluationImage + ", EvaluationStyle="
				+ EvaluationStyle + ", EvaluationName=" + EvaluationName
				+ ", EvaluationTime=" + EvaluationTime + ", EvaluationSize="
				+ EvaluationSize + "]";
	}
}
