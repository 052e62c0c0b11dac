/*
 * Records score spent and the cash it replaces, both starting at zero. One call to addDiscount
 * grows both totals and records the description.
 */
package com.talromex.experiment.promotion.engine.result.discount;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

/**
 * 积分抵扣: the score used and the amount it takes off.
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "积分抵扣结果")
public class ScoreDiscount extends CashDiscount {
    private static final long serialVersionUID = 1410936187214496707L;

    @ApiModelProperty(value = "使用的积分")
    private BigDecimal score = BigDecimal.ZERO;

    /**
     * Both amounts are null-checked on entry, so neither total changes on bad input. Two calls
     * with 100 score for 1.00 leave a score of 200 and a discount of 2.00.
     */
    public void addDiscount(@NonNull BigDecimal score, @NonNull BigDecimal discount, String description) {
        this.score = this.score.add(score);
        super.addDiscount(discount, description);
    }
}
