/*
 * Manages promotion bills through PromotionBillDao: creation, saving, copying, lookup, paging and
 * the state changes. Every state change goes through change, which loads the bill, refuses it
 * unless the current state is one of the allowed ones, saves the new state and only then publishes
 * the event. getEffectiveBills walks every page of bills in the promotion state.
 */
package com.talromex.experiment.promotion.bill.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.talromex.experiment.commons.exception.ExceptionCode;
import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.bill.bean.PromotionBillFilter;
import com.talromex.experiment.promotion.bill.bean.PromotionBillState;
import com.talromex.experiment.promotion.bill.dao.PromotionBillDao;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import com.google.common.collect.Lists;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * 促销单据服务: unsubmit -> submit -> promotion -> expired; a bill not yet expired may be abolished.
 * Each state change is saved and published as a PromotionBillStateChangedEvent.
 */
@Service
public class PromotionBillServiceImpl implements PromotionBillService {

	@Autowired
	private PromotionBillDao promotionBillDao;
	@Autowired
	private ApplicationEventPublisher publisher;
	@Autowired
	private ObjectMapper objectMapper;

	@Override
	public PromotionBill createBill() {
		PromotionBill bill = new PromotionBill();
		bill.setState(PromotionBillState.unsubmit);
		bill.setExps(Lists.newArrayList());
		return bill;
	}

	@Override
	public Long save(PromotionBill bill) throws ServiceException {
		return promotionBillDao.save(bill);
	}

	/**
	 * The copy is a new unsubmitted bill: it and everything nested in it get new ids when saved.
	 */
	@Override
	public PromotionBill copy(Long id) throws ServiceException {
		// The whole bill goes to a JSON tree and back, which deep-copies the precondition and
		// expressions without any copy code for each type.
		JsonNode tree = objectMapper.valueToTree(getExisting(id));
		dropIds(tree);
		try {
			PromotionBill copy = objectMapper.treeToValue(tree, PromotionBill.class);
			copy.setState(PromotionBillState.unsubmit);
			promotionBillDao.save(copy);
			return copy;
		} catch (Exception e) {
			// Any failure in the round trip or the save is wrapped, so the caller gets code 1 and
			// the cause's message.
			throw new ServiceException(e);
		}
	}

	/**
	 * Recurses through object fields and array elements alike, since JsonNode.forEach visits both;
	 * value nodes have no children, which ends the recursion.
	 */
	private static void dropIds(JsonNode node) {
		if (node instanceof ObjectNode) {
			((ObjectNode) node).remove("id");
		}
		node.forEach(PromotionBillServiceImpl::dropIds);
	}

	@Override
	public PromotionBill get(Long id) {
		return promotionBillDao.get(id);
	}

	@Override
	public boolean remove(Long id) throws ServiceException {
		return promotionBillDao.remove(id);
	}

	@Override
	public boolean submit(Long id) throws ServiceException {
		change(id, PromotionBillState.submit, "单据不是未提交状态，不允许提交", PromotionBillState.unsubmit);
		return true;
	}

	@Override
	public void generatedPromotion(Long id) throws ServiceException {
		change(id, PromotionBillState.promotion, "单据不是已提交状态，不允许生成促销", PromotionBillState.submit);
	}

	@Override
	public void expire(Long id) throws ServiceException {
		change(id, PromotionBillState.expired, "单据不是已生成促销状态，不允许过期", PromotionBillState.promotion);
	}

	@Override
	public boolean abolish(Long id) throws ServiceException {
		change(id, PromotionBillState.abolished, "单据已过期或已作废，不允许作废", PromotionBillState.unsubmit,
				PromotionBillState.submit, PromotionBillState.promotion);
		return true;
	}

	/**
	 * The from list holds the states that allow the change. A refused change throws before
	 * anything is saved, and the save happens before the event, so a listener that reloads the
	 * bill sees the new state.
	 */
	private void change(Long id, PromotionBillState to, String refused, PromotionBillState... from) {
		PromotionBill bill = getExisting(id);
		if (!Arrays.asList(from).contains(bill.getState())) {
			throw new ServiceException(refused);
		}
		bill.setState(to);
		promotionBillDao.save(bill);
		publisher.publishEvent(new PromotionBillStateChangedEvent(bill.getTenantId(), bill.getId(), to));
	}

	private PromotionBill getExisting(Long id) {
		// A missing bill raises entityNotFound instead of returning null, so copying or changing
		// the state of an unknown id fails.
		PromotionBill bill = get(id);
		if (bill == null) {
			throw new ServiceException(ExceptionCode.entityNotFound);
		}
		return bill;
	}

	@Override
	public PageResult<PromotionBill> query(PromotionBillFilter filter) {
		return promotionBillDao.query(filter);
	}

	/**
	 * The tenant's bills whose promotion has been generated and has not expired or been abolished.
	 */
	@Override
	public List<PromotionBill> getEffectiveBills(Long appId) {
		// Reads bills in the promotion state 100 at a time and keeps those whose tenant id equals
		// appId; the tenant filter runs in memory on each fetched page.
		PromotionBillFilter filter = new PromotionBillFilter();
		filter.setStateEquals(PromotionBillState.promotion);
		filter.setPageSize(100);
		List<PromotionBill> bills = Lists.newArrayList();
		PageResult<PromotionBill> page;
		// The body always runs once. With 250 matching bills there are 3 pages, so pages are read
		// up to 3; with none, the page count is 0 and the loop ends after one query.
		do {
			page = promotionBillDao.query(filter);
			page.getRecords().stream().filter(b -> Objects.equals(appId, b.getTenantId())).forEach(bills::add);
			filter.setPage(filter.getPage() + 1);
		} while (filter.getPage() <= page.getTotalPages());
		return bills;
	}
}
