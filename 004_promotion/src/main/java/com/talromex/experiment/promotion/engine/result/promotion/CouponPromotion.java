/*
 * Result entry for coupons given: the coupon activity and the number of coupons, along with the
 * inherited descriptions. Lombok's Data with callSuper makes equality include the base description
 * set.
 */
package com.talromex.experiment.promotion.engine.result.promotion;

import com.talromex.experiment.promotion.engine.result.discount.AbstractDiscount;
import com.talromex.experiment.promotion.service.bean.CouponActivity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 赠送优惠券
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@ApiModel(description = "券促销结果")
public class CouponPromotion extends AbstractDiscount {

    private static final long serialVersionUID = -6022409548813384046L;

    /**
     * The activity whose coupons are given.
     */
    @ApiModelProperty("券活动")
    private CouponActivity coupon;

    /**
     * Starts at zero so Promotions.addCoupon can add to it directly.
     */
    @ApiModelProperty("赠送张数")
    private Integer count = 0;
}
