/*
 * Contract for choosing, from a context and a list of candidate actions, the list of actions to
 * keep.
 */
package com.talromex.experiment.promotion.engine;

import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;

import java.util.List;

public interface ConflictResolveStrategy {

    List<Action> resolve(Context context, List<Action> actions);
}
