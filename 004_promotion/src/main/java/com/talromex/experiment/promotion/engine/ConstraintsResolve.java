/*
 * Contract for narrowing candidate actions against a context, returning the actions that remain.
 */
package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;

import java.util.List;

public interface ConstraintsResolve {
	public List<Action> resolve(Context context, List<Action> actions);
}
