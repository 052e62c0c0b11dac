/*
 * Common state for all actions. Lombok generates the getters the Action interface asks for and the
 * setters the engine uses. Subclasses add only their type constant and payload fields.
 */
package com.talromex.experiment.promotion.model.action;

import com.google.common.collect.Lists;
import com.talromex.experiment.promotion.model.condition.GoodsRange;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 动作基类
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public abstract class AbstractAction implements GoodsRangeAction {
	private static final long serialVersionUID = 3902186610624874405L;
	/**
	 * Priority of an action that sets none.
	 */
	public static final int DEFAULT_PRIORITY = 1;

	/**
	 * containsAction matches actions by this id when it is set.
	 */
	private Long id;
	/**
	 * Starts at DEFAULT_PRIORITY, so an unset priority is 1 rather than null.
	 */
	private Integer priority = DEFAULT_PRIORITY;
	/**
	 * Starts empty, so an action with no conflicts never returns null here unless it is set to
	 * null.
	 */
	private List<String> conflicts = Lists.newArrayList();
	private Constraints constraints;
	/**
	 * Set by the engine to a copy of the accepted goods range, or to null.
	 */
	private GoodsRange goodsRange;
	private String description;
	/**
	 * Set by the engine to the id of the bill that produced this action.
	 */
	private String promotionBill;
}
