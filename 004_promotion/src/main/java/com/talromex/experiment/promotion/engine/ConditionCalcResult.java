package com.talromex.experiment.promotion.engine;

import com.google.common.collect.Sets;
import com.talromex.experiment.promotion.model.condition.Logical;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Result of one condition: accepted or refused with a reason, and, when accepted, the goods it
 * holds for (null: the whole order).
 */
@Data
@Accessors(chain = true)
public class ConditionCalcResult implements Serializable {
	private static final long serialVersionUID = -4716329908165223617L;

	private boolean accept;
	private String reason;
	private Set<String> goodsRange;

	public ConditionCalcResult(boolean accept, String reason) {
		this.accept = accept;
		this.reason = reason;
	}

	public static ConditionCalcResult accept() {
		return new ConditionCalcResult(true, null);
	}

	public static ConditionCalcResult refuse(String reason) {
		return new ConditionCalcResult(false, reason);
	}

	/**
	 * Joins this result with the next one. And: both accepted, over the goods both hold for
	 * (refused when they share none). Or: either accepted, over the goods of the accepted ones.
	 * The reasons of refused results are kept, joined by "; ".
	 */
	public ConditionCalcResult merge(ConditionCalcResult other, Logical logical) {
		if (logical == Logical.or) {
			if (accept && other.accept) {
				return accept().setGoodsRange(goodsRange == null || other.goodsRange == null ? null
						: Sets.newLinkedHashSet(Sets.union(goodsRange, other.goodsRange)));
			}
			if (accept || other.accept) {
				return accept ? this : other;
			}
			return refuse(joinReason(other));
		}
		if (!accept || !other.accept) {
			return refuse(joinReason(other));
		}
		if (goodsRange == null || other.goodsRange == null) {
			return accept().setGoodsRange(goodsRange == null ? other.goodsRange : goodsRange);
		}
		Set<String> both = Sets.newLinkedHashSet(Sets.intersection(goodsRange, other.goodsRange));
		return both.isEmpty() ? refuse("没有同时满足条件的商品") : accept().setGoodsRange(both);
	}

	private String joinReason(ConditionCalcResult other) {
		String ownReason = accept ? null : reason;
		String otherReason = other.accept ? null : other.reason;
		if (StringUtils.isBlank(ownReason)) {
			return otherReason;
		}
		return StringUtils.isBlank(otherReason) ? ownReason : ownReason + "; " + otherReason;
	}
}
