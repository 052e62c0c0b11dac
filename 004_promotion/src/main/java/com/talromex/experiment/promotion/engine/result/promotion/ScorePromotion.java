/*
 * Accumulates a score reward: base amounts are summed, the largest multiplier is kept, and the
 * reward is their product, computed on each read. Every addition also hands its description to the
 * parent discount.
 */
package com.talromex.experiment.promotion.engine.result.promotion;

import com.talromex.experiment.promotion.engine.result.discount.AbstractDiscount;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "\u79ef\u5206\u4f18\u60e0\u7ed3\u679c")
public class ScorePromotion extends AbstractDiscount {
    private static final long serialVersionUID = -2076922719215384689L;

    /**
     * 原始积分
     */
    @ApiModelProperty(value = "\u539f\u59cb\u79ef\u5206")
    private BigDecimal originalScore = BigDecimal.ZERO;
    /**
     * 积分翻倍系数，如果有多个，则采用最大
     */
    @ApiModelProperty(value = "\u79ef\u5206\u7ffb\u500d\u7cfb\u6570")
    private BigDecimal mulriple = BigDecimal.ONE;

    /**
     * getScore recomputes the reward, so a value stored here through the setter does not change
     * what it returns.
     */
    @ApiModelProperty(value = "\u603b\u79ef\u5206\u4f18\u60e0\uff0c\u5982\u679c\u6ca1\u6709\u7ffb\u500d\u79ef\u5206\uff0c\u539f\u59cb\u79ef\u5206\u4f18\u60e0=\u79ef\u5206\u4f18\u60e0\uff0c\u5426\u5219\uff0c\u79ef\u5206\u4f18\u60e0=\u539f\u59cb\u79ef\u5206\u4f18\u60e0*\u79ef\u5206\u7ffb\u500d\u7cfb\u6570")
    private BigDecimal score = BigDecimal.ZERO;

    public void addOriginalScore(@NonNull BigDecimal score, String description) {
        this.originalScore = this.originalScore == null ? score : this.originalScore.add(score);
        super.addDescription(description);
    }

    public void addMulriple(@NonNull BigDecimal mulriple, String description) {
        if (this.mulriple == null) {
            this.mulriple = BigDecimal.ONE;
        }
        // 采用最大的翻倍系数
        if (mulriple.compareTo(this.mulriple) > 0) {
            // Only a strictly larger value wins, so against the default of one a lower multiplier
            // is ignored: adding 1.5, then 2, then 0.5 leaves 2.
            this.mulriple = mulriple;
        }
        super.addDescription(description);
    }

    /**
     * 积分优惠
     */
    public final BigDecimal getScore() {
        if (getOriginalScore() == null || getMulriple() == null) {
            return BigDecimal.ZERO;
        }
        // Example: 10.005 times 2 is 20.010, giving 20.01; 3.335 times 1 rounds half-up to 3.34.
        return getOriginalScore().multiply(getMulriple()).setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
