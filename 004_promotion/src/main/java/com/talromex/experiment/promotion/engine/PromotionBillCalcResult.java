/*
 * Serializable outcome of evaluating a single promotion bill, holding the resulting actions, a
 * rejection reason or a caught exception; Lombok generates accessors whose setters return this
 * object for chaining.
 */
package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.model.action.Action;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Just calculation result of single bill.
 *
 */
@Data
@RequiredArgsConstructor
@Accessors(chain = true)
public class PromotionBillCalcResult implements Serializable {

	private static final long serialVersionUID = 5026270205984644879L;
	/**
	 * Only required field: the generated constructor takes just the bill and rejects null with a
	 * NullPointerException.
	 */
	@NonNull
	private PromotionBill bill;
	private List<Action> actions;
	private String rejectedReason;
	private Exception exception;
}
