/*
 * Product detail holder. It repeats the list fields, swaps the single specifications string for
 * grouped specification data, and adds a description and stock quantity.
 */
package com.evnetix.gywo.merchant.bean.home;

import java.util.ArrayList;

public class HomeListDetailBean {
	
	private String code;
	/**
	 * Each entry is one named group carrying its own Specifications values. The getter hands back
	 * the stored list itself, not a copy.
	 */
	private ArrayList<SpecificationsDataBean> data;
	private String description;
	private String favorite;
	private String id;
	private String minimum;
	private String name;
	private String partnerMarketPrice;
	private String primeImageUrl;
	private String sellingPrice;
	/**
	 * Stock quantity kept as a String, like minimum and the prices, so comparisons need parsing
	 * first.
	 */
	private String storageQty;
	public String getCode() {
		return code;
	}
	public ArrayList<SpecificationsDataBean> getData() {
		return data;
	}
	public String getDescription() {
		return description;
	}
	public String getFavorite() {
		return favorite;
	}
	public String getId() {
		return id;
	}
	public String getMinimum() {
		return minimum;
	}
	public String getName() {
		return name;
	}
	public String getPartnerMarketPrice() {
		return partnerMarketPrice;
	}
	public String getPrimeImageUrl() {
		return primeImageUrl;
	}
	public String getSellingPrice() {
		return sellingPrice;
	}
	public String getStorageQty() {
		return storageQty;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(ArrayList<SpecificationsDataBean> data) {
		this.data = data;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMinimum(String minimum) {
		this.minimum = minimum;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPartnerMarketPrice(String partnerMarketPrice) {
		this.partnerMarketPrice = partnerMarketPrice;
	}
	public void setPrimeImageUrl(String primeImageUrl) {
		this.primeImageUrl = primeImageUrl;
	}
	public void setSellingPrice(String sellingPrice) {
		this.sellingPrice = sellingPrice;
	}
	public void setStorageQty(String storageQty) {
		this.storageQty = storageQty;
	}
	
}
