/*
 * Holds the display data for one recommended product: an int image value plus style, name, market
 * price, sale price and sales count, the last five kept as Strings with no parsing or checks.
 * Fields are filled through the six-argument constructor or through setters after the empty
 * constructor. equals and hashCode cover all six fields, so beans with the same values act as one
 * key in hash-based collections.
 */
package com.seldenix.wl.activity.bean;

/**
 * 
 * 类描述：推荐商品信息
 */
public class RecommendBean {

	/**
	 * The only int field; compared with != in equals and added to the hash as is.
	 */
	private int RecommendImage;							//图片
	private String RecommendStyle;     					//品牌样式
	private String RecommendName;						//商品名称
	private String RecommendCityPrice;					//市场价格
	private String RecommendSalePrice;					//出售价格
	/**
	 * Sales count kept as text, so no numeric value is derived from it in this class.
	 */
	private String RecommendSales;						//销量
	
	public RecommendBean() {
		super();
	}

	/**
	 * Assigns arguments by position; with five String parameters in a row, a swapped pair still
	 * compiles.
	 */
	public RecommendBean(int recommendImage, String recommendStyle,
			String recommendName, String recommendCityPrice,
			String recommendSalePrice, String recommendSales) {
		super();
		RecommendImage = recommendImage;
		RecommendStyle = recommendStyle;
		RecommendName = recommendName;
		RecommendCityPrice = recommendCityPrice;
		RecommendSalePrice = recommendSalePrice;
		RecommendSales = recommendSales;
	}

	public int getRecommendImage() {
		return RecommendImage;
	}

	public void setRecommendImage(int recommendImage) {
		RecommendImage = recommendImage;
	}

	public String getRecommendStyle() {
		return RecommendStyle;
	}

	public void setRecommendStyle(String recommendStyle) {
		RecommendStyle = recommendStyle;
	}

	public String getRecommendName() {
		return RecommendName;
	}

	public void setRecommendName(String recommendName) {
		RecommendName = recommendName;
	}

	public String getRecommendCityPrice() {
		return RecommendCityPrice;
	}

	public void setRecommendCityPrice(String recommendCityPrice) {
		RecommendCityPrice = recommendCityPrice;
	}

	public String getRecommendSalePrice() {
		return RecommendSalePrice;
	}

	public void setRecommendSalePrice(String recommendSalePrice) {
		RecommendSalePrice = recommendSalePrice;
	}

	public String getRecommendSales() {
		return RecommendSales;
	}

	public void setRecommendSales(String recommendSales) {
		RecommendSales = recommendSales;
	}

	/**
	 * Fields are folded in alphabetical order with multiplier 31, each null String adding 0.
	 * Example with every String null and image 5: 31 after the first field, 31*31+5 = 966 after
	 * the image, then four more steps of times 31 give 966 * 923521 = 892121286.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((RecommendCityPrice == null) ? 0 : RecommendCityPrice
						.hashCode());
		result = prime * result + RecommendImage;
		result = prime * result
				+ ((RecommendName == null) ? 0 : RecommendName.hashCode());
		result = prime
				* result
				+ ((RecommendSalePrice == null) ? 0 : RecommendSalePrice
						.hashCode());
		result = prime * result
				+ ((RecommendSales == null) ? 0 : RecommendSales.hashCode());
		result = prime * result
				+ ((RecommendStyle == null) ? 0 : RecommendStyle.hashCode());
		return result;
	}

	/**
	 * Uses getClass rather than instanceof, so subclass instances never compare equal. Each field
	 * is checked in the hash order and the first mismatch returns false, with null matching only
	 * null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecommendBean other = (RecommendBean) obj;
		if (RecommendCityPrice == null) {
			if (other.RecommendCityPrice != null)
				return false;
		} else if (!RecommendCityPrice.equals(other.RecommendCityPrice))
			return false;
		if (RecommendImage != other.RecommendImage)
			return false;
		if (RecommendName == null) {
			if (other.RecommendName != null)
				return false;
		} else if (!RecommendName.equals(other.RecommendName))
			return false;
		if (RecommendSalePrice == null) {
			if (other.RecommendSalePrice != null)
				return false;
		} else if (!RecommendSalePrice.equals(other.RecommendSalePrice))
			return false;
		if (RecommendSales == null) {
			if (other.RecommendSales != null)
				return false;
		} else if (!RecommendSales.equals(other.RecommendSales))
			return false;
		if (RecommendStyle == null) {
			if (other.RecommendStyle != null)
				return false;
		} else if (!RecommendStyle.equals(other.RecommendStyle))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RecommendBean [RecommendImage=" + RecommendImage
				+ ", RecommendStyle=" + RecommendStyle + ", RecommendName="
				+ RecommendName + ", RecommendCityPrice=" + RecommendCityPrice
				+ ", RecommendSalePrice=" + RecommendSalePrice
				+ ", RecommendSales=" + RecommendSales + "]";
	}

}
