/*
 * Contract for a coupon activity that grants a discount rate; the rate covers every product only
 * when an implementation overrides the default below.
 */
package com.talromex.experiment.promotion.service.bean;

import java.math.BigDecimal;

public interface DiscountCouponActivity {

    /**
     * 活动ID
     */
    String getActivityId();

    /**
     * 折扣率
     */
    BigDecimal getDiscountRate();

    /**
     * 指定折扣全部商品
     */
    default boolean isDiscountAllProducts() {
        // Defaults to false, so an implementation must override this for the rate to cover all
        // products.
        return false;
    }
}
