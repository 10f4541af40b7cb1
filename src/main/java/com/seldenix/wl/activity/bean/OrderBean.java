/*
 * Holds the display data for one order line as plain mutable fields: brand, item number, an int
 * image value, name, size, market and sale prices, quantity, total and two coin amounts. Every
 * value except the image is a String, so nothing here parses, checks or computes prices, and the
 * total is stored as given rather than derived from price and quantity. Callers either fill
 * everything through the eleven-argument constructor or start from the empty constructor and use
 * the setters. equals and hashCode read the same eleven fields, so beans with equal field values
 * compare equal and hash alike.
 */
package com.seldenix.wl.activity.bean;

/**
 * 
 * 类描述：订单信息
 */
public class OrderBean {

	private String BrandName;     					//品牌名字
	private String OrderNumber;						//货号
	/**
	 * The only int field, so it is added to the hash by its raw value and compared with != in
	 * equals rather than with equals().
	 */
	private int OrderImage;							//图片
	private String OrderName;						//商品名称
	private String OrderSize;						//尺寸
	private String OrderCityPrice;					//市场价格
	private String OrderSalePrice;					//出售价格
	private String GoodsNumber;						//商品数量
	/**
	 * Stored exactly as the caller passes it; nothing recomputes it when the sale price or
	 * quantity changes.
	 */
	private String CombinedPrice;					//合计
	private String ShoppingCoin;					//乐天币
	private String WLCoin;							//外浏币
	
	/**
	 * Leaves every String field null and the image 0 until setters run; equals and hashCode accept
	 * those nulls, and toString prints them as null.
	 */
	public OrderBean() {
		super();
	}

