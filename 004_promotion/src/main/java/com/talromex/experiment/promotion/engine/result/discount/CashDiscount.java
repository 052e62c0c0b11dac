/*
 * Keeps a running cash discount in yuan, starting at zero. Each addDiscount adds its amount to the
 * total and records its description through the base class.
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
 * 现金优惠: an amount in yuan.
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "现金优惠结果")
public class CashDiscount extends AbstractDiscount {
    private static final long serialVersionUID = 6087305364390218611L;

    @ApiModelProperty(value = "优惠金额，单位元")
    private BigDecimal discount = BigDecimal.ZERO;

    /**
     * Lombok's NonNull throws on a null amount before the total changes. Adding 5.00 and then 2.50
     * leaves a total of 7.50.
     */
    public void addDiscount(@NonNull BigDecimal discount, String description) {
        this.discount = this.discount.add(discount);
        addDescription(description);
    }

    /**
     * Adds an amount with no description, so the description set is unchanged.
     */
    public void addDiscount(@NonNull BigDecimal discount) {
        addDiscount(discount, null);
    }
}
