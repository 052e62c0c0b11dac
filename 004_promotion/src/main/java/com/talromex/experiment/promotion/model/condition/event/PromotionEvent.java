package com.talromex.experiment.promotion.model.condition.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 促销事件: its type (JOIN_ACTIVITY, JOIN_PAPER, RECHARGE, MBR_REGISTER, MBR_SIGNIN,
 * THIRD_PARTY_ACTIVITY) and params, whose form each event calculator reads.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PromotionEvent implements Serializable {
	private static final long serialVersionUID = -8871532084120739946L;

	private String type;
	private Object params;
}
