/*
 * Holds the display data for one product listing entry: an int image value plus style, name,
 * market price, sale price, sales count and postage as Strings. It carries the same fields as
 * RecommendBean plus postage, but the two classes share no supertype beyond Object, and the
 * getClass check in equals keeps them from ever comparing equal. Instances are built with the
 * seven-argument constructor or filled by setters after the empty one. equals, hashCode and
 * toString each cover all seven fields.
 */
package com.seldenix.wl.activity.bean;

/**
 * 
 * 类描述：搜索结果
 */
public class SilmilarBean {

	private int SilmilarImage;							//图片
	private String SilmilarStyle;     					//品牌样式
	private String SilmilarName;						//商品名称
	private String SilmilarCityPrice;					//市场价格
	private String SilmilarSalePrice;					//出售价格
	private String SilmilarSales;						//销量
	/**
	 * The field this bean has beyond RecommendBean's set; it takes part in equals and hashCode, so
	 * two entries differing only in postage are distinct keys.
	 */
	private String SilmilarPostage;						//邮费
	
	/**
	 * Strings start null and the image 0; equals and hashCode handle those nulls.
	 */
	public SilmilarBean() {
		super();
	}
	
	/**
	 * Arguments map to fields by position, so the six adjacent String parameters must be passed in
	 * declaration order.
	 */
	public SilmilarBean(int silmilarImage, String silmilarStyle,
			String silmilarName, String silmilarCityPrice,
			String silmilarSalePrice, String silmilarSales,
			String silmilarPostage) {
		super();
		SilmilarImage = silmilarImage;
		SilmilarStyle = silmilarStyle;
		SilmilarName = silmilarName;
		SilmilarCityPrice = silmilarCityPrice;
		SilmilarSalePrice = silmilarSalePrice;
		SilmilarSales = silmilarSales;
		SilmilarPostage = silmilarPostage;
	}

	public int getSilmilarImage() {
		return SilmilarImage;
	}

	public void setSilmilarImage(int silmilarImage) {
		SilmilarImage = silmilarImage;
	}

	public String getSilmilarStyle() {
		return SilmilarStyle;
	}

	public void setSilmilarStyle(String silmilarStyle) {
		SilmilarStyle = silmilarStyle;
	}

	public String getSilmilarName() {
		return SilmilarName;
	}

	public void setSilmilarName(String silmilarName) {
		SilmilarName = silmilarName;
	}

	public String getSilmilarCityPrice() {
		return SilmilarCityPrice;
	}

	public void setSilmilarCityPrice(String silmilarCityPrice) {
		SilmilarCityPrice = silmilarCityPrice;
	}

	public String getSilmilarSalePrice() {
		return SilmilarSalePrice;
	}

	public void setSilmilarSalePrice(String silmilarSalePrice) {
		SilmilarSalePrice = silmilarSalePrice;
	}

	public String getSilmilarSales() {
		return SilmilarSales;
	}

	public void setSilmilarSales(String silmilarSales) {
		SilmilarSales = silmilarSales;
	}

	public String getSilmilarPostage() {
		return SilmilarPostage;
	}

	public void setSilmilarPostage(String silmilarPostage) {
		SilmilarPostage = silmilarPostage;
	}

	/**
	 * Folds fields in alphabetical order with multiplier 31 and 0 for each null String. With every
	 * contribution 0 the result would be 31 to the seventh power, above the int range, so the
	 * value wraps; that overflow is defined in Java, and equal beans still hash equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((SilmilarCityPrice == null) ? 0 : SilmilarCityPrice
						.hashCode());
		result = prime * result + SilmilarImage;
		result = prime * result
				+ ((SilmilarName == null) ? 0 : SilmilarName.hashCode());
		result = prime * result
				+ ((SilmilarPostage == null) ? 0 : SilmilarPostage.hashCode());
		result = prime
				* result
				+ ((SilmilarSalePrice == null) ? 0 : SilmilarSalePrice
						.hashCode());
		result = prime * result
				+ ((SilmilarSales == null) ? 0 : SilmilarSales.hashCode());
		result = prime * result
				+ ((SilmilarStyle == null) ? 0 : SilmilarStyle.hashCode());
		return result;
	}

	/**
	 * Field checks follow the same order as hashCode and return false at the first mismatch; two
	 * nulls are equal, null against a value is not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SilmilarBean other = (SilmilarBean) obj;
		if (SilmilarCityPrice == null) {
			if (other.SilmilarCityPrice != null)
				return false;
		} else if (!SilmilarCityPrice.equals(other.SilmilarCityPrice))
			return false;
		if (SilmilarImage != other.SilmilarImage)
			return false;
		if (SilmilarName == null) {
			if (other.SilmilarName != null)
				return false;
		} else if (!SilmilarName.equals(other.SilmilarName))
			return false;
		if (SilmilarPostage == null) {
			if (other.SilmilarPostage != null)
				return false;
		} else if (!SilmilarPostage.equals(other.SilmilarPostage))
			return false;
		if (SilmilarSalePrice == null) {
			if (other.SilmilarSalePrice != null)
				return false;
		} else if (!SilmilarSalePrice.equals(other.SilmilarSalePrice))
			return false;
		if (SilmilarSales == null) {
			if (other.SilmilarSales != null)
				return false;
		} else if (!SilmilarSales.equals(other.SilmilarSales))
			return false;
		if (SilmilarStyle == null) {
			if (other.SilmilarStyle != null)
				return false;
		} else if (!SilmilarStyle.equals(other.SilmilarStyle))
			return false;
		return true;
	}

	/**
	 * Prints null for unset Strings and 0 for an unset image, in declaration order.
	 */
	@Override
	public String toString() {
		return "SilmilarBean [SilmilarImage=" + SilmilarImage
				+ ", SilmilarStyle=" + SilmilarStyle + ", SilmilarName="
				+ SilmilarName + ", SilmilarCityPrice=" + SilmilarCityPrice
				+ ", SilmilarSalePrice=" + SilmilarSalePrice
				+ ", SilmilarSales=" + SilmilarSales + ", SilmilarPostage="
				+ SilmilarPostage + "]";
	}
}
