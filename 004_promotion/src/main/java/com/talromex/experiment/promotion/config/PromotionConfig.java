/*
 * Spring configuration supplying default beans for promotion processing: a result builder, an
 * action auto-executor and the engine itself. Each bean is registered only when the context has no
 * bean of that type yet, so an application can replace any of them by declaring its own.
 */
package com.talromex.experiment.promotion.config;

import com.talromex.experiment.promotion.engine.PromotionEngine;
import com.talromex.experiment.promotion.engine.impl.DefaultPromotionEngine;
import com.talromex.experiment.promotion.engine.result.PromotionResult;
import com.talromex.experiment.promotion.engine.result.PromotionResultBuilder;
import com.talromex.experiment.promotion.engine.result.SimplePromotionResult;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.service.PromotionCouponService;
import com.talromex.experiment.promotion.service.PromotionScoreService;
import com.talromex.experiment.promotion.support.ActionAutoExecutor;
import com.talromex.experiment.promotion.support.impl.ActionAutoExecutorImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PromotionConfig {

	@Bean
	@ConditionalOnMissingBean(PromotionResultBuilder.class)
	public PromotionResultBuilder defaultPromotionsBuilder(final PromotionCouponService couponService,
			final PromotionScoreService scoreService) {
		// Each create call builds a fresh SimplePromotionResult for the given context, sharing the
		// coupon and score services injected into this factory method.
		return new PromotionResultBuilder() {
			@Override
			public PromotionResult create(Context context) {
				return new SimplePromotionResult(context, couponService, scoreService);
			}
		};
	}

	@Bean
	@ConditionalOnMissingBean(ActionAutoExecutor.class)
	public ActionAutoExecutor actionAutoExecutor() {
		return new ActionAutoExecutorImpl();
	}

	/**
	 * The default engine is built with no arguments here.
	 */
	@Bean
	@ConditionalOnMissingBean(PromotionEngine.class)
	public PromotionEngine promotionEngine() {
		return new DefaultPromotionEngine();
	}
}
