/*
 * Builds a ServiceException from an error code and a parameter name, and prints the code and
 * message it carries. It then checks two request beans with the default Bean Validation validator
 * and prints each constraint violation as bean, property path and message. Both beans are filled
 * here: a page filter with page 0, page size 200 and a descending order on name, and a
 * burying-point DTO with only an openid set.
 */
package com.talromex.experiment.examples.commons;

import com.talromex.experiment.commons.exception.ExceptionCode;
import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.PageFilter;
import com.talromex.experiment.commons.rest.QueryOrder;
import com.talromex.experiment.commons.rest.QueryOrderDirection;
import com.talromex.experiment.commons.util.WxBuryingPointDTO;

import com.baomidou.mybatisplus.core.conditions.Wrapper;

import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Shows service errors (C1) and request bean validation (C2) on input made here.
 */
public class CommonsExample {

	public static void main(String[] args) {
		ServiceException e = new ServiceException(ExceptionCode.invalidPrarameter, "pageSize");
		System.out.println("ServiceException code " + e.getCode() + ": " + e.getMessage());

		Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
		// PageFilter is subclassed on the spot because buildConditions has to be implemented. Its
		// null wrapper is never called in this example, since only the bean is validated.
		PageFilter<Object> filter = new PageFilter<Object>() {
			@Override
			public Wrapper<Object> buildConditions() {
				return null;
			}
		};
		filter.setPage(0);
		filter.setPageSize(200);
		filter.setOrder(new QueryOrder("name", QueryOrderDirection.desc));
		// validate returns the violations as a set. A bean that passes prints nothing, and the
		// lines may come out in any order.
		validator.validate(filter).forEach(v -> System.out.println("PageFilter." + v.getPropertyPath() + ": " + v.getMessage()));

		WxBuryingPointDTO dto = new WxBuryingPointDTO().setOpenid("o-1");
		validator.validate(dto).forEach(v -> System.out.println("WxBuryingPointDTO." + v.getPropertyPath() + ": " + v.getMessage()));
	}
}
