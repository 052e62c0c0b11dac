/*
 * Wraps the actions produced by one promotion computation, together with the context and bills
 * they applied to, and derives figures from them. The constructor indexes the actions by their
 * concrete class name, and the typed lookups and coupon queries read from that index. Score,
 * cash-discount and coupon amounts are recomputed on each call from the action list and from the
 * order lines stored in the context under "orderDtls".
 */
package com.talromex.experiment.promotion.engine.impl;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.CashDiscountResult;
import com.talromex.experiment.promotion.engine.PromotionResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.DeductionAction;
import com.talromex.experiment.promotion.model.action.DiscountAction;
import com.talromex.experiment.promotion.model.action.GoodsDiscountAction;
import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.model.action.UseCouponAction;
import com.talromex.experiment.promotion.service.bean.DiscountCouponActivity;
import com.talromex.experiment.promotion.service.bean.OrderBillGoodsDetail;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.NonNull;

import org.springframework.util.Assert;

/**
 * 优惠计算结果
 */
public class SimplePromotionResult implements PromotionResult {
	private final Context context;
	private final List<Action> actions;
	private List<PromotionBill> effectiveBills;
	/**
	 * Keyed by the concrete class name of each action, so a subclass is filed under its own name
	 * and not under its parent's.
	 */
	private Map<String, List<Action>> groupActions = Maps.newHashMap();
	
	public SimplePromotionResult(Context context, List<Action> actions, List<PromotionBill> effectiveBills) {
		this.context = context;
		this.actions = actions;
		this.effectiveBills = effectiveBills;
		// The index is built once, here, into new lists, so later changes to the passed actions
		// list are not reflected in typed lookups.
		this.groupActions = getGroupActions(actions);
	}
	
	@Override
	public List<Action> getActions() {
		return this.actions;
	}
	@Override
	public Context getContext() {
		return this.context;
	}
	@Override
	public List<PromotionBill> getEffectiveBills() {
		return this.effectiveBills;
	}
	
	@Override
	public String toString() {
		return this.getDescription();
	}
	/**
	 * 获取结果描述，描述格式为N个业务动作描述合并字符串，以"; "分割
	 *   如果结果中无业务动作，则返回空字符串
	 * @return
	 */
	@Override
	public String getDescription() {
		StringBuffer sb = new StringBuffer();
		if ( actions != null ) {
			actions.forEach( action -> {
				// The separator goes before every description except the first, so two actions
				// give "a; b" with no trailing separator.
				if ( sb.length()>0 ) 
					sb.append("; ");
				sb.append(action.getDescription());
			});
		}
		return sb.toString();
	}
	
