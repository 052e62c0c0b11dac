/*
 * Tracks points granted by promotions. Base points accumulate through the inherited discount, and
 * a single multiplier keeps the largest factor offered. getScore combines the two into the final
 * point total.
 */
package com.talromex.experiment.promotion.engine.result;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 积分优惠结果。
 */
@Getter
@Setter
@Accessors(chain = true)
@ApiModel(description = "积分优惠结果")
@ToString
@EqualsAndHashCode(callSuper=true)
public class ScoreDiscount extends Discount {
	private static final long serialVersionUID = -2076922719215384689L;

	/**
	 * Starts at one, so the score equals the base points until a larger factor is added.
	 */
	@ApiModelProperty(value = "积分翻倍系数")
	private BigDecimal mulriple = BigDecimal.ONE;

	/**
	 * 增加积分翻倍。
	 * @param mulriple 积分翻倍系数，不能为空
	 * @param description 描述
	 */
	public void addMulriple(@NonNull BigDecimal mulriple, String description) {
		// Restores the neutral factor if the setter left it null, so the comparison below cannot
		// fail.
		if (this.mulriple == null) {
			this.mulriple = BigDecimal.ONE;
		}
		
		// 这里取最大的翻倍
		if (mulriple.compareTo(this.mulriple) > 0) {
			this.mulriple = mulriple;
		}

		// The description is kept even when the offered factor is not adopted.
		super.addDescription(description);
	}

	/**
	 * 原始积分优惠。
	 * @return 单位分
	 */
	@Override
	@ApiModelProperty(value = "原始积分优惠")
	public BigDecimal getDiscount() {
		return super.getDiscount();
	}

	/**
	 * 总积分优惠。<br/>
	 * 如果没有翻倍积分，原始积分优惠=积分优惠，否则，积分优惠=原始积分优惠*积分翻倍系数。
	 * @return 单位分
	 */
	@ApiModelProperty(value = "总积分优惠，如果没有翻倍积分，原始积分优惠=积分优惠，否则，积分优惠=原始积分优惠*积分翻倍系数")
	public BigDecimal getScore() {
		// For example, base 100 with factor 1.5 gives 150.00, and base 33.335 with factor 1 rounds
		// half-up to 33.34.
		return this.getDiscount().multiply(this.getMulriple()).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
}
