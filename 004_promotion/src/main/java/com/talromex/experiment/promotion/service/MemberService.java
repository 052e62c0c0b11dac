package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.common.UCN;

import java.util.List;

/**
 * 会员服务
 */
public interface MemberService {
	/**
	 * 获取会员等级列表
	 * 
	 * @return
	 */
	List<UCN> getGrades();

}