	/**
	 * Arguments are assigned by position in declaration order, and most parameters are adjacent
	 * Strings, so swapping two of them still compiles but stores values in the wrong fields.
	 */
	public OrderBean(String brandName, String orderNumber, int orderImage,
			String orderName, String orderSize, String orderCityPrice,
			String orderSalePrice, String goodsNumber, String combinedPrice,
			String shoppingCoin, String wLCoin) {
		super();
		BrandName = brandName;
		OrderNumber = orderNumber;
		OrderImage = orderImage;
		OrderName = orderName;
		OrderSize = orderSize;
		OrderCityPrice = orderCityPrice;
		OrderSalePrice = orderSalePrice;
		GoodsNumber = goodsNumber;
		CombinedPrice = combinedPrice;
		ShoppingCoin = shoppingCoin;
		WLCoin = wLCoin;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public int getOrderImage() {
		return OrderImage;
	}

	public void setOrderImage(int orderImage) {
		OrderImage = orderImage;
	}

	public String getOrderName() {
		return OrderName;
	}

	public void setOrderName(String orderName) {
		OrderName = orderName;
	}

	public String getOrderSize() {
		return OrderSize;
	}

	public void setOrderSize(String orderSize) {
		OrderSize = orderSize;
	}

	public String getOrderCityPrice() {
		return OrderCityPrice;
	}

	public void setOrderCityPrice(String orderCityPrice) {
		OrderCityPrice = orderCityPrice;
	}

	public String getOrderSalePrice() {
		return OrderSalePrice;
	}

	public void setOrderSalePrice(String orderSalePrice) {
		OrderSalePrice = orderSalePrice;
	}

	public String getGoodsNumber() {
		return GoodsNumber;
	}

	public void setGoodsNumber(String goodsNumber) {
		GoodsNumber = goodsNumber;
	}

	public String getCombinedPrice() {
		return CombinedPrice;
	}

	public void setCombinedPrice(String combinedPrice) {
		CombinedPrice = combinedPrice;
	}

	public String getShoppingCoin() {
		return ShoppingCoin;
	}

	public void setShoppingCoin(String shoppingCoin) {
		ShoppingCoin = shoppingCoin;
	}

	public String getWLCoin() {
		return WLCoin;
	}

	public void setWLCoin(String wLCoin) {
		WLCoin = wLCoin;
	}

	/**
	 * Folds the fields in alphabetical order, multiplying the running value by 31 before adding
	 * each field's hash, with 0 for a null String and the raw int for the image. With all eleven
	 * contributions 0 the result is 31 to the eleventh power, which exceeds the int range and
	 * wraps, which is defined behaviour in Java. Any field added to the class must be added here
	 * and in equals so equal beans keep equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((BrandName == null) ? 0 : BrandName.hashCode());
		result = prime * result
				+ ((CombinedPrice == null) ? 0 : CombinedPrice.hashCode());
		result = prime * result
				+ ((GoodsNumber == null) ? 0 : GoodsNumber.hashCode());
		result = prime * result
				+ ((OrderCityPrice == null) ? 0 : OrderCityPrice.hashCode());
		result = prime * result + OrderImage;
		result = prime * result
				+ ((OrderName == null) ? 0 : OrderName.hashCode());
		result = prime * result
				+ ((OrderNumber == null) ? 0 : OrderNumber.hashCode());
		result = prime * result
				+ ((OrderSalePrice == null) ? 0 : OrderSalePrice.hashCode());
		result = prime * result
				+ ((OrderSize == null) ? 0 : OrderSize.hashCode());
		result = prime * result
				+ ((ShoppingCoin == null) ? 0 : ShoppingCoin.hashCode());
		result = prime * result + ((WLCoin == null) ? 0 : WLCoin.hashCode());
		return result;
	}

	/**
	 * The getClass comparison means a subclass instance never equals an OrderBean. Fields are
	 * checked in the same order as hashCode and the first difference returns false; two nulls
	 * count as equal, while null against a value does not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OrderBean other = (OrderBean) obj;
		if (BrandName == null) {
			if (other.BrandName != null)
				return false;
		} else if (!BrandName.equals(other.BrandName))
			return false;
		if (CombinedPrice == null) {
			if (other.CombinedPrice != null)
				return false;
		} else if (!CombinedPrice.equals(other.CombinedPrice))
			return false;
		if (GoodsNumber == null) {
			if (other.GoodsNumber != null)
				return false;
		} else if (!GoodsNumber.equals(other.GoodsNumber))
			return false;
		if (OrderCityPrice == null) {
			if (other.OrderCityPrice != null)
				return false;
		} else if (!OrderCityPrice.equals(other.OrderCityPrice))
			return false;
		if (OrderImage != other.OrderImage)
			return false;
		if (OrderName == null) {
			if (other.OrderName != null)
				return false;
		} else if (!OrderName.equals(other.OrderName))
			return false;
		if (OrderNumber == null) {
			if (other.OrderNumber != null)
				return false;
		} else if (!OrderNumber.equals(other.OrderNumber))
			return false;
		if (OrderSalePrice == null) {
			if (other.OrderSalePrice != null)
				return false;
		} else if (!OrderSalePrice.equals(other.OrderSalePrice))
			return false;
		if (OrderSize == null) {
			if (other.OrderSize != null)
				return false;
		} else if (!OrderSize.equals(other.OrderSize))
			return false;
		if (ShoppingCoin == null) {
			if (other.ShoppingCoin != null)
				return false;
		} else if (!ShoppingCoin.equals(other.ShoppingCoin))
			return false;
		if (WLCoin == null) {
			if (other.WLCoin != null)
				return false;
		} else if (!WLCoin.equals(other.WLCoin))
			return false;
		return true;
	}

	/**
	 * Lists fields in declaration order, not the alphabetical order that hashCode and equals use.
	 */
	@Override
	public String toString() {
		return "OrderBean [BrandName=" + BrandName + ", OrderNumber="
				+ OrderNumber + ", OrderImage=" + OrderImage + ", OrderName="
				+ OrderName + ", OrderSize=" + OrderSize + ", OrderCityPrice="
				+ OrderCityPrice + ", OrderSalePrice=" + OrderSalePrice
				+ ", GoodsNumber=" + GoodsNumber + ", CombinedPrice="
				+ CombinedPrice + ", ShoppingCoin=" + ShoppingCoin
				+ ", WLCoin=" + WLCoin + "]";
	}

}
