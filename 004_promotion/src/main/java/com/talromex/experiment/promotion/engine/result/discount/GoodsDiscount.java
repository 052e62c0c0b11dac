/*
 * Records the cash discount given to one goods item and splits each amount into a fixed
 * single-item part and an apportioned order-wide share. The parent class also receives every
 * amount passed through addDiscount. Coupon variants append a CouponDiscountDetail per call, so
 * the coupon trail is kept next to the amounts. Shipment coupons add only a flagged detail and
 * change no amount.
 */
package com.talromex.experiment.promotion.engine.result.discount;

import com.talromex.experiment.promotion.engine.result.discount.CouponDiscount.CouponDiscountDetail;
import com.google.common.collect.Lists;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.experimental.Accessors;

/**
 * 商品优惠，分为定额优惠和可按比例分摊优惠
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@ApiModel(description = "商品优惠")
public class GoodsDiscount extends CashDiscount {

    private static final long serialVersionUID = 5709031735225702223L;

    @ApiModelProperty("商品标识")
    private String goodsId;
    @ApiModelProperty("单品优惠金额")
    private BigDecimal fixedDiscount = BigDecimal.ZERO;
    @ApiModelProperty("整单优惠分摊金额")
    private BigDecimal apportedDiscount = BigDecimal.ZERO;
    @ApiModelProperty("商品使用的兑换券")
    private List<CouponDiscountDetail> couponDiscountDetails = Lists.newArrayList();

    /**
     * The amount goes to the parent first and then into exactly one bucket, so fixed plus
     * apportioned always equals the sum passed through this method. For example, 5 fixed then 3
     * apportioned gives fixedDiscount 5 and apportedDiscount 3.
     */
    public void addDiscount(@NonNull BigDecimal discount, boolean isApported, String description) {
        super.addDiscount(discount, description);

        if (isApported) {
            apportedDiscount = apportedDiscount.add(discount);
        } else {
            fixedDiscount = fixedDiscount.add(discount);
        }
    }

    /**
     * 用于兑换券的优惠
     */
    public void addCouponDiscount(@NonNull String couponId, @NonNull BigDecimal discount, boolean isApported, String description) {
        // The amount is booked like any other discount before the detail is appended. Details are
        // not merged by couponId, so the same coupon used twice leaves two entries.
        addDiscount(discount, isApported, description);

        CouponDiscountDetail couponDiscountDetail = new CouponDiscountDetail();
        couponDiscountDetail.setCouponId(couponId);
        couponDiscountDetail.setDiscount(discount);
        couponDiscountDetails.add(couponDiscountDetail);
    }

    /**
     * 用于配送券的优惠
     */
    public void addShipmentCouponDiscount(@NonNull String couponId, @NonNull BigDecimal discount, String description) {
        // Unlike addCouponDiscount, this touches neither the parent amount nor either bucket; it
        // only records a detail with the shipment flag set.
        CouponDiscountDetail couponDiscountDetail = new CouponDiscountDetail();
        couponDiscountDetail.setCouponId(couponId);
        couponDiscountDetail.setDiscount(discount);
        couponDiscountDetail.setShipment(true);
        couponDiscountDetails.add(couponDiscountDetail);
    }

    /**
     * Delegates unchanged to the parent; the override only carries the API label for the total.
     */
    @ApiModelProperty("商品优惠总金额")
    @Override
    public BigDecimal getDiscount() {
        return super.getDiscount();
    }
}
