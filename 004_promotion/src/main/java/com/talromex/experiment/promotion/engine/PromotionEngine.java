package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.result.PromotionResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.PromotionException;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.condition.Condition;
import com.talromex.experiment.promotion.service.bean.OrderBill;

/**
 * Each operation has two overloads: one takes a ready Context, the other an OrderBill. Bills are
 * varargs, so a caller may pass none, one or an array.
 */
public interface PromotionEngine {

	/**
	 * Just evaluates the condition with the only promotion context.
	 * 
	 * @param condition
	 *            Promotion Condition.
	 * @param context
	 *            Promotion Context.
	 * @return Promotion Condition Caculation Result.
	 */
	public ConditionCalcResult accept(Condition condition, Context context);

	/**
	 * Exectute Promotion Bill List.
	 * 
	 * @param context
	 *            Promotion Context.
	 * @param bills
	 *            Promotion Bill List.
	 * @return Promotion Result.
	 * @throws PromotionException
	 *             If something goes wrong.
	 */
	public PromotionResult execute(Context context, PromotionBill... bills)
			throws PromotionException;

	/**
	 * Exectute Promotion Bill List.
	 * 
	 * @param orderBill
	 *            Order Bill.
	 * @param bills
	 *            Promotion Bill List.
	 * @return Promotion Result.
	 * @throws PromotionException
	 *             If something goes wrong.
	 */
	public PromotionResult execute(OrderBill orderBill,
			PromotionBill... bills) throws PromotionException;

	/**
	 * Checks for the given action across the bills, with the same Context or OrderBill split as
	 * execute. Failures are thrown as PromotionException.
	 */
	public boolean containsAction(Context context, Action action,
			PromotionBill... bills) throws PromotionException;

	public boolean containsAction(OrderBill orderBill, Action action,
			PromotionBill... bills) throws PromotionException;
}
