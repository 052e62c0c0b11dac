/*
 * Spring post-processor that appends every initialized bean implementing ActionFilter to the
 * static FILTERS list, whose order, set by bean initialization order, is the order the chain runs
 * filters.
 */
package com.talromex.experiment.promotion.engine.filter;

import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;

@Component
public class ActionFilterChainRepository implements BeanPostProcessor {

	public static final List<ActionFilter> FILTERS = Lists.newArrayList();
	

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		if (bean instanceof ActionFilter) {
			FILTERS.add((ActionFilter) bean);
		}
		return bean;
	}
}
