package com.talromex.experiment.promotion.bill.bean;

/**
 * 促销单据状态
 */
public enum PromotionBillState {
	/**
	 * 未提交
	 */
	unsubmit,
	/**
	 * 已提交
	 */
	submit,
	/**
	 * 已生成促销
	 */
	promotion,
	/**
	 * 已过期
	 */
	expired,
	/**
	 * 已作废
	 */
	abolished,
}
