package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.common.UCN;

import java.util.List;

/**
 * 会员相关的服务。
 *
 */
public interface PromotionMemberService {

	/**
	 * 查询系统中所有的会员等第。
	 *
	 * @return 会员等级清单。
	 */
	List<UCN> getGrades();

}
