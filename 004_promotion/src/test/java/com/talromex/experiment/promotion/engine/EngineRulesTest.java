/*
 * Pins the engine behaviour the P4 tests rely on, using the order and helpers of
 * EngineTestSupport. Condition results carry the range of goods lines they accept, and and/or
 * composites intersect or unite those ranges. A case expression takes only its first accepted
 * branch, a line can opt out of an action type, a discount coupon spreads over the whole order,
 * coupon gifts of one activity merge, and a bill round-trips through Jackson by its type names.
 */
package com.talromex.experiment.promotion.engine;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.result.PromotionResult;
import com.talromex.experiment.promotion.engine.result.UsedCoupon;
import com.talromex.experiment.promotion.engine.result.promotion.CouponPromotion;
import com.talromex.experiment.promotion.engine.result.promotion.Promotions;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.model.action.DeductionAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.model.action.UseCouponAction;
import com.talromex.experiment.promotion.model.condition.CompositeCondition;
import com.talromex.experiment.promotion.model.condition.Logical;
import com.talromex.experiment.promotion.model.condition.StoreCondition;
import com.talromex.experiment.promotion.model.exp.CaseExpression;
import com.talromex.experiment.promotion.service.bean.CouponActivity;
import com.talromex.experiment.promotion.service.bean.SimpleOrderBillGoodsDetail;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The rules P4 rests on: composite and/or, shipment type, case expressions, ignored actions,
 * unsupported conditions, an order-wide coupon, coupons given for one activity, the bill as JSON.
 */
class EngineRulesTest extends EngineTestSupport {

	/**
	 * In the shared order line A matches SELF and line B EXPRESS; ALL accepts both lines, and a
	 * type no line has gives the refusal reason.
	 */
	@Test
	void shipmentTypeAndComposite() {
		Context context = new Context(order);
		assertThat(engine.accept(ship("SELF"), context).getGoodsRange()).containsExactly("A");
		assertThat(engine.accept(ship("ALL"), context).getGoodsRange()).containsExactly("A", "B");
		assertThat(engine.accept(ship("POST"), context).getReason()).isEqualTo("商品不是指定的配送方式");

		// or unites the ranges: SELF gives A and EXPRESS gives B, so together A and B; with POST
		// matching nothing, only B remains.
		assertThat(engine.accept(composite(Logical.or, ship("SELF"), ship("EXPRESS")), context).getGoodsRange())
				.containsExactlyInAnyOrder("A", "B");
		assertThat(engine.accept(composite(Logical.or, ship("POST"), ship("EXPRESS")), context).getGoodsRange())
				.containsExactly("B");
		// and intersects: ALL with SELF leaves A, while SELF with EXPRESS share no line, so the
		// composite fails.
		assertThat(engine.accept(composite(Logical.and, ship("ALL"), ship("SELF")), context).getGoodsRange())
				.containsExactly("A");
		ConditionCalcResult none = engine.accept(composite(Logical.and, ship("SELF"), ship("EXPRESS")), context);
		assertThat(none.isAccept()).isFalse();
		// A condition with no calculator refuses the whole composite, and the reason names its
		// type.
		ConditionCalcResult refused = engine.accept(composite(Logical.and, ship("SELF"), new StoreCondition()), context);
		assertThat(refused.isAccept()).isFalse();
		assertThat(refused.getReason()).isEqualTo("不支持的条件: storeCondition");
		// An and with no conditions is accepted.
		assertThat(engine.accept(composite(Logical.and), context).isAccept()).isTrue();
	}

	@Test
	void caseGivesFirstAcceptedAndPreconditionRefuses() throws Exception {
		// Three branches: POST matches no line, SELF matches A, and a null condition always
		// matches; only SELF's action appears, so the later unconditional branch is not also
		// taken.
		ScoreAction post = score(1, "1"), self = score(2, "2"), any = score(3, "3");
		CaseExpression cases = new CaseExpression();
		cases.setCases(Arrays.asList(ifThen(ship("POST"), post), ifThen(ship("SELF"), self), ifThen(null, any)));
		PromotionBill bill = new PromotionBill();
		bill.setId(5L);
		bill.setExps(Arrays.asList(cases));
		assertThat(engine.execute(order, bill).getActions()).containsExactly(self);

		// A failing precondition drops every expression: no actions, and the bill is not counted
		// effective.
		bill.setPrecondition(ship("POST"));
		PromotionResult result = engine.execute(order, bill);
		assertThat(result.getActions()).isEmpty();
		assertThat(result.getEffectiveBills()).isEmpty();
	}

