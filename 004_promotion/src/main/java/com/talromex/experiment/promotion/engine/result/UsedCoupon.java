/*
 * Read view of a redeemed coupon; its type picks the discount path, its other values feed that
 * path's math.
 */
package com.talromex.experiment.promotion.engine.result;

import java.math.BigDecimal;

public interface UsedCoupon {
    String getCouponId();

    String getActivityId();

    String getType();

    BigDecimal getDiscountAmount();

    BigDecimal getDiscountRate();

    boolean isAllNumDiscount();

    Long getProductId();
}
