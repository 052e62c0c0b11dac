/*
 * Runs promotion bills against an order context. execute first calls the listeners' beforeProcess.
 * For each non-null bill, calculate checks the precondition through accept, collects actions from
 * its if-then and case expressions, and reports the result to onProcess. The actions and the bills
 * that gave any are then stored in the context, afterProcess runs, and the result builder reads
 * the context. accept sends each condition to the first calculator bean that supports it, and that
 * list is found lazily in the application context.
 */
package com.talromex.experiment.promotion.engine.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.Caculator;
import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.engine.IsCaculator;
import com.talromex.experiment.promotion.engine.PromotionBillCalcResult;
import com.talromex.experiment.promotion.engine.PromotionEngine;
import com.talromex.experiment.promotion.engine.listener.ProcessListenerRepository;
import com.talromex.experiment.promotion.engine.result.PromotionResult;
import com.talromex.experiment.promotion.engine.result.PromotionResultBuilder;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.PromotionException;
import com.talromex.experiment.promotion.model.action.AbstractAction;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.GoodsRangeAction;
import com.talromex.experiment.promotion.model.condition.Condition;
import com.talromex.experiment.promotion.model.condition.GoodsRange;
import com.talromex.experiment.promotion.model.condition.Logical;
import com.talromex.experiment.promotion.model.exp.CaseExpression;
import com.talromex.experiment.promotion.model.exp.Expression;
import com.talromex.experiment.promotion.model.exp.IfThenExpression;
import com.talromex.experiment.promotion.service.bean.OrderBill;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * The promotion engine: conditions go to the {@link IsCaculator} beans, bills give actions, the
 * process listeners resolve conflicts, constraints and ignored actions, and the
 * {@link PromotionResultBuilder} bean builds the result.
 */
public class DefaultPromotionEngine implements PromotionEngine {
	private static final Logger log = LoggerFactory.getLogger(DefaultPromotionEngine.class);

	/**
	 * The calculators are looked up when first used: CompositeCaculator needs the engine back.
	 */
	@Autowired
	private ApplicationContext applicationContext;
	@Autowired
	private ProcessListenerRepository listeners;
	@Autowired
	private PromotionResultBuilder resultBuilder;

	/**
	 * Filled on first use and then reused; volatile so other threads see the finished list. Two
	 * threads racing may each build it, and the last write wins.
	 */
	private volatile List<Caculator<Condition>> caculators;

	@Override
	public ConditionCalcResult accept(Condition condition, Context context) {
		// A missing condition counts as met, so a bill without a precondition passes that check.
		if (condition == null) {
			return ConditionCalcResult.accept();
		}
		// The first supporting calculator wins, in the order the bean lookup returned them.
		for (Caculator<Condition> caculator : getCaculators()) {
			if (caculator.support(condition)) {
				return caculator.accept(condition, context);
			}
		}
		// An unsupported type is refused rather than thrown, so the bill is simply rejected.
		return ConditionCalcResult.refuse("不支持的条件: " + condition.getType());
	}

	@Override
	public PromotionResult execute(Context context, PromotionBill... bills) throws PromotionException {
		// Thrown before the try, so this message reaches the caller unwrapped.
		if (context == null) {
			throw new PromotionException("促销计算上下文不能为空");
		}
		// Null varargs become an empty array so the listeners and the loop always get an array.
		PromotionBill[] all = bills == null ? new PromotionBill[0] : bills;
		try {
			listeners.beforeProcess(context, all);
			List<Action> actions = Lists.newArrayList();
			// A linked set keeps the bills in first-seen order. A bill passed twice is calculated
			// twice and its actions are added each time, but the set holds it once.
			Set<PromotionBill> effectiveBills = Sets.newLinkedHashSet();
			for (PromotionBill bill : all) {
				if (bill == null) {
					continue;
				}
				// calculate catches its own exceptions, so a failing bill comes back refused and
				// the loop goes on to the next bill.
				PromotionBillCalcResult result = calculate(bill, context);
				listeners.onProcess(context, result);
				// Only bills that produced at least one action count as effective.
				if (result.getActions() != null && !result.getActions().isEmpty()) {
					actions.addAll(result.getActions());
					effectiveBills.add(bill);
				}
			}
			// Stored before afterProcess so the listeners work on these collections, and the
			// builder reads what they leave.
			context.setActions(actions);
			context.setEffectiveBills(effectiveBills);
			listeners.afterProcess(context, all);
			return resultBuilder.create(context);
		} catch (Exception e) {
			// Any failure in the listeners, the calculation or the builder ends up here, with its
			// message appended to the prefix.
			throw new PromotionException("促销计算失败: " + e.getMessage(), e);
		}
	}

