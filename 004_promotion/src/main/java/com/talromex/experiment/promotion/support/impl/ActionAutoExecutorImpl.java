/*
 * Carries out the host-side actions of an engine result: for each action it calls the host's
 * coupon, score or prize service and builds an ActionResult for what was done, and after the loop
 * saves every record through the result service and returns them. Actions of any other kind are
 * passed over without a record. The four services are field-injected, so they are set only on an
 * instance created by Spring.
 */
package com.talromex.experiment.promotion.support.impl;

import com.google.common.collect.Lists;
import com.talromex.experiment.promotion.engine.result.PromotionResult;
import com.talromex.experiment.promotion.engine.result.promotion.ScorePromotion;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.PrizeAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.service.PromotionCouponService;
import com.talromex.experiment.promotion.service.PromotionPrizeService;
import com.talromex.experiment.promotion.service.PromotionResultService;
import com.talromex.experiment.promotion.service.PromotionScoreService;
import com.talromex.experiment.promotion.service.bean.ActionResult;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.talromex.experiment.promotion.service.bean.SimpleActionResult.ActionResultBuilder;
import com.talromex.experiment.promotion.support.ActionAutoExecutor;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Gives the coupons, adjusts the score and gives the prizes of a result through the host's
 * services, and records each as an ActionResult (which the constraints count).
 */
public class ActionAutoExecutorImpl implements ActionAutoExecutor {

	/**
	 * The host's services doing the actual work: coupons, score, prizes, and storage of the
	 * records.
	 */
	@Autowired
	private PromotionCouponService couponService;
	@Autowired
	private PromotionScoreService scoreService;
	@Autowired
	private PromotionPrizeService prizeService;
	@Autowired
	private PromotionResultService resultService;

	/**
	 * A coupon action is recorded once per coupon made; the score multiplier adds, once, the
	 * extra score over the original (the result's largest multiplier).
	 */
	@Override
	public List<ActionResult> execute(PromotionResult result) {
		OrderBill order = result.getContext().getOrder();
		List<ActionResult> done = Lists.newArrayList();
		// Set once a multiplier has been applied, so later NScoreActions in the same result are
		// skipped and the extra score is added at most once.
		boolean multiplied = false;
		for (Action action : result.getActions()) {
			if (action instanceof CouponAction) {
				CouponAction ca = (CouponAction) action;
				List<String> coupons = couponService.makeAndAssignCoupon(order, ca);
				// A null list from the coupon service counts as no coupons made; otherwise one
				// record per coupon number, so two coupons give two records.
				for (String couponNum : coupons == null ? Lists.<String>newArrayList() : coupons) {
					done.add(ActionResultBuilder.fromAction(order, ca, couponNum));
				}
			} else if (action instanceof ScoreAction) {
				ScoreAction sa = (ScoreAction) action;
				// The score adjustment's return value goes into the record built for this action.
				done.add(ActionResultBuilder.fromAction(order, sa, scoreService.adjustScore(order, sa)));
			} else if (action instanceof NScoreAction && !multiplied) {
				// extra is the difference between the result's score and its original score, for
				// example 30 minus 10 gives 20.
				ScorePromotion sp = result.getPromotions().getScorePromotion();
				NScoreAction na = (NScoreAction) action;
				BigDecimal extra = sp.getScore().subtract(sp.getOriginalScore());
				// Only an action whose total equals the result's getMulriple applies the extra
				// (compareTo, so 2 and 2.0 match), and only when extra is positive; a null total
				// is skipped.
				if (na.getTotal() != null && na.getTotal().compareTo(sp.getMulriple()) == 0 && extra.signum() > 0) {
					// The extra is credited to the member whose id is the consumer's uuid, and the
					// returned flow number is kept in the record.
					String flowNo = scoreService.adjustScore(order, order.getConsumer().getUuid(), extra, na);
					done.add(ActionResultBuilder.fromAction(order, na, extra, flowNo));
					multiplied = true;
				}
			} else if (action instanceof PrizeAction) {
				// The prize is given first, then recorded with no value beyond the order and the
				// action.
				prizeService.givePrize(order, (PrizeAction) action);
				done.add(ActionResultBuilder.fromAction(order, action));
			}
		}
		// Records are saved only after every action has run, in the order the actions produced
		// them.
		done.forEach(resultService::saveActionResult);
		return done;
	}
}
