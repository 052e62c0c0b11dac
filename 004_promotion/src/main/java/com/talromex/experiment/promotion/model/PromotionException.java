/*
 * Checked exception the engine throws when the context is missing or a run fails, wrapping the
 * cause.
 */
package com.talromex.experiment.promotion.model;

/**
 * 促销计算失败。
 */
public class PromotionException extends Exception {
	private static final long serialVersionUID = -2457701358870136498L;

	public PromotionException(String message) {
		super(message);
	}

	public PromotionException(String message, Throwable cause) {
		super(message, cause);
	}
}