	@Override
	public PromotionResult execute(OrderBill orderBill, PromotionBill... bills) throws PromotionException {
		return execute(new Context(orderBill), bills);
	}

	/**
	 * Matches by id when the action has one, else by equals.
	 */
	@Override
	public boolean containsAction(Context context, Action action, PromotionBill... bills) throws PromotionException {
		if (action == null) {
			return false;
		}
		// Runs the whole engine, so an action the listeners drop is not contained. An action with
		// id 7 matches any result action with id 7, even a different instance; without an id it
		// needs the same instance or equals.
		return execute(context, bills).getActions().stream().anyMatch(a -> a == action
				|| (action.getId() != null ? Objects.equals(action.getId(), a.getId()) : action.equals(a)));
	}

	@Override
	public boolean containsAction(OrderBill orderBill, Action action, PromotionBill... bills) throws PromotionException {
		return containsAction(new Context(orderBill), action, bills);
	}

	/**
	 * One bill: its precondition, then each expression. A failing bill is refused with its
	 * exception and the others still run.
	 */
	protected PromotionBillCalcResult calculate(PromotionBill bill, Context context) {
		// Starts with an empty mutable list that apply appends to.
		PromotionBillCalcResult result = new PromotionBillCalcResult(bill).setActions(Lists.newArrayList());
		try {
			// This result is merged into every expression's condition in apply, so each if-then
			// needs both to be accepted.
			ConditionCalcResult pre = accept(bill.getPrecondition(), context);
			if (!pre.isAccept()) {
				return result.setRejectedReason(pre.getReason());
			}
			// No expressions: the bill is accepted but gives no actions.
			if (bill.getExps() == null) {
				return result;
			}
			for (Expression exp : bill.getExps()) {
				if (exp instanceof IfThenExpression) {
					apply((IfThenExpression) exp, pre, bill, context, result.getActions());
				} else if (exp instanceof CaseExpression && ((CaseExpression) exp).getCases() != null) {
					for (IfThenExpression c : ((CaseExpression) exp).getCases()) {
						if (apply(c, pre, bill, context, result.getActions())) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// On failure the actions are replaced by an empty list, so actions already added by
			// earlier expressions of this bill are dropped too.
			log.warn("促销单{}计算失败", bill.getId(), e);
			result.setActions(Lists.newArrayList()).setException(e).setRejectedReason(e.getMessage());
		}
		return result;
	}

	/**
	 * Adds the if-then's actions when its condition (with the precondition) is accepted; each
	 * takes the accepted goods range and the bill.
	 */
	private boolean apply(IfThenExpression exp, ConditionCalcResult pre, PromotionBill bill, Context context,
			List<Action> actions) {
		// A null case entry is skipped, and the case loop goes on to the next one.
		if (exp == null) {
			return false;
		}
		// Merged with and, so both the precondition and this condition must hold.
		ConditionCalcResult cr = pre.merge(accept(exp.getCondition(), context), Logical.and);
		if (!cr.isAccept()) {
			return false;
		}
		if (exp.getActions() != null) {
			for (Action action : exp.getActions()) {
				// Each action gets its own copy of the accepted range, so a later change to one
				// doesn't touch the others; a null range stays null.
				if (action instanceof GoodsRangeAction) {
					((GoodsRangeAction) action).setGoodsRange(cr.getGoodsRange() == null ? null : new GoodsRange(cr.getGoodsRange()));
				}
				// The bill id is stored as a string, or null when the bill has none.
				if (action instanceof AbstractAction) {
					((AbstractAction) action).setPromotionBill(bill.getId() == null ? null : bill.getId().toString());
				}
				// The bill's own action instances are changed and added, not copies, so running
				// the bill again overwrites the range and bill set here.
				actions.add(action);
			}
		}
		// True tells the case loop in calculate to stop.
		return true;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<Caculator<Condition>> getCaculators() {
		if (caculators == null) {
			List<Caculator<Condition>> found = Lists.newArrayList();
			// Only beans marked with IsCaculator that also implement Caculator are kept; other
			// marked beans are ignored.
			for (Object bean : applicationContext.getBeansWithAnnotation(IsCaculator.class).values()) {
				if (bean instanceof Caculator) {
					found.add((Caculator) bean);
				}
			}
			caculators = found;
		}
		return caculators;
	}
}
