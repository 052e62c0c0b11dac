/*
 * Starts the promotion application in a Spring context without a web server. It reads bills and an
 * order from the two JSON files named in the arguments and pushes each bill through save, submit
 * and generatedPromotion. It then fetches the bills in force for the first bill's tenant and runs
 * PromotionEngine on the order against them, printing the actions, discounts and promotions. Last,
 * it hands the engine's result to ActionAutoExecutor and prints each ActionResult it returns. The
 * try-with-resources closes the context, and with it its beans, when main ends or throws.
 */
package com.talromex.experiment.examples.promotion;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.talromex.experiment.promotion.PromotionApplication;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.bill.service.PromotionBillService;
import com.talromex.experiment.promotion.engine.PromotionEngine;
import com.talromex.experiment.promotion.engine.result.PromotionResult;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.service.bean.ActionResult;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.talromex.experiment.promotion.support.ActionAutoExecutor;

import java.io.File;
import java.util.List;

import org.springframework.boot.Banner;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The host's part of a promotion: stores the bills (the API's JSON) and brings them into force,
 * runs the engine on an order (JSON) against the bills in force, prints the result, then carries
 * out its actions and prints what was recorded. Arguments: the bills file and the order file.
 */
public class PromotionExample {

	public static void main(String[] args) throws Exception {
		try (ConfigurableApplicationContext app = new SpringApplicationBuilder(PromotionApplication.class)
				.web(WebApplicationType.NONE).bannerMode(Banner.Mode.OFF).run()) {
			// The context's own mapper is used, so the files are read and the results printed with
			// the application's Jackson settings.
			ObjectMapper mapper = app.getBean(ObjectMapper.class);
			ObjectWriter out = mapper.writerWithDefaultPrettyPrinter();
			PromotionBill[] bills = mapper.readValue(new File(args[0]), PromotionBill[].class);
			OrderBill order = mapper.readValue(new File(args[1]), OrderBill.class);

			PromotionBillService bills2 = app.getBean(PromotionBillService.class);
			// Each bill is saved, submitted and then brought into force, in that order, and each
			// call takes the id that save returned.
			for (PromotionBill bill : bills) {
				Long id = bills2.save(bill);
				bills2.submit(id);
				bills2.generatedPromotion(id);
			}
			// Only the first bill's tenant is asked for, so an empty bills file fails here with
			// ArrayIndexOutOfBoundsException.
			List<PromotionBill> effective = bills2.getEffectiveBills(bills[0].getTenantId());
			System.out.println(effective.size() + " bills in force for tenant " + bills[0].getTenantId());

			PromotionResult result = app.getBean(PromotionEngine.class).execute(order, effective.toArray(new PromotionBill[0]));
			System.out.println("Actions:");
			for (Action action : result.getActions()) {
				System.out.println("  " + action.getType() + " (bill " + action.getPromotionBill() + "): " + action.getDescription());
			}
			System.out.println("Discounts: " + out.writeValueAsString(result.getDiscounts()));
			System.out.println("Promotions: " + out.writeValueAsString(result.getPromotions()));

			// The executor takes the whole engine result and gives back what the host recorded for
			// its actions.
			List<ActionResult> done = app.getBean(ActionAutoExecutor.class).execute(result);
			System.out.println("Recorded by the host:");
			for (ActionResult r : done) {
				System.out.println("  " + r.getActionName() + ": member " + r.getMemberId() + ", coupon " + r.getCouponNum()
						+ ", score " + r.getScore() + ", flow " + r.getScoreFlowNo());
			}
		}
	}
}