	@Override
	public BigDecimal getScore() {
		BigDecimal score = BigDecimal.ZERO;
		List<Action> nscoreActions = Lists.newArrayList();
		// Score actions are summed and then multiplied once by the largest N-times multiplier; for
		// example, scores 10 and 5 with multipliers 2 and 3 give 15 × 3 = 45.
		for ( Action action : this.getActions() ) {
			if ( action instanceof ScoreAction ) {
				ScoreAction scoreAction = (ScoreAction)action;
				score = score.add(scoreAction.getTotal());
			}
			if ( action instanceof NScoreAction ) {
				nscoreActions.add((NScoreAction)action);
			}
		}
		
		BigDecimal scoreTimes = getScoreTimes(nscoreActions);
		return score.multiply(scoreTimes);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Action> List<T> getActions(Class<T> cls) {
		if ( cls==null ) {
			return  Lists.newArrayList();
		}
		// Lookup is by exact class name, so asking for a parent type returns only actions whose
		// runtime class is exactly that type; the list returned is the one held in the index.
		List<T> list = groupActions.containsKey(cls.getName())?
				(List<T>) this.groupActions.get(cls.getName())
					: Lists.newArrayList();
		return list;
	}
	
	public Map<String, List<Action>> getGroupActions() {
		return groupActions;
	}
	
	private BigDecimal getScoreTimes(List<Action> nscoreActions) {
		// Starting at one means a multiplier below one, or a missing multiplier, never shrinks the
		// score: a lone 0.5 leaves the factor at 1.
		BigDecimal times = BigDecimal.ONE;
		if ( nscoreActions!=null ) {
			for ( Action action : nscoreActions ) {
				NScoreAction nscoreAction = (NScoreAction)action;
				if ( nscoreAction.getTotal()!=null )
					if ( nscoreAction.getTotal().compareTo(times)>0 ) {
						times = nscoreAction.getTotal();
					}
			}
		}
		return times;
	}
	
	private Map<String, List<Action>> getGroupActions(List<Action> actions) {
		Map<String, List<Action>> group = Maps.newHashMap();
		if ( actions!=null ) {
			for ( Action action : actions ) {
				String key = action.getClass().getName();
				if ( !group.containsKey(key) ) {
					group.put(key, Lists.newArrayList(action));
				}
				else {
					group.get(key).add(action);
				}
			}
		}
		return group;
	}

	@SuppressWarnings("unchecked")
	@Override
	public CashDiscountResult getCashDiscount() {
		BigDecimal discount = BigDecimal.ZERO;
		// An insertion-ordered set keeps the descriptions in action order and drops repeats before
		// they are joined with ";".
		Set<String> descs = Sets.newLinkedHashSet();
		
		// 计算减免
		List<OrderBillGoodsDetail> goodsDetails = (List) getContext().get("orderDtls");
		// With no order lines, or an order total of zero or less, there is nothing to discount,
		// and this is reported as null rather than zero.
		if ( goodsDetails==null || goodsDetails.isEmpty() ) {
			return null;
		}
		BigDecimal orderTotal = goodsDetails.stream().map( item -> {
			// 获取订单账单中的每笔明细总额
			return item.getPrice().multiply(new BigDecimal(item.getCount()));
		})
		.reduce(BigDecimal.ZERO, BigDecimal::add);
		if ( orderTotal.compareTo(BigDecimal.ZERO)<=0 ) {
			return null;
		}
		
		// Actions apply in list order. Each percentage discount is taken on what remains after the
		// deductions and discounts already counted, so moving a deduction after a discount changes
		// the result.
		for ( Action action : getActions() ) {
			// 凭券减免的现金部分
			if ( action instanceof DeductionAction ) {
				DeductionAction da = (DeductionAction)action;
				discount = discount.add(da.getTotal());
				
				descs.add(action.getDescription());
			}
			// 折扣
			else if ( action instanceof DiscountAction ) {
				DiscountAction da = (DiscountAction)action;
				
				// The discounted share is (NO_DISCOUNT_RATE − rate) / NO_DISCOUNT_RATE of the
				// remaining amount, rounded half-down to cents; for example, a remaining 80 with a
				// rate at 80% of the constant gives 80 × 0.2 = 16.00.
				BigDecimal daTotal = orderTotal.subtract(discount)
						.multiply( BigDecimal.valueOf(DiscountAction.NO_DISCOUNT_RATE).subtract( da.getTotal() ) )
						.divide( BigDecimal.valueOf(DiscountAction.NO_DISCOUNT_RATE) )
						.setScale(2, RoundingMode.HALF_DOWN);
				// A rate above the constant would make the share negative, so the share is clamped
				// to zero and a discount never adds to the bill.
				if ( daTotal.compareTo(BigDecimal.ZERO)<=0 ) {
					daTotal = BigDecimal.ZERO;
				}
				discount = discount.add(daTotal);
				
				descs.add(action.getDescription());
			}
			// 菜品阶梯折扣
			else if ( action instanceof GoodsDiscountAction ) {
				GoodsDiscountAction gda = (GoodsDiscountAction)action;
				
				for ( OrderBillGoodsDetail detail : goodsDetails ) {
					discount = discount.add( this.calcGoodsDiscount(detail, gda) );
				}
				
				descs.add(action.getDescription());
			}
		};
		// The total is truncated down to cents, and a result of zero yields null, so callers see
		// no cash discount at all.
		discount = discount.setScale(2, RoundingMode.FLOOR);
		if ( discount.compareTo(BigDecimal.ZERO)<=0 ) {
			return null;
		}
		CashDiscountResult cashDiscountResult = new CashDiscountResult()
				.setDiscount(discount)
				.setDescription(Joiner.on(";").join(descs));
		return cashDiscountResult;
	}

	@SuppressWarnings("unchecked")
	@Override
	public BigDecimal getCouponDiscount(DiscountCouponActivity couponActivity) {
		Assert.notNull(couponActivity.getActivityId(), "券活动标识不能为空");
		Assert.notNull(couponActivity.getDiscountRate(), "折扣券的折扣比率不能为空");

		boolean allDiscount = couponActivity.isDiscountAllProducts();
		List<OrderBillGoodsDetail> goodsDetails = (List) getContext().get("orderDtls");
		if ( goodsDetails==null || goodsDetails.isEmpty() ) {
			return BigDecimal.ZERO;
		}
		
		BigDecimal total = BigDecimal.ZERO;
		List<UseCouponAction> useCouponActions = this.getActions(UseCouponAction.class);
		// Only the first use-coupon action whose activity matches is evaluated; the break after
		// the inner loop stops there even if that action matched no dish.
		for ( UseCouponAction useCouponAction : useCouponActions ) {
			// 该券不一定适用于此单（单独针对指定菜品）
			if ( !Objects.equals(useCouponAction.getActivity().getUuid(), couponActivity.getActivityId()) ) {
				continue;
			}
			// 计算折扣菜品总价
			for ( OrderBillGoodsDetail goods : goodsDetails ) {
				// A null or empty goods range means the coupon covers every dish; otherwise the
				// dish uuid, as a string, must be listed.
				if ( (useCouponAction.getGoodsRange()==null || useCouponAction.getGoodsRange().isEmpty()) 
						|| useCouponAction.getGoodsRange().contains(goods.getGoods().getUuid().toString()) ) {
					// Without the all-products flag, the coupon covers one portion of the first
					// matching dish only: a rate of 0.8 on a price of 30 returns 6.00 whatever the
					// count. With the flag, each matching line adds (1 − rate) × price × count,
					// unrounded.
					if ( !allDiscount ) {
						// 本券仅适用于此一份菜品
						return BigDecimal.ONE.subtract(couponActivity.getDiscountRate())
								.multiply( goods.getPrice() )
								.setScale(2, RoundingMode.HALF_UP);
					}
					else {
						// 累加
						BigDecimal discount = BigDecimal.ONE.subtract(couponActivity.getDiscountRate())
								.multiply( goods.getPrice() )
								.multiply( new BigDecimal(goods.getCount()) );
						total = total.add(discount);
					}
				}
			}
			break;
		}
		return total;
	}
	
	@Override
	public boolean canUseCoupon(@NonNull Long couponActivityId) {
		return this.getUseCouponAction(couponActivityId)!=null;
	}

	@Override
	public UseCouponAction getUseCouponAction(@NonNull Long couponActivityId) {
		List<UseCouponAction> useCouponActions = this.getActions(UseCouponAction.class);
		for ( UseCouponAction action : useCouponActions ) {
			// The activity uuid is compared with the id's decimal string and the first match wins;
			// actions without an activity are skipped.
			if ( action.getActivity()!=null && Objects.equals(action.getActivity().getUuid(), couponActivityId.toString()) ) {
				return action;
			}
		}
		return null;
	}

	private BigDecimal calcGoodsDiscount(OrderBillGoodsDetail detail, GoodsDiscountAction gda) {
		BigDecimal discount = BigDecimal.ZERO;

		// 此券不适用于此菜品，无需计算订单的优惠
		Set<String> goodsIds = gda.getGoodsRange();
		// Here a null range means every dish qualifies and an empty set means none does; otherwise
		// the dish uuid must be in the set.
		if ( goodsIds!=null ) {
			if ( goodsIds.isEmpty() ) {
				return discount;
			}
			else if ( !goodsIds.contains(detail.getGoods().getUuid()) ) {
				return discount;
			}
		}
				
		// Each portion gets its own rate from the count tier it falls in, so for a count of 3 the
		// rates for portions 1, 2 and 3 are each applied to the unit price and summed.
		for ( int i=0; i<detail.getCount(); i++ ) {
			// 本商品第i份的折扣比率
			int rate = gda.getDiscountRateByGoodsCount( i+1 );
			BigDecimal t = BigDecimal.valueOf(DiscountAction.NO_DISCOUNT_RATE-rate)
					.divide( BigDecimal.valueOf(DiscountAction.NO_DISCOUNT_RATE) )
					.multiply( detail.getPrice() );
			discount = discount.add(t);
		}
		return discount;
	}

}
