/*
 * Builds one unconditional bill with a grant of two coupons, a fixed score, a score multiplier and
 * a prize, runs it through the engine, then hands the result to ActionAutoExecutor. The mocked
 * host services return coupon numbers and score flow numbers, and the test checks that the
 * executor calls each service, saves one ActionResult per coupon made plus one per other action,
 * and returns the same records it saved, each tagged with the bill, order and member ids.
 */
package com.talromex.experiment.promotion.support;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.EngineTestSupport;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.PrizeAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.service.bean.ActionResult;
import com.talromex.experiment.promotion.service.bean.CouponActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * P6: a result's coupon, score and prize actions carried out and recorded.
 */
class ActionAutoExecutorTest extends EngineTestSupport {

	/**
	 * Autowired from the shared test context, so its calls reach the same mocks the test stubs and
	 * verifies.
	 */
	@Autowired
	private ActionAutoExecutor executor;

	@Test
	void couponScoreAndPrizeCarriedOutAndRecorded() throws Exception {
		CouponAction coupon = action(new CouponAction(), 31);
		coupon.setActivity(new CouponActivity().setUuid("act9").setName("gift").setSource("shop"));
		coupon.setCount(2);
		ScoreAction score = action(new ScoreAction(), 32);
		score.setTotal(dec("100"));
		NScoreAction times = action(new NScoreAction(), 33);
		times.setTotal(dec("3"));
		PrizeAction prize = action(new PrizeAction(), 34);
		PromotionBill bill = new PromotionBill();
		bill.setId(7L);
		bill.setExps(Arrays.asList(ifThen(null, coupon, score, times, prize)));
		// Two coupon numbers for a count of 2; each becomes its own saved result.
		when(couponService.makeAndAssignCoupon(order, coupon)).thenReturn(Arrays.asList("n1", "n2"));
		when(scoreService.adjustScore(order, score)).thenReturn("f1");
		// The multiplier's call carries the member id "m1" from the order's consumer; the amount
		// is left to any() here and checked exactly by the verify below.
		when(scoreService.adjustScore(eq(order), eq("m1"), any(), eq(times))).thenReturn("f2");

		List<ActionResult> done = executor.execute(engine.execute(order, bill));

		verify(prizeService).givePrize(order, prize);
		// Mockito compares raw arguments with equals, and BigDecimal equals counts scale, so the
		// amount must arrive as 200.00 with two decimals.
		verify(scoreService).adjustScore(order, "m1", dec("200.00"), times);
		ArgumentCaptor<ActionResult> saved = ArgumentCaptor.forClass(ActionResult.class);
		// Five saves: two coupons, the score, the multiplier and the prize.
		verify(resultService, times(5)).saveActionResult(saved.capture());
		// isEqualTo(done) ties the returned list to the saved records in the same order; the tuple
		// check then ignores order.
		assertThat(saved.getAllValues()).isEqualTo(done).extracting(ActionResult::getActionId, ActionResult::getCouponNum,
				ActionResult::getCouponActivityId, ActionResult::getScore, ActionResult::getScoreFlowNo)
				.containsExactlyInAnyOrder(tuple(31L, "n1", "act9", null, null), tuple(31L, "n2", "act9", null, null),
						tuple(32L, null, null, dec("100"), "f1"), tuple(33L, null, null, dec("200.00"), "f2"),
						tuple(34L, null, null, null, null));
		assertThat(done).allSatisfy(r -> {
			// Bill id 7 appears as the string "7"; the order id and member id come from the base
			// order.
			assertThat(r.getPromBillNum()).isEqualTo("7");
			assertThat(r.getBizBillId()).isEqualTo("o1");
			assertThat(r.getMemberId()).isEqualTo("m1");
		});
	}
}
