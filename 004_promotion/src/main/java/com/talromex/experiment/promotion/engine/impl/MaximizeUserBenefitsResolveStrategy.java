/*
 * A strategy on the shared base whose resolve ignores the context and the actions and returns
 * null.
 */
package com.talromex.experiment.promotion.engine.impl;

import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;

import java.util.List;

public class MaximizeUserBenefitsResolveStrategy extends AbstractConflictResolveStrategy {
    @Override
    public List<Action> resolve(Context context, List<Action> actions) {
        return null;
    }
}
