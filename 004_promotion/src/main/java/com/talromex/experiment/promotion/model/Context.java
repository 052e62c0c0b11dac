package com.talromex.experiment.promotion.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.condition.event.PromotionEvent;
import com.talromex.experiment.promotion.service.bean.GoodsDetail;
import com.talromex.experiment.promotion.service.bean.OrderBill;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 促销计算上下文: the order under "order", its goods details under "orderDtls", the event, and,
 * once the engine has run, the actions found and the effective bills.
 */
public class Context implements Serializable {
	private static final long serialVersionUID = 2409617733187232417L;

	public static final String ORDER = "order";
	public static final String ORDER_DETAILS = "orderDtls";
	public static final String EVENT = "event";
	public static final String ACTIONS = "actions";
	public static final String EFFECTIVE_BILLS = "effectiveBills";

	private final Map<String, Object> attributes = Maps.newHashMap();

	public Context() {
	}

	public Context(OrderBill order) {
		setOrder(order);
	}

	public Object get(String key) {
		return attributes.get(key);
	}

	public Context put(String key, Object value) {
		attributes.put(key, value);
		return this;
	}

	public OrderBill getOrder() {
		return (OrderBill) get(ORDER);
	}

	/**
	 * Also puts the order's goods details under "orderDtls".
	 */
	public Context setOrder(OrderBill order) {
		put(ORDER, order);
		return put(ORDER_DETAILS, order == null ? null : order.getGoodsDetails());
	}

	/**
	 * Never null: no goods details give an empty list.
	 */
	@SuppressWarnings("unchecked")
	public List<GoodsDetail> getOrderDetails() {
		List<GoodsDetail> details = (List<GoodsDetail>) get(ORDER_DETAILS);
		return details == null ? Lists.newArrayList() : details;
	}

	public PromotionEvent getEvent() {
		return (PromotionEvent) get(EVENT);
	}

	public Context setEvent(PromotionEvent event) {
		return put(EVENT, event);
	}

	/**
	 * The list itself, so listeners may change it in place.
	 */
	@SuppressWarnings("unchecked")
	public List<Action> getActions() {
		return (List<Action>) get(ACTIONS);
	}

	public Context setActions(List<Action> actions) {
		return put(ACTIONS, actions);
	}

	@SuppressWarnings("unchecked")
	public Set<PromotionBill> getEffectiveBills() {
		return (Set<PromotionBill>) get(EFFECTIVE_BILLS);
	}

	public Context setEffectiveBills(Set<PromotionBill> bills) {
		return put(EFFECTIVE_BILLS, bills);
	}

	/**
	 * Uuids of the goods in the order details; lines without goods are skipped.
	 */
	public Set<String> safeGetGoodsIds() {
		Set<String> ids = Sets.newLinkedHashSet();
		for (GoodsDetail detail : getOrderDetails()) {
			if (detail != null && detail.getGoods() != null && detail.getGoods().getUuid() != null) {
				ids.add(detail.getGoods().getUuid());
			}
		}
		return ids;
	}
}
