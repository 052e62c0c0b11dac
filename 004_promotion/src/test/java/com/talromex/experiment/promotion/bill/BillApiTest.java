/*
 * Drives the promotion bill endpoints through MockMvc against the in-memory context of
 * BillTestSupport. One test walks a bill through create, save, save-and-submit, get, paged query,
 * submit, abolish and remove, checking that every nested part received an id. The other checks
 * that service errors reach the client as HTTP 200 with a nonzero code and the service's own
 * message.
 */
package com.talromex.experiment.promotion.bill;

import com.jayway.jsonpath.JsonPath;
import com.talromex.experiment.promotion.bill.bean.PromotionBillFilter;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.notNullValue;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * P1: the bill API over HTTP.
 */
class BillApiTest extends BillTestSupport {

	/**
	 * Posts BILL to saveBill with the given query string, requires code 0 and returns the new id
	 * read from $.data.
	 */
	private long save(String query) throws Exception {
		String body = mvc.perform(post("/api/promotion/saveBill" + query).contentType(MediaType.APPLICATION_JSON).content(BILL))
				.andExpect(jsonPath("$.code").value(0)).andReturn().getResponse().getContentAsString();
		// JsonPath may give an Integer or a Long, so the id is read through Number.
		return ((Number) JsonPath.read(body, "$.data")).longValue();
	}

	@Test
	void createSaveGetQuerySubmitAbolishRemove() throws Exception {
		// createBill gives a bill in state unsubmit.
		mvc.perform(get("/api/promotion/createBill")).andExpect(jsonPath("$.data.state").value("unsubmit"));
		long id = save("");
		// A second bill, saved and submitted in one call; it is the second record the paging below
		// counts, while the first bill stays unsubmit.
		save("?doSubmit=true");
		// Saving gave ids to the precondition, its conditions, each expression, condition, action
		// and case, not only to the bill.
		mvc.perform(get("/api/promotion/getBillById").param("id", "" + id)).andExpect(jsonPath("$.data.id").value(id))
				.andExpect(jsonPath("$.data.precondition.id", notNullValue()))
				.andExpect(jsonPath("$.data.precondition.conditions[0].id", notNullValue()))
				.andExpect(jsonPath("$.data.exps[0].id", notNullValue()))
				.andExpect(jsonPath("$.data.exps[0].condition.id", notNullValue()))
				.andExpect(jsonPath("$.data.exps[0].actions[0].id", notNullValue()))
				.andExpect(jsonPath("$.data.exps[0].actions[0].type").value("discountAction"))
				.andExpect(jsonPath("$.data.exps[1].cases[0].id", notNullValue()))
				.andExpect(jsonPath("$.data.exps[1].cases[0].actions[0].id", notNullValue()));
		// With one unsubmit bill and one submitted, the state filter finds exactly the first.
		mvc.perform(get("/api/promotion/query").param("stateEquals", "unsubmit").param("pageSize", "1"))
				.andExpect(jsonPath("$.data.totalRecords").value(1)).andExpect(jsonPath("$.data.records[0].id").value(id));
		// No filter: two bills at one per page give two pages, and page 2 holds one record.
		mvc.perform(get("/api/promotion/query").param("page", "2").param("pageSize", "1"))
				.andExpect(jsonPath("$.data.totalPages").value(2)).andExpect(jsonPath("$.data.records", hasSize(1)));

		// The first bill is still unsubmit, so submit succeeds and returns true.
		mvc.perform(post("/api/promotion/submit").param("id", "" + id)).andExpect(jsonPath("$.data").value(true));
		assertThat(service.get(id).getState().name()).isEqualTo("submit");
		// A submitted bill can be abolished; the new state is read back through the service rather
		// than over HTTP.
		mvc.perform(post("/api/promotion/abolish").param("id", "" + id)).andExpect(jsonPath("$.code").value(0));
		assertThat(service.get(id).getState().name()).isEqualTo("abolished");
		mvc.perform(post("/api/promotion/removeById").param("id", "" + id)).andExpect(jsonPath("$.data").value(true));
		// After removal getBillById answers with null data rather than an error code.
		mvc.perform(get("/api/promotion/getBillById").param("id", "" + id)).andExpect(jsonPath("$.data", nullValue()));
	}

	@Test
	void serviceErrorsReachTheClientWithTheirMessage() throws Exception {
		// The same bill but already in state submit, so saving it with doSubmit must fail.
		String submitted = BILL.replace("\"unsubmit\"", "\"submit\"");
		// The failure still comes back as HTTP 200; code 1 and the service's message carry the
		// error.
		mvc.perform(post("/api/promotion/saveBill?doSubmit=true").contentType(MediaType.APPLICATION_JSON).content(submitted))
				.andExpect(status().isOk()).andExpect(jsonPath("$.code").value(1))
				.andExpect(jsonPath("$.message").value("单据不是未提交状态，不允许提交"));
		// The refused save left no bill behind, so saving and submitting fail together.
		assertThat(service.query(new PromotionBillFilter()).getTotalRecords()).isZero();
		// An unknown id gives code 3 with the not-found message.
		mvc.perform(post("/api/promotion/submit").param("id", "42")).andExpect(jsonPath("$.code").value(3))
				.andExpect(jsonPath("$.message").value("找不到指定的数据"));
	}
}
