/*
 * Shipment discount: each detail added through the inherited per-coupon addDiscount is flagged as
 * shipment before it is returned.
 */
package com.talromex.experiment.promotion.engine.result.discount;

import io.swagger.annotations.ApiModel;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

/**
 * 运费优惠: kept per coupon like CouponDiscount, each detail marked as shipment.
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "运费优惠结果")
public class ShipmentDiscount extends CouponDiscount {
    private static final long serialVersionUID = -4200738914516602317L;

    @Override
    public CouponDiscountDetail addDiscount(@NonNull String couponId, @NonNull BigDecimal discount, String description, String... goodsRange) {
        // The flag is set on the detail the parent just created, and that same detail is returned
        // through the chained setter.
        return super.addDiscount(couponId, discount, description, goodsRange).setShipment(true);
    }
}
