package com.talromex.experiment.promotion.config;

/**
 * Just some constants
 *
 */
public interface Constants {

	/**
	 * Discount
	 */
	public static final String COUPON_TYPE_DISCOUNT = "DISCOUNT";
	/**
	 * Freeship
	 */
	public static final String COUPON_TYPE_FREESHIP = "FREESHIP";
	/**
	 * With product
	 */
	public static final String COUPON_TYPE_PRODUCT = "PRODUCT";
	/**
	 * With cash
	 */
	public static final String COUPON_TYPE_CASH = "CASH";
}
