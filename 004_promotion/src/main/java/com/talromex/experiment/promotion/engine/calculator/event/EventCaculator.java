/*
 * Judges an event condition by handing it to a pluggable extension. accept refuses when either the
 * condition or the context has no event. Otherwise it sorts the injected extensions by priority,
 * highest first, and takes the first whose support accepts the condition's event type. When none
 * does, it uses the shared default extension, and whatever that extension's calc returns is the
 * result.
 */
package com.talromex.experiment.promotion.engine.calculator.event;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.engine.IsCaculator;
import com.talromex.experiment.promotion.engine.calculator.CaculatorSupport;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;

import com.google.common.collect.Lists;

import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 事件条件计算器: hands each event condition to the extension that supports its event type,
 * highest priority first; DefaultEventCaculatorExtention when none does.
 */
@IsCaculator
public class EventCaculator extends CaculatorSupport<EventCondition> {

	/**
	 * One instance is shared by every call, so it must keep no per-call state.
	 */
	private static final EventCaclulatorExtension DEFAULT_EXTENSION = new DefaultEventCaculatorExtention();

	/**
	 * The injection is optional; with no extension beans the list stays empty and every event
	 * condition goes to the default.
	 */
	@Autowired(required = false)
	private List<EventCaclulatorExtension> extensions = Lists.newArrayList();

	public EventCaculator() {
		super(EventCondition.class);
	}

	@Override
	public ConditionCalcResult accept(EventCondition condition, Context context) {
		if (condition.getEvent() == null || context.getEvent() == null) {
			return ConditionCalcResult.refuse("没有事件");
		}
		String type = condition.getEvent().getType();
		// Sorting is redone on each call and is stable, so extensions with equal priority keep
		// their list order; a null type matches no extension and falls through to the default.
		EventCaclulatorExtension extension = extensions.stream()
				.sorted(Comparator.comparingInt(EventCaclulatorExtension::getPriority).reversed())
				.filter(e -> type != null && e.support(type)).findFirst().orElse(DEFAULT_EXTENSION);
		return extension.calc(condition, context);
	}
}
