/*
 * Holds one category record as strings plus a list of smallclass items, either built empty and
 * filled by setters or built at once from every field but typeId. equals, hashCode and toString
 * all cover the same ten fields and leave out typeId, so two beans that differ only in typeId are
 * equal and hash alike.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分类top数据封装
 * 
 */
public class ClassifyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public ClassifyBean(){}
	/**
	 * typeId is not a parameter, so it stays null until setTypeId is called.
	 */
	public ClassifyBean(String catId,String parentId,String isShow,String catName,String priceSection,String catSort,String catFlag,String catImg,String catType,List<smallclass> smallclass){
		this.catId=catId;
		this.parentId=parentId;
		this.isShow=isShow;
		this.catName=catName;
		this.priceSection=priceSection;
		this.catSort=catSort;
		this.catFlag=catFlag;
		this.catImg=catImg;
		this.catType=catType;
		this.smallclass=smallclass;
	}
	private String typeId;

	private String catId;// 分类编号
	private String parentId;// 父分类
	private String isShow; // 是否显示
	private String catName;// 分类名称
	private String priceSection;// 价格区间
	private String catSort;

	private String catFlag;// 标志
	private String catImg;// 分类图片
	private String catType;// 分类类型
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getCatId() {
		return catId;
	}
	public void setCatId(String catId) {
		this.catId = catId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public String getCatName() {
		return catName;
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}
	public String getPriceSection() {
		return priceSection;
	}
	public void setPriceSection(String priceSection) {
		this.priceSection = priceSection;
	}
	public String getCatSort() {
		return catSort;
	}
	public void setCatSort(String catSort) {
		this.catSort = catSort;
	}
	public String getCatFlag() {
		return catFlag;
	}
	public void setCatFlag(String catFlag) {
		this.catFlag = catFlag;
	}
	public String getCatImg() {
		return catImg;
	}
	public void setCatImg(String catImg) {
		this.catImg = catImg;
	}
	public String getCatType() {
		return catType;
	}
	public void setCatType(String catType) {
		this.catType = catType;
	}
	public List<smallclass> getSmallclass() {
		return smallclass;
	}
	public void setSmallclass(List<smallclass> smallclass) {
		this.smallclass = smallclass;
	}
	/**
	 * Declared after its accessors, which Java allows; the list is held by reference, so changes
	 * made through getSmallclass alter this bean's equality and hash.
	 */
	private List<smallclass>smallclass;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * All fields are mutable, so a bean changed after going into a HashSet or becoming a HashMap
	 * key may no longer be found there.
	 */
	@Override
	public int hashCode() {
		// Builds the hash as result = 31 * result + fieldHash, starting from 1 and using 0 for a
		// null field. With only catFlag set to a value hashing to h, the first step gives 31 + h,
		// and each of the nine later null fields multiplies the running value by 31, wrapping
		// silently on int overflow.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((catFlag == null) ? 0 : catFlag.hashCode());
		result = prime * result + ((catId == null) ? 0 : catId.hashCode());
		result = prime * result + ((catImg == null) ? 0 : catImg.hashCode());
		result = prime * result + ((catName == null) ? 0 : catName.hashCode());
		result = prime * result + ((catSort == null) ? 0 : catSort.hashCode());
		result = prime * result + ((catType == null) ? 0 : catType.hashCode());
		result = prime * result + ((isShow == null) ? 0 : isShow.hashCode());
		result = prime * result
				+ ((parentId == null) ? 0 : parentId.hashCode());
		result = prime * result
				+ ((priceSection == null) ? 0 : priceSection.hashCode());
		// List.hashCode combines element hashes in order, so reordering smallclass usually changes
		// the result.
		result = prime * result
				+ ((smallclass == null) ? 0 : smallclass.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof means an instance of a subclass never equals a plain
		// ClassifyBean.
		if (getClass() != obj.getClass())
			return false;
		ClassifyBean other = (ClassifyBean) obj;
		// Each field check counts two nulls as equal and a null against a non-null as different,
		// otherwise deferring to String.equals; the first mismatch returns false at once.
		if (catFlag == null) {
			if (other.catFlag != null)
				return false;
		} else if (!catFlag.equals(other.catFlag))
			return false;
		if (catId == null) {
			if (other.catId != null)
				return false;
		} else if (!catId.equals(other.catId))
			return false;
		if (catImg == null) {
			if (other.catImg != null)
				return false;
		} else if (!catImg.equals(other.catImg))
			return false;
		if (catName == null) {
			if (other.catName != null)
				return false;
		} else if (!catName.equals(other.catName))
			return false;
		if (catSort == null) {
			if (other.catSort != null)
				return false;
		} else if (!catSort.equals(other.catSort))
			return false;
		if (catType == null) {
			if (other.catType != null)
				return false;
		} else if (!catType.equals(other.catType))
			return false;
		if (isShow == null) {
			if (other.isShow != null)
				return false;
		} else if (!isShow.equals(other.isShow))
			return false;
		if (parentId == null) {
			if (other.parentId != null)
				return false;
		} else if (!parentId.equals(other.parentId))
			return false;
		if (priceSection == null) {
			if (other.priceSection != null)
				return false;
		} else if (!priceSection.equals(other.priceSection))
			return false;
		// List.equals needs the same size and pairwise equal elements in the same order, so this
		// relies on the element type's equals.
		if (smallclass == null) {
			if (other.smallclass != null)
				return false;
		} else if (!smallclass.equals(other.smallclass))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// smallclass prints through the list's toString, which calls each element's toString.
		return "ClassifyBean [catId=" + catId + ", parentId=" + parentId
				+ ", isShow=" + isShow + ", catName=" + catName
				+ ", priceSection=" + priceSection + ", catSort=" + catSort
				+ ", catFlag=" + catFlag + ", catImg=" + catImg + ", catType="
				+ catType + ", smallclass=" + smallclass + "]";
	}



	
}
