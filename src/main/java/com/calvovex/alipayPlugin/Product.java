/*
 * Represents a recharge product whose display fields are all strings. getAllProduct builds a fixed
 * local list of six tiers from three parallel arrays read at the same index. Products.toProduct
 * converts tiers received from the server into this type.
 */
package com.calvovex.alipayPlugin;

import android.content.Context;

import com.calvovex.secondarynum.activity.R;

import java.util.LinkedList;
import java.util.List;

public class Product {

	/**
	 * CASH_LIST, BENNEFIT_LIST and SHORT_BENNEFIT_LIST are parallel, so index i of each describes
	 * one tier and the arrays must keep the same length. The first two tiers have empty benefit
	 * text.
	 */
	private static float[] CASH_LIST = new float[] { 10f, 30f, 50f, 100f, 300f, 500f };
	private static String[] BENNEFIT_LIST = new String[] { "", "", "充50返2元", "充100返5元", "充300返20元",
			"充500返50元" };
	private static String[] SHORT_BENNEFIT_LIST = new String[] { "", "", "送2元", "送5元", "送20元", "送50元" };
	private String productNo;
	private String name;
	private String price;
	private String benefit;
	private String shortBenefit;
	private String descrition;
	private String reAmount;
	
	
	/**
	 * code is stored as productNo. reAmount is not set here and stays null until setReAmount is
	 * called.
	 */
	public Product(String code, String name, String price, String benefit, String shortBenefit,
			String descrition) {
		super();
		this.productNo = code;
		this.name = name;
		this.price = price;
		this.benefit = benefit;
		this.shortBenefit = shortBenefit;
		this.descrition = descrition;
	}


	public static List<Product> getAllProducts(Context context) {
		List<Product> listProduct = new LinkedList<Product>();
		
		return null;
	}
	
	/**
	 * For each amount, the code and price are the float's string form, and the name and
	 * description append the yuanLabel string. For example, 10f gives code "10.0" and a name of
	 * "10.0" followed by the label. The loop runs over CASH_LIST's length, so a shorter benefit
	 * array would throw ArrayIndexOutOfBoundsException.
	 */
	public static List<Product> getAllProduct(Context context) {
		List<Product> listProduct = new LinkedList<Product>();
		for (int i = 0; i < CASH_LIST.length; i++) {
			float cash = CASH_LIST[i];
			String benefit = BENNEFIT_LIST[i];
			String shortBenefit = SHORT_BENNEFIT_LIST[i];

			Product product = new Product(cash + "", cash + context.getString(R.string.yuanLabel), cash + "",
					benefit, shortBenefit, cash + context.getString(R.string.yuanLabel));
			listProduct.add(product);
		}
		return listProduct;

	}

	

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getShortBenefit() {
		return shortBenefit;
	}

	public void setShortBenefit(String shortBenefit) {
		this.shortBenefit = shortBenefit;
	}

	public String getBenefit() {
		return benefit;
	}

	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}


	public String getProductNo() {
		return productNo;
	}


	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}


	public String getReAmount() {
		return reAmount;
	}


	public void setReAmount(String reAmount) {
		this.reAmount = reAmount;
	}

 
}
