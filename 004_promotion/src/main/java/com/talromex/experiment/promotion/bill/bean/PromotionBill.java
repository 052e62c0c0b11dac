/*
 * Promotion bill stored in MongoDB: a tenant id through IsTenantEntity, a lifecycle state, one
 * precondition and a list of expressions. Lombok's equals and hashCode also include the inherited
 * id.
 */
package com.talromex.experiment.promotion.bill.bean;

import com.talromex.experiment.commons.dao.IsTenantEntity;
import com.talromex.experiment.commons.dao.po.BaseEntity;
import com.talromex.experiment.promotion.model.condition.Condition;
import com.talromex.experiment.promotion.model.exp.Expression;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 促销单据: a precondition and the expressions that give actions.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "促销单")
public class PromotionBill extends BaseEntity implements IsTenantEntity {
	private static final long serialVersionUID = -6510524958224153425L;

	@ApiModelProperty(value = "租户标识")
	private Long tenantId;
	@ApiModelProperty(value = "单据状态")
	private PromotionBillState state;
	/**
	 * The precondition and expressions are nested inside the bill, so the service's JSON
	 * round-trip copy duplicates them and strips their ids along with the bill's.
	 */
	@ApiModelProperty(value = "前置条件")
	private Condition precondition;
	@ApiModelProperty(value = "表达式")
	private List<Expression> exps;
}
