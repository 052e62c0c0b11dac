package com.talromex.experiment.promotion.engine.conflict;

import com.talromex.experiment.promotion.engine.filter.ActionFilter;

/**
 * 解决促销冲突;
 * 
 */
public interface ConflictResolveStrategy extends ActionFilter {

	
	
	
}
