/*
 * Paging query filter for promotion bills with one optional state to match, which
 * PromotionBillDaoImpl reads directly to build its MongoDB query. Because callSuper is false,
 * equals and hashCode compare only stateEquals and ignore the inherited paging fields.
 */
package com.talromex.experiment.promotion.bill.bean;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.talromex.experiment.commons.rest.PageFilter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 促销单查询条件
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(description = "促销单查询条件")
public class PromotionBillFilter extends PageFilter<PromotionBill> {
	private static final long serialVersionUID = 4189352601867441170L;

	@ApiModelProperty(value = "状态等于")
	private PromotionBillState stateEquals;

	public QueryWrapper<PromotionBill> buildConditions() {
		return null;
	}
}
