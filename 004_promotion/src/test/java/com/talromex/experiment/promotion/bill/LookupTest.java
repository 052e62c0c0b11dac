/*
 * Checks that each lookup endpoint parses its JSON filter parameter into the host's filter and
 * returns the host's page. Each host stub matches only the expected filter values, so a field lost
 * in parsing leaves the stub unmatched, the mock returns null and the response lacks the record.
 * The second test checks that a missing or malformed filter gives 400.
 */
package com.talromex.experiment.promotion.bill;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.service.bean.Brand;
import com.talromex.experiment.promotion.service.bean.CouponActivity;
import com.talromex.experiment.promotion.service.bean.Goods;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * P3: the lookups, each filter given as the JSON request parameter "filter".
 */
class LookupTest extends BillTestSupport {

	/**
	 * Builds a PageResult whose records are the given items; its other fields stay at their
	 * defaults.
	 */
	@SafeVarargs
	private static <T> PageResult<T> page(T... records) {
		PageResult<T> page = new PageResult<>();
		page.setRecords(Arrays.asList(records));
		return page;
	}

	@Test
	void lookupsReadTheirFilterFromJson() throws Exception {
		// Matches only if name, page size and category id all came through from the JSON posted
		// below.
		when(host.queryGoods(argThat(f -> "tea".equals(f.getNameLikes()) && f.getPageSize() == 5 && f.getCategoryIdEquals() == 7L)))
				.thenReturn(page(new Goods("g1", "G1", "green tea")));
		// The category filter field is nameLike, unlike nameLikes on the goods and brand filters.
		when(host.queryCategory(argThat(f -> "drink".equals(f.getNameLike())))).thenReturn(page(new UCN("c1", "C1", "drinks")));
		when(host.queryBrand(argThat(f -> "acme".equals(f.getNameLikes()) && f.getPage() == 2))).thenReturn(page(new Brand("b1", "B1", "acme")));
		// The order's direction is parsed from the lowercase string desc.
		when(host.queryCoupon(argThat(f -> "A1".equals(f.getCodeEquals()) && "desc".equals(f.getOrder().getDirection().name()))))
				.thenReturn(page(new CouponActivity().setUuid("a1").setName("ten off")));
		// getStores takes the parent id as a plain request parameter, not as JSON.
		when(host.getStores("s0")).thenReturn(Arrays.asList(new UCN("s1", "S1", "east")));

		mvc.perform(get("/api/promotion/queryGoods").param("filter", "{\"nameLikes\":\"tea\",\"pageSize\":5,\"categoryIdEquals\":7}"))
				.andExpect(jsonPath("$.data.records[0].uuid").value("g1"));
		mvc.perform(get("/api/promotion/queryCategory").param("filter", "{\"nameLike\":\"drink\"}"))
				.andExpect(jsonPath("$.data.records[0].uuid").value("c1"));
		mvc.perform(get("/api/promotion/queryBrand").param("filter", "{\"nameLikes\":\"acme\",\"page\":2}"))
				.andExpect(jsonPath("$.data.records[0].uuid").value("b1"));
		mvc.perform(get("/api/promotion/queryCouponActivity")
				.param("filter", "{\"codeEquals\":\"A1\",\"order\":{\"field\":\"name\",\"direction\":\"desc\"}}"))
				.andExpect(jsonPath("$.data.records[0].uuid").value("a1"));
		mvc.perform(post("/api/promotion/getStores").param("pid", "s0")).andExpect(jsonPath("$.data[0].uuid").value("s1"));
	}

	@Test
	void missingOrMalformedFilterIsRejected() throws Exception {
		// No filter parameter at all is a bad request.
		mvc.perform(get("/api/promotion/queryGoods")).andExpect(status().isBadRequest());
		// Unparseable JSON also gives 400 rather than a server error.
		mvc.perform(get("/api/promotion/queryBrand").param("filter", "{nameLikes")).andExpect(status().isBadRequest());
	}
}
