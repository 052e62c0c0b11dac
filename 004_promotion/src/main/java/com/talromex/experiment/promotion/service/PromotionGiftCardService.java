/*
 * An empty interface that PromotionService extends alongside the other service interfaces.
 */
package com.talromex.experiment.promotion.service;

public interface PromotionGiftCardService {
}
