/*
 * Passes the context and actions list to the next filter; each filter calls it to continue the
 * pipeline.
 */
package com.talromex.experiment.promotion.engine.filter;

import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;

import java.util.List;

public interface ActionFilterChain {
	
	/**
	 * 
	 * @param context
	 * @param actions
	 */
    public void doFilter(Context context, List<Action> actions);
    
}
