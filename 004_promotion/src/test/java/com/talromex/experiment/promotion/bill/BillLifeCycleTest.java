/*
 * Tests the bill state machine directly on PromotionBillService: which transitions each state
 * allows, the state-changed events the successful ones publish, which bills count as effective for
 * a tenant, and that copy makes a separate unsubmitted bill with fresh ids throughout.
 * @RecordApplicationEvents collects the events published during each test so they can be checked
 * at the end.
 */
package com.talromex.experiment.promotion.bill;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.bill.bean.PromotionBillState;
import com.talromex.experiment.promotion.bill.service.PromotionBillStateChangedEvent;
import com.talromex.experiment.promotion.model.exp.CaseExpression;
import com.talromex.experiment.promotion.model.exp.IfThenExpression;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;

import static com.talromex.experiment.promotion.bill.bean.PromotionBillState.abolished;
import static com.talromex.experiment.promotion.bill.bean.PromotionBillState.expired;
import static com.talromex.experiment.promotion.bill.bean.PromotionBillState.promotion;
import static com.talromex.experiment.promotion.bill.bean.PromotionBillState.submit;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

/**
 * P2: the bill life cycle, its events, copy and the effective bills.
 */
@RecordApplicationEvents
class BillLifeCycleTest extends BillTestSupport {

	/**
	 * The events published during the current test.
	 */
	@Autowired
	private ApplicationEvents events;
	@Autowired
	private ObjectMapper mapper;

	/**
	 * Saves a fresh bill read from BILL, which belongs to tenant 1, through the application's
	 * ObjectMapper and returns its id.
	 */
	private Long saved() throws Exception {
		return service.save(mapper.readValue(BILL, PromotionBill.class));
	}

	@Test
	void stateChangesPublishEventsAndWrongStatesAreRefused() throws Exception {
		// Two bills, so abolishing one can be checked while the other runs through promotion.
		Long id = saved();
		Long other = saved();
		// An unsubmit bill cannot go into promotion; it must be submitted first.
		assertThatThrownBy(() -> service.generatedPromotion(id)).isInstanceOf(ServiceException.class);
		service.submit(id);
		// Submitting twice is refused with the not-unsubmit message.
		assertThatThrownBy(() -> service.submit(id)).hasMessage("单据不是未提交状态，不允许提交");
		// expire is refused on a bill that is only submitted.
		assertThatThrownBy(() -> service.expire(id)).isInstanceOf(ServiceException.class);
		service.generatedPromotion(id);
		// Once in promotion the bill is effective for tenant 1 only; tenant 2 sees none.
		assertThat(service.getEffectiveBills(1L)).extracting(PromotionBill::getId).containsExactly(id);
		assertThat(service.getEffectiveBills(2L)).isEmpty();
		service.expire(id);
		// An expired bill is no longer effective.
		assertThat(service.getEffectiveBills(1L)).isEmpty();
		// abolish is refused on an expired bill, allowed on the still-unsubmit other bill, and
		// refused a second time.
		assertThatThrownBy(() -> service.abolish(id)).isInstanceOf(ServiceException.class);
		service.abolish(other);
		assertThatThrownBy(() -> service.abolish(other)).isInstanceOf(ServiceException.class);
		assertThat(service.get(id).getState()).isEqualTo(expired);

		// Only successful transitions publish, in order, each event carrying bill id, new state
		// and tenant 1; refused calls add none.
		assertThat(events.stream(PromotionBillStateChangedEvent.class)).extracting(e -> e.getBillId(), e -> e.getState(),
				e -> e.getTenantId()).containsExactly(tuple(id, submit, 1L), tuple(id, promotion, 1L), tuple(id, expired, 1L),
						tuple(other, abolished, 1L));
	}

	@Test
	void copyIsANewUnsubmittedBillWithNewIds() throws Exception {
		// copy is taken from a submitted bill, yet the copy itself is saved as unsubmit.
		Long id = saved();
		service.submit(id);
		PromotionBill copy = service.copy(id);
		PromotionBill original = service.get(id);
		assertThat(copy.getId()).isNotNull().isNotEqualTo(id);
		assertThat(service.get(copy.getId()).getState()).isEqualTo(PromotionBillState.unsubmit);
		IfThenExpression exp = (IfThenExpression) copy.getExps().get(0);
		IfThenExpression was = (IfThenExpression) original.getExps().get(0);
		// The nested action, condition, precondition and case ids are all new, none shared with
		// the original.
		assertThat(exp.getActions().get(0).getId()).isNotNull().isNotEqualTo(was.getActions().get(0).getId());
		assertThat(exp.getCondition().getId()).isNotNull().isNotEqualTo(was.getCondition().getId());
		assertThat(copy.getPrecondition().getId()).isNotNull().isNotEqualTo(original.getPrecondition().getId());
		assertThat(((CaseExpression) copy.getExps().get(1)).getCases().get(0).getId()).isNotNull()
				.isNotEqualTo(((CaseExpression) original.getExps().get(1)).getCases().get(0).getId());
	}
}
