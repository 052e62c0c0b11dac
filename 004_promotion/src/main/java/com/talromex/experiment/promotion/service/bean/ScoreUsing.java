package com.talromex.experiment.promotion.service.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 积分使用: the score a member may use and the amount it is worth.
 */
@Data
@Accessors(chain = true)
public class ScoreUsing implements Serializable {
	private static final long serialVersionUID = -7092145118376236251L;

	// 使用的积分
	private BigDecimal score;
	// 抵扣金额
	private BigDecimal amount;
}
