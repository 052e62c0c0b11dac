/*
 * Serializable filter that turns itself into a MyBatis-Plus Wrapper condition for entity type T.
 */
package com.talromex.experiment.commons.rest;

import com.baomidou.mybatisplus.core.conditions.Wrapper;

import java.io.Serializable;

public interface QueryFilter<T> extends Serializable {
	/**
	 * 构建数据库查询条件。
	 * 
	 * @return 新构建的查询条件对象
	 */
	Wrapper<T> buildConditions();
}
