/*
 * Holds the outcome of applying one promotion action to an order bill, with shared identity fields
 * plus optional coupon and score details. The nested builder's coupon and score overloads each
 * start from the base overload, which copies the bill and action identity. They then add only the
 * fields for their action kind, so fields unrelated to that kind stay null.
 */
package com.talromex.experiment.promotion.service.bean;

import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Lombok generates the accessors, and chained accessors make each setter return this, which the
 * builder relies on to link calls in one expression.
 */
@Data
@Setter
@Getter(AccessLevel.PUBLIC)
@Accessors(chain = true)
public class SimpleActionResult implements ActionResult, Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 5524045995277172477L;

	// 营销单号
	private String promBillNum;

	// 业务单据id
	private String bizBillId;

	// 会员编号
	private String memberId;

	// 会员手机号
	private String mobile;

	// 营销动作id
	private Long actionId;

	// 营销动作类型
	private String actionName;

	// 营销对象的描述信息
	private String remark;

	// 满赠优惠券的活动id
	private String couponActivityId;

	// 优惠券活动名称
	private String couponActivityName;

	// 优惠券号
	private String couponNum;

	// 优惠券活动来源
	private String couponActivitySource;

	// 满赠积分
	private BigDecimal score;

	// 积分流水号
	private String scoreFlowNo;

	// 优惠金额
	private BigDecimal discount;

	public static class ActionResultBuilder {

		/**
		 * Requires bill.getConsumer() to be non-null: its uuid becomes the member id and its code
		 * is stored as the mobile.
		 */
		public static SimpleActionResult fromAction(OrderBill bill, Action action) {
			return new SimpleActionResult()
					.setPromBillNum(action.getPromotionBill())
					.setBizBillId(bill.getId())
					.setMemberId(bill.getConsumer().getUuid())
					.setMobile(bill.getConsumer().getCode())
					.setActionId(action.getId())
					.setActionName(action.getType())
					.setRemark(action.getDescription());
		}

		/**
		 * All three activity fields come from action.getActivity(), so it must be non-null; the
		 * coupon number is supplied by the caller.
		 */
		public static SimpleActionResult fromAction(OrderBill bill, CouponAction action, String couponNum) {
			return fromAction(bill, action)
					.setCouponActivityId(action.getActivity().getUuid())
					.setCouponActivityName(action.getActivity().getName())
					.setCouponNum(couponNum)
					.setCouponActivitySource(action.getActivity().getSource())
					;
		}

		/**
		 * The score is read from the action's own total, unlike the overload below.
		 */
		public static SimpleActionResult fromAction(OrderBill bill, ScoreAction action, String flowNo) {
			return fromAction(bill, action)
					.setScore(action.getTotal())
					.setScoreFlowNo(flowNo)
					;
		}

		/**
		 * The score is passed in by the caller instead of being read from the action.
		 */
		public static SimpleActionResult fromAction(OrderBill bill, NScoreAction action, BigDecimal score, String flowNo) {
			return fromAction(bill, action)
					.setScore(score)
					.setScoreFlowNo(flowNo)
					;
		}

	}

}
