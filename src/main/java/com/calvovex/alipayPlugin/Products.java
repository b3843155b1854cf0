/*
 * Holds one recharge tier as parsed from the server's JSON, with every field kept as a string.
 * toProduct turns it into a Product so it can be passed to the order methods.
 */
package com.calvovex.alipayPlugin;

public class Products {
    private String price;
    private String descrition;
    private String benefit;
    private String shortBenefit;
    /**
     * Amount to charge. toProduct uses it as both the product code and the price, so it is the
     * value sent as totalFee.
     */
    private String reAmount;

    public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDescrition() {
		return descrition;
	}

	public void setDescrition(String descrition) {
		this.descrition = descrition;
	}

	public String getBenefit() {
		return benefit;
	}

	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}

	public String getShortBenefit() {
		return shortBenefit;
	}

	public void setShortBenefit(String shortBenefit) {
		this.shortBenefit = shortBenefit;
	}

	public String getReAmount() {
		return reAmount;
	}

	public void setReAmount(String reAmount) {
		this.reAmount = reAmount;
	}

	/** 按所列的这一档充值:price为显示名,reAmount为金额 */
	public Product toProduct() {
		return new Product(reAmount, price, reAmount, benefit, shortBenefit, descrition);
	}
}