	@Test
	void ignoredActionsDropped() throws Exception {
		((SimpleOrderBillGoodsDetail) order.getGoodsDetails().get(0)).setIgnoreActions(Arrays.asList(DeductionAction.CTYPE));
		DeductionAction onA = deduction(1), onAll = deduction(2);
		PromotionBill bill = new PromotionBill();
		// onA needs SELF, which only line A meets, so it is dropped; onAll still applies.
		bill.setExps(Arrays.asList(ifThen(ship("SELF"), onA), ifThen(null, onAll)));
		PromotionResult result = engine.execute(order, bill);
		assertThat(result.getActions()).containsExactly(onAll);
		// the ignoring line takes no share of the order-wide deduction
		assertThat(result.getDiscounts().getGoodsDiscountAmount("A")).isZero();
		// The whole deduction of 10 falls on line B.
		assertThat(result.getDiscounts().getGoodsDiscountAmount("B")).isEqualByComparingTo("10");
	}

	@Test
	void orderWideDiscountCoupon() throws Exception {
		// Coupon c2 is a 0.9-rate discount coupon of activity act2, and the bill holds an
		// unconditional use-coupon action for act2.
		order.setUsedCoupons(Arrays.asList("c2"));
		UsedCoupon rate = mock(UsedCoupon.class);
		when(rate.getCouponId()).thenReturn("c2");
		when(rate.getActivityId()).thenReturn("act2");
		when(rate.getType()).thenReturn("DISCOUNT");
		when(rate.getDiscountRate()).thenReturn(dec("0.9"));
		when(couponService.getUsedCoupon("c2")).thenReturn(rate);
		UseCouponAction use = action(new UseCouponAction(), 1);
		use.setActivity(new CouponActivity().setUuid("act2"));
		PromotionBill bill = new PromotionBill();
		bill.setExps(Arrays.asList(ifThen(null, use)));
		PromotionResult result = engine.execute(order, bill);
		// The order-wide 10% off comes to 30, of which 20 is assigned to line A.
		assertThat(result.getDiscounts().getCouponDiscountAmount("c2")).isEqualByComparingTo("30");
		assertThat(result.getDiscounts().getGoodsDiscountAmount("A")).isEqualByComparingTo("20");
	}

	@Test
	void couponsOfOneActivityAddUp() {
		// Two coupon actions of act1, one with count 2 and one with a null count, merge into one
		// entry of count 3, so a null count counts as 1.
		Promotions promotions = new Promotions();
		promotions.addCoupon(coupon(1, 2));
		promotions.addCoupon(coupon(2, null));
		assertThat(promotions.getCouponPromotions())
				.extracting(c -> c.getCoupon().getUuid(), CouponPromotion::getCount).containsExactly(tuple("act1", 3));
	}

	@Test
	void billReadsAndWritesAsJson() throws Exception {
		CaseExpression cases = new CaseExpression();
		cases.setCases(Arrays.asList(ifThen(composite(Logical.or, ship("SELF")), deduction(1))));
		PromotionBill bill = new PromotionBill();
		bill.setExps(Arrays.asList(cases, ifThen(null, score(2, "5"))));
		// A plain ObjectMapper rather than the application's, so the type names alone must carry
		// the subtypes.
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(bill);
		assertThat(json).contains("\"type\":\"caseExpression\"", "\"type\":\"compositeCondition\"", "\"type\":\"deductionAction\"");
		assertThat(mapper.readValue(json, PromotionBill.class)).isEqualTo(bill);
	}

	/**
	 * Builds a composite joining the given conditions with the given logical; an empty list is
	 * allowed.
	 */
	private static CompositeCondition composite(Logical logical, com.talromex.experiment.promotion.model.condition.Condition... conditions) {
		CompositeCondition c = new CompositeCondition();
		c.setLogical(logical);
		c.setConditions(Arrays.asList(conditions));
		return c;
	}

	/**
	 * A score action with the given id and total.
	 */
	private static ScoreAction score(long id, String total) {
		ScoreAction a = action(new ScoreAction(), id);
		a.setTotal(dec(total));
		return a;
	}

	/**
	 * A coupon action of activity act1 whose count may be null.
	 */
	private static CouponAction coupon(long id, Integer count) {
		CouponAction a = action(new CouponAction(), id);
		a.setActivity(new CouponActivity().setUuid("act1"));
		a.setCount(count);
		return a;
	}

	/**
	 * A deduction of 10 with the given id.
	 */
	private static DeductionAction deduction(long id) {
		DeductionAction a = action(new DeductionAction(), id);
		a.setTotal(dec("10"));
		return a;
	}
}
