package com.talromex.experiment.commons.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 分摊工具：按权重把金额分摊到各项，精确到分，各项之和恰好等于金额。
 */
public class ApportionUtil {

	/**
	 * 分摊项。
	 */
	public interface ApportionItem {
		BigDecimal getWeight();

		void setApportedAmount(BigDecimal apportedAmount);
	}

	/**
	 * Each item takes amount * weight / total weight, rounded down to the cent; the cents left
	 * over go to the last item of positive weight. With no positive weight the items share alike.
	 */
	public static void apportion(BigDecimal amount, List<? extends ApportionItem> items) {
		if (items == null || items.isEmpty())
			return;
		BigDecimal[] weights = new BigDecimal[items.size()];
		BigDecimal total = BigDecimal.ZERO;
		int last = items.size() - 1;
		for (int i = 0; i < weights.length; i++) {
			BigDecimal w = items.get(i).getWeight();
			weights[i] = w == null || w.signum() < 0 ? BigDecimal.ZERO : w;
			total = total.add(weights[i]);
		}
		if (total.signum() == 0) {
			for (int i = 0; i < weights.length; i++)
				weights[i] = BigDecimal.ONE;
			total = BigDecimal.valueOf(weights.length);
		}
		while (weights[last].signum() == 0)
			last--;
		BigDecimal rest = amount.setScale(2, RoundingMode.HALF_UP);
		BigDecimal[] parts = new BigDecimal[weights.length];
		for (int i = 0; i < weights.length; i++) {
			if (i == last)
				continue;
			parts[i] = amount.multiply(weights[i]).divide(total, 2, RoundingMode.DOWN);
			rest = rest.subtract(parts[i]);
		}
		parts[last] = rest;
		for (int i = 0; i < weights.length; i++)
			items.get(i).setApportedAmount(parts[i]);
	}
}
