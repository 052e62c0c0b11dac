package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.UseCouponAction;
import com.talromex.experiment.promotion.service.bean.DiscountCouponActivity;

import java.math.BigDecimal;
import java.util.List;

import lombok.NonNull;

/**
 * The result came from promotion computing 
 * 
 *
 */
/**
 * 计算后的优惠结果
 * 
 *
 */
public interface PromotionResult {
	/**
	 * 获取该优惠计算后最新的计算上下文
	 * @return
	 */
	Context getContext();
	/**
	 * 获取在计算结果中的所有已执行的业务动作列表
	 * @return
	 */
	List<Action> getActions();
	
	/**
	 * 获取特定类型的业务动作列表
	 *    无特定业务动作则返回空列表
	 * @return
	 */
	public <T extends Action> List<T> getActions(Class<T> cls);
	
	/**
	 * 获取优惠计算结果中包含的优惠单（项）列表，即参与优惠计算的账单
	 * @return
	 */
	List<PromotionBill> getEffectiveBills();
	
	/**
	 * 获取该优惠的描述
	 * @return
	 */
	String getDescription();
	/**
	 * 计算获取该优惠计算后兑换的积分
	 * @return
	 */
	BigDecimal getScore();
	/**
	 * 计算获取现金/挂账抵用结果
	 * @return
	 */
	CashDiscountResult getCashDiscount();
	/**
	 * 计算获取指定日常折扣活动（折扣券）的优惠额度
	 *    如果该折扣活动不适用该优惠单（项），则直接返回0
	 * @param discountActivity 日常折扣活动
	 * @return
	 */
	BigDecimal getCouponDiscount(DiscountCouponActivity discountActivity);
	/**
	 * 返回指定id的日常折扣活动（折扣券）是否可适用于该订单（项）
	 * @param couponActivityId 与日常活动的uuid关联
	 * @return
	 */
	boolean canUseCoupon(@NonNull Long couponActivityId);
	/**
	 * 基于活动（折扣券）id获取该活动、在本订单可以使用的业务动作对象
	 *    如果不可用则返回null
	 * @param couponActivityId
	 * @return
	 */
	UseCouponAction getUseCouponAction(@NonNull Long couponActivityId);
}
