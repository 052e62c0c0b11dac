/*
 * Resolves conflicts greedily by priority: actions are sorted highest first, and each is kept
 * unless it conflicts with one already kept, so a lower-priority action yields.
 */
package com.talromex.experiment.promotion.engine.impl;

import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionPriorityResolveStrategy extends AbstractConflictResolveStrategy {
    private static final Logger log = LoggerFactory.getLogger(ActionPriorityResolveStrategy.class);

    @Override
    public List<Action> resolve(Context context, List<Action> actions) {
        // Serialization failures are swallowed, so debug logging of the lists before and after
        // never stops resolution.
        if (log.isDebugEnabled()) {
            try {
                log.debug("解决冲突前的促销结果: {}", mapper.writeValueAsString(actions));
            } catch (Exception ignored) {
            }
        }

        sortActionsByPriority(actions);

        Set<String> conflictTable = buildConflictTable(actions);
        List<Action> results = Lists.newArrayList();

        // Order matters: if A (priority 5) conflicts with B (priority 2), A is kept first and B is
        // then dropped.
        for (Action action : actions) {
            if (!isConflict(action, results, conflictTable)) {
                results.add(action);
            }
        }

        if (log.isDebugEnabled()) {
            try {
                log.debug("解决冲突后的促销结果: {}", mapper.writeValueAsString(results));
            } catch (Exception ignored) {
            }
        }

        return results;
    }
}
