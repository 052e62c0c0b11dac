/*
 * Records action results and counts stored results that match a filter on action, member and
 * transaction date.
 */
package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.service.bean.ActionResult;
import com.talromex.experiment.promotion.service.bean.ActionResultFilter;

public interface PromotionActionResultService {
	public void saveActionResult(ActionResult result);
	
	public Integer getActionCount(ActionResultFilter filter);
}
