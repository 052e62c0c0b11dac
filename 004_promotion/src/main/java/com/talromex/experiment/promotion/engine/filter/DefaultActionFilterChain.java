/*
 * Walks FILTERS by an index advanced on each call, handing each filter itself as the chain and
 * returning after the last one; the index is never reset, so an instance serves one pass.
 */
package com.talromex.experiment.promotion.engine.filter;

import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;

import java.util.List;

public class DefaultActionFilterChain implements ActionFilterChain {
	private int position = 0;
	
	@Override
	public void doFilter(Context context, List<Action> actions) {
		if (position >= ActionFilterChainRepository.FILTERS.size()) {
			return;
		}
		
		ActionFilter filter = ActionFilterChainRepository.FILTERS.get(position ++);
		filter.doFilter(context, actions, this);
	}
}
