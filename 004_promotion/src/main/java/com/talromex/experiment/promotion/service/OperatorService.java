package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.service.bean.Operator;

/**
 * 操作员服务
 */
public interface OperatorService {

	/**
	 * 获取当前操作员信息
	 * 
	 * @return
	 */
	Operator getCurrentOperator();
}
