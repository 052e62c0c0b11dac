/*
 * Holds one coupon's state as a serializable data object. Lombok's @Data generates its accessors,
 * equals, hashCode and toString. Nested static classes group related details: the fixed-value
 * amounts, the single-item cut-to prices, and the consumption record with its list of goods. All
 * money amounts are Integer values in cents.
 */
package com.talromex.experiment.wechatpay.v3.matadata.coupon;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class CouponEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps streams written earlier readable after recompiling, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 7289838155605639313L;

	/**
	 * These are the status strings a coupon can carry, but the generated setter for status accepts
	 * any string.
	 */
	public static final String STATUS_SENDED = "SENDED";
	public static final String STATUS_USED = "USED";
	public static final String STATUS_EXPIRED = "EXPIRED";

	private String stockCreatorMchid;
	private String stockId;

	private String couponId;

	private SingleTypeMsg cutToMessage;

	private String couponName;
	private String status;
	private String description;
	private Date createTime;
	private String couponType;
	/**
	 * Boolean wrappers can stay null when a value was never set, which differs from an explicit
	 * false.
	 */
	private Boolean noCash;
	private Date availableBeginTime;
	private Date availableEndTime;
	private Boolean singleitem;
	private FixedValueStockMsg normalCouponInformation;
	/**
	 * 优惠券消耗信息
	 */
	private CouponConsumeInfo consumeInformation;

	/**
	 * 优惠券消耗情况
	 *
	 */
	@Data
	public static class CouponConsumeInfo {

		/**
		 * 优惠券被使用时间
		 */
		private Date consumeTime;
		/**
		 * 券实际核销商户号
		 * 代金券实际使用的商户号
		 */
		private String consumeMchid;
		/**
		 * 微信支付订单号
		 * 使用优惠券的微信支付单号
		 */
		private String transactionId;
		/**
		 * 单品信息列表
		 */
		private List<SingleitemInfo> goodsDetail;

	}

	/**
	 * 单品信息
	 *
	 */
	@Data
	public static class SingleitemInfo {
		/**
		 * 商品编码
		 */
		private String goodsId;
		/**
		 * 数量:商品数量
		 */
		private Integer quantity;
		/**
		 * 商品单价,单位为分
		 */
		private Integer price;
		/**
		 * 商品优惠金额
		 */
		private Integer discountAmount;
	}

	@Data
	public static class FixedValueStockMsg {
		/**
		 * 优惠券面额，整形，单位为分
		 * 如：CNY1.00，input：100
		 * 代金券面额
		 */
		private Integer couponAmount;
		/**
		 * 订单优惠门槛
		 * 如：CNY20.00，input：2000
		 */
		private Integer transactionMinimum;
	}

	@Data
	public static class SingleTypeMsg {
		/**
		 * 单品最高价格，整形，单位为分
		 * 如：CNY1.00，input：100
		 */
		private Integer singlePriceMax;
		/**
		 * 减至多少金额
		 * 如：CNY1.00，input：100
		 */
		private Integer cutToPrice;
	}
}
