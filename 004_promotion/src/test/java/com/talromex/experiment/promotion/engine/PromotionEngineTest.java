/*
 * Runs two promotion bills through engine.execute on one order and checks which actions survive,
 * how the discounts split, and coupon use. The first bill, limited to SELF goods, holds a
 * deduction and a fixed score; the second, unconditional, holds coupon use, a score multiplier, a
 * discount that conflicts with deductions, and a coupon grant already at its limit. The assertions
 * pin the action order, the goods range and bill id written back onto the deduction, and per-goods
 * discount amounts, then reuse the same bills with containsAction.
 */
package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.result.PromotionResult;
import com.talromex.experiment.promotion.engine.result.UsedCoupon;
import com.talromex.experiment.promotion.engine.result.discount.Discounts;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.model.action.Constraints;
import com.talromex.experiment.promotion.model.action.DeductionAction;
import com.talromex.experiment.promotion.model.action.DiscountAction;
import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.model.action.UseCouponAction;
import com.talromex.experiment.promotion.service.bean.CouponActivity;
import com.talromex.experiment.promotion.service.bean.ActionResultFilter;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * P4: two bills on one order.
 */
class PromotionEngineTest extends EngineTestSupport {

	@Test
	void twoBillsOnOneOrder() throws Exception {
		// Manual discount 30 and used coupon c1 on the order; the coupon service answers c1 with a
		// mocked cash coupon of activity act1 worth 15.
		order.setManualDiscount(dec("30")).setUsedCoupons(Arrays.asList("c1"));
		UsedCoupon cash = mock(UsedCoupon.class);
		when(cash.getCouponId()).thenReturn("c1");
		when(cash.getActivityId()).thenReturn("act1");
		when(cash.getType()).thenReturn("CASH");
		when(cash.getDiscountAmount()).thenReturn(dec("15"));
		when(couponService.getUsedCoupon("c1")).thenReturn(cash);
		// the coupon action has been given once, its limit
		when(resultService.getActionCount(argThat((ActionResultFilter f) -> f != null && f.getActionId() == 24L))).thenReturn(1);

		DeductionAction deduction = action(new DeductionAction(), 11);
		deduction.setTotal(dec("20"));
		ScoreAction score = action(new ScoreAction(), 12);
		score.setTotal(dec("100"));
		// no priority: sorted as the default one
		score.setPriority(null);
		PromotionBill first = new PromotionBill();
		first.setId(1L);
		// The SELF condition matches only goods A, which is why the deduction's goods range ends
		// up as ["A"].
		first.setExps(Arrays.asList(ifThen(ship("SELF"), deduction, score)));

		UseCouponAction useCoupon = action(new UseCouponAction(), 21);
		// Activity act1 is the same as the mocked coupon's, which ties coupon c1 to this action.
		useCoupon.setActivity(new CouponActivity().setUuid("act1"));
		NScoreAction times = action(new NScoreAction(), 22);
		times.setTotal(dec("2"));
		DiscountAction discount = action(new DiscountAction(), 23);
		discount.setTotal(dec("90"));
		// Declaring a conflict with the deduction type means only one of the two can stay in the
		// result.
		discount.setConflicts(Arrays.asList(DeductionAction.CTYPE));
		CouponAction coupon = action(new CouponAction(), 24);
		Constraints limit = new Constraints();
		limit.setMaxTotalCount(1);
		coupon.setConstraints(limit);
		PromotionBill second = new PromotionBill();
		second.setId(2L);
		// A null condition makes this expression apply to the whole order.
		second.setExps(Arrays.asList(ifThen(null, useCoupon, times, discount, coupon)));

		PromotionResult result = engine.execute(order, first, second);

		// the discount loses to the deduction (default priorities), the coupon hit its limit
		assertThat(result.getActions()).containsExactly(score, times, deduction, useCoupon);
		assertThat(result.getEffectiveBills()).containsExactly(first, second);
		assertThat(deduction.getGoodsRange()).containsExactly("A");
		assertThat(deduction.getPromotionBill()).isEqualTo("1");
		Discounts d = result.getDiscounts();
		assertThat(d.getManualDiscount().getDiscount()).isEqualByComparingTo("30");
		assertThat(d.getCashDiscount().getDiscount()).isEqualByComparingTo("20");
		assertThat(d.getCouponDiscount().getCouponDiscountAmount("c1")).isEqualByComparingTo("15");
		// Total 65 = manual 30 + deduction 20 + coupon 15.
		assertThat(d.getTotalDiscount()).isEqualByComparingTo("65");
		// manual 20/10 by value, deduction 20 on A, coupon 15 by what is left: 160 to 90
		assertThat(d.getGoodsDiscountAmount("A")).isEqualByComparingTo("49.60");
		assertThat(d.getGoodsDiscountAmount("B")).isEqualByComparingTo("15.40");
		assertThat(result.getPromotions().getScorePromotion().getScore()).isEqualByComparingTo("200");
		assertThat(result.canUseCoupon(1L)).isFalse();
		// containsAction reruns the bills on the same order: the deduction is kept, the
		// conflicting discount is not.
		assertThat(engine.containsAction(order, deduction, first, second)).isTrue();
		assertThat(engine.containsAction(order, discount, first, second)).isFalse();
	}
}
