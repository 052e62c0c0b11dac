/*
 * Gives the engine tests a Spring context holding the promotion calculators, the listeners and
 * PromotionConfig, with the five host services replaced by Mockito mocks, so the real
 * PromotionEngine runs against canned answers. Before each test, order() stubs the shipment types
 * of the two goods codes and a zero action count, then builds a fresh two-line order that
 * subclasses edit before calling the engine. The static helpers build the conditions, if-then
 * expressions and numbered actions those tests feed in. A stub a subclass test makes later with a
 * narrower matcher takes precedence over the broad ones set here.
 */
package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.config.PromotionConfig;
import com.talromex.experiment.promotion.model.action.AbstractAction;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.condition.Condition;
import com.talromex.experiment.promotion.model.condition.goods.ShipmentTypeCondition;
import com.talromex.experiment.promotion.model.exp.IfThenExpression;
import com.talromex.experiment.promotion.service.PromotionCouponService;
import com.talromex.experiment.promotion.service.PromotionGoodsService;
import com.talromex.experiment.promotion.service.PromotionPrizeService;
import com.talromex.experiment.promotion.service.PromotionResultService;
import com.talromex.experiment.promotion.service.PromotionScoreService;
import com.talromex.experiment.promotion.service.bean.Goods;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.talromex.experiment.promotion.service.bean.SimpleOrderBillGoodsDetail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static org.mockito.Mockito.when;

/**
 * The engine's beans as the app joins them (calculators, listeners, PromotionConfig), with the
 * host's services mocked; an order of goods A (100 x 2, ships SELF) and B (50 x 2, EXPRESS).
 */
@SpringJUnitConfig(EngineTestSupport.Config.class)
public abstract class EngineTestSupport {

	@Configuration
	@ComponentScan({ "com.talromex.experiment.promotion.engine.calculator", "com.talromex.experiment.promotion.engine.listener" })
	@Import(PromotionConfig.class)
	static class Config {
	}

	@MockBean
	protected PromotionCouponService couponService;
	@MockBean
	protected PromotionScoreService scoreService;
	@MockBean
	protected PromotionGoodsService goodsService;
	@MockBean
	protected PromotionResultService resultService;
	@MockBean
	protected PromotionPrizeService prizeService;
	/**
	 * Wired from the same context, so the engine works against the mocked services above.
	 */
	@Autowired
	protected PromotionEngine engine;

	/**
	 * Rebuilt before every test, so edits a test makes to it do not carry over to the next.
	 */
	protected OrderBill order;

	@BeforeEach
	void order() {
		// Shipment type is looked up by goods code: "A-SELF" ships SELF and "B-EXPRESS" ships
		// EXPRESS, which is what the ship(...) conditions filter on.
		when(goodsService.getShipmentType("A-SELF")).thenReturn(Arrays.asList("SELF"));
		when(goodsService.getShipmentType("B-EXPRESS")).thenReturn(Arrays.asList("EXPRESS"));
		// Any action-count query answers 0, so no action starts at its limit; a test can stub a
		// narrower matcher after this to mark one action as used up.
		when(resultService.getActionCount(org.mockito.ArgumentMatchers.any())).thenReturn(0);
		// The total of 300 matches the lines: A 100 x 2 = 200 plus B 50 x 2 = 100.
		order = new OrderBill().setId("o1").setConsumer(new UCN("m1", "13800000000", "member"))
				.setGoodsDetails(Arrays.asList(line("A", "A-SELF", 100), line("B", "B-EXPRESS", 50)))
				.setOrderTotal(new BigDecimal("300"));
	}

	/**
	 * The uuid also serves as the goods name; every line gets the same count of 2.
	 */
	protected static SimpleOrderBillGoodsDetail line(String uuid, String code, int price) {
		SimpleOrderBillGoodsDetail d = new SimpleOrderBillGoodsDetail();
		d.setGoods(new Goods(uuid, code, uuid));
		d.setPrice(BigDecimal.valueOf(price));
		d.setCount(BigDecimal.valueOf(2));
		return d;
	}

	protected static ShipmentTypeCondition ship(String type) {
		// "ALL" maps to the condition's any-shipment constant; any other type becomes a UCN with
		// the type in all three parts.
		return new ShipmentTypeCondition("ALL".equals(type) ? ShipmentTypeCondition.ANY_SHIPMENT_TYPE : new UCN(type, type, type));
	}

	protected static IfThenExpression ifThen(Condition condition, Action... actions) {
		IfThenExpression exp = new IfThenExpression();
		exp.setCondition(condition);
		exp.setActions(Arrays.asList(actions));
		return exp;
	}

	/**
	 * The description is the type followed by the id, e.g. type + "11", and the same object is
	 * returned so it can be built in one assignment.
	 */
	protected static <T extends AbstractAction> T action(T action, long id) {
		action.setId(id);
		action.setDescription(action.getType() + id);
		return action;
	}

	protected static BigDecimal dec(String value) {
		return new BigDecimal(value);
	}

	/**
	 * Keeps the order of the given list, so it can back ordered assertions on types.
	 */
	protected static List<String> types(List<Action> actions) {
		return actions.stream().map(Action::getType).collect(java.util.stream.Collectors.toList());
	}
}
