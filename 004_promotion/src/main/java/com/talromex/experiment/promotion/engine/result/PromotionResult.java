/*
 * Query interface over a finished promotion calculation, produced by PromotionResultBuilder.create
 * from a Context. It exposes the context, the resulting actions (all of them or only those of a
 * given class), the effective promotion bills and a description. It also answers per-coupon and
 * per-gift checks and offers discount and promotion views.
 */
package com.talromex.experiment.promotion.engine.result;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.result.discount.Discounts;
import com.talromex.experiment.promotion.engine.result.promotion.Promotions;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.UseCouponAction;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * 促销结果
 */
public interface PromotionResult {
    /**
     * 返回上下文
     */
    Context getContext();

    /**
     * 返回所有的动作
     */
    List<Action> getActions();

    /**
     * 返回指定类型的所有动作
     */
    <T extends Action> List<T> getActions(Class<T> clazz);

    /**
     * 返回有效的促销账单
     */
    Set<PromotionBill> getEffectiveBills();

    /**
     * 描述
     */
    String getDescription();

    /**
     * 某个优惠券能否被用
     *
     * @param couponActivityId 优惠券活动内码
     * @return true表示可用，false表示不可用
     */
    boolean canUseCoupon(Long couponActivityId);

    /**
     * 返回使用优惠券的动作
     */
    UseCouponAction getCouponAction(Long couponActivityId);

    /**
     * 给定的商品(goodsId,count)是否赠品应活动需要
     *
     * @return true表示是,false表示否
     */
    Boolean isGiftGoods(String goodsId, BigDecimal count);

    /**
     * Discount view of this result, kept alongside the action-level queries above.
     */
    Discounts getDiscounts();

    /**
     * Promotion view of this result, the counterpart of getDiscounts.
     */
    Promotions getPromotions();

}
