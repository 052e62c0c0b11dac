package com.talromex.experiment.promotion.engine.constraint;

import com.talromex.experiment.promotion.engine.filter.ActionFilter;

/** 
 * TODO: 发放对象, 随机/比例发放等;
 *
 */
public interface ConstraintsResolver extends ActionFilter {

}
