/*
 * Runs Bean Validation over request beans and compares the sets of property paths that fail: the
 * page bounds of PageFilter, and the required fields of WxBuryingPointDTO.
 */
package com.talromex.experiment.commons.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.talromex.experiment.commons.rest.PageFilter;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

class RequestValidationTest {
	private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

	/**
	 * Reduces each violation to its property path, so an assertion checks only which properties
	 * failed and ignores the messages.
	 */
	private Set<String> invalid(Object bean) {
		return validator.validate(bean).stream().map(v -> v.getPropertyPath().toString()).collect(Collectors.toSet());
	}

	@Test
	void pageFilterBounds() {
		PageFilter<Object> filter = new PageFilter<Object>() {
			@Override
			public Wrapper<Object> buildConditions() {
				return null;
			}
		};
		// A new filter with its defaults passes, and a page size of 100 is still accepted; a page
		// size of 101 fails, and so do page 0 and page size 0.
		assertThat(invalid(filter)).isEmpty();

		filter.setPageSize(100);
		assertThat(invalid(filter)).isEmpty();

		filter.setPage(0);
		filter.setPageSize(101);
		assertThat(invalid(filter)).containsExactlyInAnyOrder("page", "pageSize");

		filter.setPage(1);
		filter.setPageSize(0);
		assertThat(invalid(filter)).containsExactly("pageSize");
	}

	@Test
	void buryingPointRequiresOpenidStoreAndTime() {
		assertThat(invalid(new WxBuryingPointDTO())).containsExactlyInAnyOrder("openid", "storeId", "actionTime");
		assertThat(invalid(new WxBuryingPointDTO().setOpenid("o").setStoreId(1L).setActionTime(1700000000L))).isEmpty();
	}
}
