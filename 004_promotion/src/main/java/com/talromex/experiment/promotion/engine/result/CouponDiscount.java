/*
 * Records coupon-driven discounts, passing each amount to the inherited Discount tally and also
 * keeping a running total per coupon ID in a map. The coupon-aware addDiscount keeps the two in
 * step. The two deprecated overloads only reach the parent, so amounts added through them appear
 * in no per-coupon detail. getCouponDiscountAmount reads the map back and answers zero for any
 * coupon it does not hold.
 */
package com.talromex.experiment.promotion.engine.result;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 券优惠结果。
 */
@Getter
@Setter
@Accessors(chain = true)
@ToString
@ApiModel(description = "券优惠结果")
@EqualsAndHashCode(callSuper=true)
public class CouponDiscount extends Discount {
	private static final long serialVersionUID = -8346821263922017308L;

	/**
	 * Keyed by coupon ID and empty on a new instance; the setter can replace it, even with null,
	 * which the lookup below tolerates.
	 */
	@ApiModelProperty(value = "券优惠详情")
	private Map<String, CouponDiscountDetail> details = Maps.newHashMap();
	
	/**
	 * 增加一张券的优惠。
	 * @param coupon 券，不能为空
	 * @param discount 优惠额，单位元，不能为空
	 * @param description 优惠描述
	 */
	public void addDiscount(@NonNull UsedCoupon coupon, @NonNull BigDecimal discount, String description) {
		// The parent tally is updated before the detail, so the overall total includes this amount
		// even though it is also split out by coupon.
		super.addDiscount(discount, description);
		CouponDiscountDetail detail = this.details.get(coupon.getCouponId());
		// The first amount for a coupon ID creates a zero-based detail, so later amounts
		// accumulate: calls of 5 and then 3 for coupon "A" leave its detail at 8.
		if (detail == null) {
			detail = new CouponDiscountDetail(coupon.getCouponId(), BigDecimal.ZERO);
			this.details.put(coupon.getCouponId(), detail);
		}
		detail.setDiscount(detail.getDiscount().add(discount));		
	}
	
	/**
	 * Reaches only the parent, bypassing details, so a per-coupon lookup will not see this amount.
	 */
	@Override
	@Deprecated
	public void addDiscount(@NonNull BigDecimal discount, String description) {
		super.addDiscount(discount, description);
	}
	
	@Override
	@Deprecated
	public void addDiscount(@NonNull BigDecimal discount) {
		super.addDiscount(discount);
	}
	
	/**
	 * 返回指定券的优惠金额。
	 * @param couponId 要计算的券ID，不能为空
	 * @return 指定券的优惠金额
	 */
	public BigDecimal getCouponDiscountAmount(@NonNull String couponId) {
		// A null map or an absent ID gives zero rather than null, so callers can add the result
		// directly.
		if (this.details == null || !this.details.containsKey(couponId)) {
			return BigDecimal.ZERO;
		}
		CouponDiscountDetail detail = this.details.get(couponId);
		// An ID mapped to a null detail is also reported as zero.
		return detail == null ? BigDecimal.ZERO : detail.getDiscount();
	}
	
	
	/**
	 * 券明细。
	 */
	@EqualsAndHashCode
	@ToString
	@ApiModel(description = "券优惠详情")
	@NonNull
	public static class CouponDiscountDetail implements Serializable {
		private static final long serialVersionUID = 7576758932958260632L;

		@ApiModelProperty(value = "券ID")
		private String couponId;
		
		@ApiModelProperty(value = "优惠金额，单位元")
		private BigDecimal discount = BigDecimal.ZERO;
		
		/**
		 * Lets bean-aware deserializers match the property names to the constructor arguments.
		 */
		@ConstructorProperties({ "couponId", "discount" })
		public CouponDiscountDetail(String couponId, BigDecimal discount) {
			this.couponId = couponId;
			this.discount = discount;
		}

		
		public String getCouponId() {
			return couponId;
		}

		public BigDecimal getDiscount() {
			return discount;
		}
		
		public CouponDiscountDetail setCouponId(String couponId) {
			this.couponId = couponId;
			return this;
		}

		public CouponDiscountDetail setDiscount(BigDecimal discount) {
			this.discount = discount;
			return this;
		}		
	}	
}
