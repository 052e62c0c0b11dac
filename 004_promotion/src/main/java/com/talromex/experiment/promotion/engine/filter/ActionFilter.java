/*
 * One step of the action pipeline: it may change the actions list, and later filters run only if
 * it calls chain.doFilter.
 */
package com.talromex.experiment.promotion.engine.filter;

import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;

import java.util.List;

public interface ActionFilter {

	
	/**
	 * 
	 * @param context
	 * @param actions
	 * @param chain
	 */
	public void doFilter(Context context, List<Action> actions, ActionFilterChain chain);

}
