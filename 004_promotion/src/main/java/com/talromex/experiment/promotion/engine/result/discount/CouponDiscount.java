/*
 * Records coupon discounts as a running cash-discount total plus one detail entry per coupon ID.
 * The four-argument addDiscount first feeds the amount to the inherited total through the parent
 * class. It then merges the same amount and any goods IDs into the detail for that coupon,
 * creating the detail at zero on first use. getCouponDiscountAmount reads one coupon's accumulated
 * amount back from those details.
 */
package com.talromex.experiment.promotion.engine.result.discount;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 背景：有些优惠券有使用范围限制，所以此处需要有单独一个类来表述这些优惠详情
 */
@ToString
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "券优惠结果")
public class CouponDiscount extends CashDiscount {

    private static final long serialVersionUID = -8346821263922017308L;
    @ApiModelProperty(value = "券优惠详情")
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @Accessors(chain = true)
    private List<CouponDiscountDetail> details = Lists.newArrayList();

    /**
     * Repeated calls with one couponId accumulate: adding 5 and then 3 for "c1" leaves a single
     * detail with discount 8, and the parent total also grows by 8. The match is the first detail
     * whose ID equals couponId.
     */
    public CouponDiscountDetail addDiscount(@NonNull String couponId, @NonNull BigDecimal discount, String description, String... goodsRange) {
        super.addDiscount(discount, description);
        // 有些券只适用于某些品类，所以需要单独记录这些优惠信息
        Optional<CouponDiscountDetail> optional = details.stream().filter(c -> Objects.equals(couponId, c.getCouponId())).findFirst();
        CouponDiscountDetail detail = null;
        if (optional.isPresent()) {
            detail = optional.get();
        } else {
            detail = new CouponDiscountDetail()
                    .setCouponId(couponId)
                    .setDiscount(BigDecimal.ZERO);
            details.add(detail);
        }
        // The detail starts at zero when new, so this sum is just the amount passed in on first
        // use.
        detail.setDiscount(detail.getDiscount().add(discount));

        // Goods IDs go into a set, so an ID passed in several calls is kept once; calling with no
        // range arguments gives an empty array and adds nothing.
        if (goodsRange != null) {
            detail.getGoodsRange().addAll(Lists.newArrayList(goodsRange));
        }

        return detail;
    }

    /**
     * @see CouponDiscount#addDiscount(String, BigDecimal, String, String...)
     */
    @Override
    @Deprecated
    public void addDiscount(@NonNull BigDecimal discount, String description) {
        // Forwards only to the parent, so no per-coupon detail is recorded and
        // getCouponDiscountAmount cannot see this amount.
        super.addDiscount(discount, description);
    }

    /**
     * @see CouponDiscount#addDiscount(String, BigDecimal, String, String...)
     */
    @Override
    @Deprecated
    public void addDiscount(@NonNull BigDecimal discount) {
        super.addDiscount(discount);
    }

    @JsonIgnore
    @ApiModelProperty(hidden = true)
    public BigDecimal getCouponDiscountAmount(@NonNull String couponId) {
        Optional<CouponDiscountDetail> optional = details.stream().filter(c -> Objects.equals(couponId, c.getCouponId())).findFirst();
        // A coupon ID that was never added yields zero rather than an error.
        if (!optional.isPresent()) {
            return BigDecimal.ZERO;
        }
        CouponDiscountDetail detail = optional.get();

        return detail == null ? BigDecimal.ZERO : detail.getDiscount();

    }

    /**
     * Per-coupon entry; Lombok's chained setters return this, which lets addDiscount create and
     * fill a detail in one expression.
     */
    @Data
    @Accessors(chain = true)
    @ApiModel(description = "券优惠详情")
    public static class CouponDiscountDetail implements Serializable {

        private static final long serialVersionUID = 7576758932958260632L;

        @ApiModelProperty(value = "券ID")
        private String couponId;
        @ApiModelProperty(value = "优惠金额，单位元")
        private BigDecimal discount = BigDecimal.ZERO;

        @ApiModelProperty(value = "商品范围 ")
        private Set<String> goodsRange = Sets.newHashSet();

        @ApiModelProperty(value = "运费券")
        private boolean shipment = false;
    }
}
