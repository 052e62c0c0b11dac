package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.service.bean.ActionResult;
import com.talromex.experiment.promotion.service.bean.ActionResultFilter;

/**
 * 行动结果相关的服务。
 *
 */
public interface PromotionResultService {

	/**
	 * 保存行动结算结果。
	 *
	 * @param result 行动结算信息。
	 */
	void saveActionResult(ActionResult result);

	/**
	 * 查询指定的会员参与指定的活动的次数。包括参赛和中奖的。
	 *
	 * @param filter 行动结果过滤器。
	 * @return 参与的次数。
	 */
	Integer getActionCount(ActionResultFilter filter);

}
