/*
 * A plain holder of eleven String fields with no checks, conversions or defaults, so any field
 * that is never set stays null and every setter takes any text, empty text included.
 */
package com.alvilia.platform.pojo;

/**
 * One pay request as domePfPay collects it from the game's map.
 */
public class PayParams {
	/**
	 * Amounts, quantities and the rate are kept as text, just as they come from the map; nothing
	 * in this class turns them into numbers.
	 */
	private String amount;
	private String productId;
	private String productName;
	private String productDesc;
	private String extra;
	private String callbackUrl;
	private String serverId;
	private String currency;
	private String quantity;
	private String virtualQuantity;
	private String rate;

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getCallbackUrl() {
		return callbackUrl;
	}
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setVirtualQuantity(String virtualQuantity) {
		this.virtualQuantity = virtualQuantity;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
}
