/*
 * Collects one goods item's promotion detail: its score before the multiplier, the multiplier, and
 * the ids of gifted coupon activities and goods. getScore derives the final score from the first
 * two.
 */
package com.talromex.experiment.promotion.engine.result.promotion;

import com.google.common.collect.Sets;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

import lombok.Data;
import lombok.NonNull;
import lombok.experimental.Accessors;

/**
 * 商品促销明细
 */
@Data
@Accessors(chain = true)
@ApiModel(description = "商品促销明细")
public class GoodsPromotionDetail implements Serializable {

    private static final long serialVersionUID = 270192824430974313L;

    @ApiModelProperty("商品标识")
    private String goodsId;

    @ApiModelProperty("指定商品的全部数量平摊的积分(翻倍前积分)")
    private BigDecimal originalScore = BigDecimal.ZERO;

    @ApiModelProperty("积分翻倍系数")
    private BigDecimal mulriple = BigDecimal.ONE;

    @ApiModelProperty("赠送的券活动")
    private Set<String> couponActivites = Sets.newHashSet();

    @ApiModelProperty("赠送的商品")
    private Set<String> goods = Sets.newHashSet();

    /**
     * Null on either side counts as zero, because the setter can set the field to null. For
     * example, adding 1.5 and then null leaves 1.5. The method returns this for chaining.
     */
    public GoodsPromotionDetail addScore(BigDecimal score) {
        if (originalScore == null) {
            originalScore = BigDecimal.ZERO;
        }
        originalScore = originalScore.add((score == null) ? BigDecimal.ZERO : score);
        return this;
    }

    /**
     * 计算翻倍后的积分，保留两位小数
     */
    public BigDecimal getScore() {
        if (getOriginalScore() == null || getMulriple() == null) {
            return BigDecimal.ZERO;
        } else {
            // For example, 10.125 × 2 = 20.250 becomes 20.25, and 3.335 × 1 rounds half up to
            // 3.34. A null operand returns zero instead of failing.
            return getOriginalScore().multiply(getMulriple()).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Sets ignore repeated ids. Lombok rejects a null id with NullPointerException.
     */
    public void addCoupon(@NonNull String couponActivityId) {
        couponActivites.add(couponActivityId);
    }

    public void addGoods(@NonNull String goodsId) {
        goods.add(goodsId);
    }
}
