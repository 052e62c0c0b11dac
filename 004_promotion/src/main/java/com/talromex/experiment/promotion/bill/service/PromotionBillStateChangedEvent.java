/*
 * Spring application event reporting that a promotion bill changed state; the bill ID is carried
 * as the event source, and the tenant and new state are kept in fields.
 */
package com.talromex.experiment.promotion.bill.service;

import com.talromex.experiment.promotion.bill.bean.PromotionBillState;

import org.springframework.context.ApplicationEvent;

/**
 * 促销单据状态变化事件
 *
 */
public class PromotionBillStateChangedEvent extends ApplicationEvent {

	private static final long serialVersionUID = -1348448328489388688L;

	private PromotionBillState state;
	private Long tenantId;

	/**
	 * constructor
	 *
	 * @param tenantId 租户ID
	 * @param billId 单据ID
	 * @param state 单据状态
	 */
	public PromotionBillStateChangedEvent(Long tenantId, Long billId, PromotionBillState state) {
		super(billId);
		this.tenantId = tenantId;
		this.state = state;
	}

	public Long getBillId() {
		// The source is the billId given to the constructor, so this cast holds.
		return (Long) getSource();
	}

	public PromotionBillState getState() {
		return state;
	}

	public Long getTenantId() {
		return tenantId;
	}
}
