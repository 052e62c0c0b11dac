/*
 * Aggregates what one calculation gives away: a single score result, gifted goods and coupons. The
 * add methods look up an existing entry by uuid, so each coupon activity or goods appears once and
 * later calls only accumulate descriptions and counts. Each add method returns the stored entry,
 * not its argument.
 */
package com.talromex.experiment.promotion.engine.result.promotion;

import com.talromex.experiment.promotion.model.action.CouponAction;
import com.google.common.collect.Lists;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;
import lombok.NonNull;
import lombok.experimental.Accessors;

/**
 * 促销结果,送券、送商品、送积分等
 */
@Data
@Accessors(chain = true)
@ApiModel(description = "促销结果,送券、送商品、送积分等")
public class Promotions implements Serializable {

    private static final long serialVersionUID = -1571732657425902199L;

    @ApiModelProperty("赠送的积分")
    private ScorePromotion scorePromotion = new ScorePromotion();
    @ApiModelProperty("赠送的商品")
    private List<GoodsPromotion> goodsPromotions = Lists.newArrayList();
    @ApiModelProperty("赠送的优惠券")
    private List<CouponPromotion> couponPromotions = Lists.newArrayList();

    /**
     * Always returns the same shared scorePromotion, so callers see the running total object.
     */
    public ScorePromotion addScore(@NonNull BigDecimal score, String description) {
        scorePromotion.addOriginalScore(score, description);
        return scorePromotion;
    }

    public CouponPromotion addCoupon(@NonNull CouponAction action) {
        // Coupons are matched by activity uuid. Because merging keeps one entry per uuid, findAny
        // can find at most one.
        Optional<CouponPromotion> optional = couponPromotions.stream().filter(c -> Objects.equals(c.getCoupon().getUuid(), action.getActivity().getUuid())).findAny();
        CouponPromotion couponPromotion = optional.isPresent() ? optional.get() : new CouponPromotion().setCoupon(action.getActivity());

        couponPromotion.addDescription(action.getDescription());
        // A null action count counts as one. For example, an existing count of 2 with a null count
        // becomes 3, and with a count of 4 it becomes 6.
        couponPromotion.setCount(couponPromotion.getCount() + (action.getCount() == null ? 1 : action.getCount()));

        // An existing entry was already updated in place, so only a new one is appended.
        if (!optional.isPresent()) {
            couponPromotions.add(couponPromotion);
        }

        return couponPromotion;
    }

    public GoodsPromotion addGoods(@NonNull GoodsPromotion promotion) {
        // Gifts are matched by goods uuid. A new entry takes only the goods from the promotion, and
        // description and count are accumulated below.
        Optional<GoodsPromotion> optional = goodsPromotions.stream().filter(c -> Objects.equals(c.getGoods().getUuid(), promotion.getGoods().getUuid())).findAny();
        GoodsPromotion goodsPromotion = optional.isPresent() ? optional.get() : new GoodsPromotion().setGoods(promotion.getGoods());

        goodsPromotion.addDescription(promotion.getDescription());
        // A new entry starts at zero, so a first call with a null count yields 1, and a second
        // call with count 2 yields 3.
        goodsPromotion.setCount(goodsPromotion.getCount().add(promotion.getCount() == null ? BigDecimal.ONE : promotion.getCount()));

        if (!optional.isPresent()) {
            goodsPromotions.add(goodsPromotion);
        }

        // The caller gets the merged stored entry, which may differ from the promotion passed in.
        return goodsPromotion;
    }
}
