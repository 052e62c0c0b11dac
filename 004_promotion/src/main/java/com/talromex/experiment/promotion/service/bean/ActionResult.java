/*
 * Getter-only contract for the result of one action on a bill: bill, member and action
 * identifiers, coupon fields, and score and discount amounts that implementations supply.
 */
package com.talromex.experiment.promotion.service.bean;

import java.math.BigDecimal;

public interface ActionResult {
    String getPromBillNum();

    String getBizBillId();

    String getMemberId();

    String getMobile();

    Long getActionId();

    String getActionName();

    String getRemark();

    String getCouponActivityId();

    String getCouponActivityName();

    String getCouponNum();

    String getCouponActivitySource();

    /**
     * Score and discount are BigDecimal, so amounts keep exact decimal values without
     * floating-point rounding.
     */
    BigDecimal getScore();

    String getScoreFlowNo();

    BigDecimal getDiscount();
}
