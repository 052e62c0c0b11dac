/*
 * Resolves action conflicts by priority once calculation is done. Actions with no priority, or
 * with one at or below AbstractAction.DEFAULT_PRIORITY, get a default based on their class. The
 * context's action list is then sorted from high to low, and an action is kept only if it
 * conflicts with none of the actions already kept. The list is rewritten in place, so listeners
 * that run later see the filtered result.
 */
package com.talromex.experiment.promotion.engine.listener.confict;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.AbstractAction;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.DeductionAction;
import com.talromex.experiment.promotion.model.action.DiscountAction;
import com.talromex.experiment.promotion.model.action.UseCouponAction;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ActionPriorityConflictResolver extends AbstractConflictResolveStrategy implements ConflictResolveStrategy {
    private static final Logger log = LoggerFactory.getLogger(ActionPriorityConflictResolver.class);
    /**
     * Fallback priorities keyed by concrete class. Deduction (-10) ranks above discount (-20),
     * which ranks above coupon use (-30), so when two of them conflict the higher-ranked one
     * survives.
     */
    private static final Map<Class<?>, Integer> DEFAULT_PRIORITIES = Maps.newHashMap();

    static {
        DEFAULT_PRIORITIES.put(DeductionAction.class, -10);
        DEFAULT_PRIORITIES.put(DiscountAction.class, -20);
        DEFAULT_PRIORITIES.put(UseCouponAction.class, -30);
    }

    @Override
    public boolean afterProcessed(Context context, PromotionBill[] promotionBills) {
        List<Action> actions = context.getActions();
        if (log.isDebugEnabled()) {
            try {
                log.debug("解决冲突前的促销结果: {}", mapper.writeValueAsString(actions));
            } catch (Exception e) {
            }
        }

        // Order matters. Priorities must be reset before sorting, and sorting must come before
        // removal, because removal keeps whichever action of a conflicting pair it sees first.
        resetPriority(actions);
        sortActionsByPriority(actions);
        Set<String> conflictTable = buildConflictTable(actions);
        removeConflicts(actions, conflictTable);

        if (log.isDebugEnabled()) {
            try {
                log.debug("解决冲突后的促销结果: {}", mapper.writeValueAsString(actions));
            } catch (Exception e) {
            }
        }
        return true;
    }

    private void resetPriority(List<Action> actions) {
        actions.forEach(action -> {
            // Only actions with no priority, or one not above the default, are overwritten, so an
            // explicitly raised priority is preserved.
            if (action.getPriority() == null || action.getPriority() <= AbstractAction.DEFAULT_PRIORITY) {
                if (action instanceof AbstractAction) {
                    AbstractAction abstractAction = (AbstractAction) action;
                    // The lookup uses the exact class, so a subclass of DeductionAction finds no
                    // entry and keeps its current priority.
                    Integer defPriority = DEFAULT_PRIORITIES.get(action.getClass());
                    if (defPriority != null) {
                        abstractAction.setPriority(defPriority);
                    }
                }
            }
        });
    }

    private void removeConflicts(List<Action> actions, Set<String> conflictTable) {
        List<Action> noConflicts = Lists.newArrayList();
        for (Action action : actions) {
            // Greedy pass. For example, take the sorted list [Deduction(-10), Discount(-20)],
            // where the discount declares a conflict with the deduction's type. The deduction is
            // kept first, then the discount matches a key in the table and is dropped.
            if (!isConflict(action, noConflicts, conflictTable)) {
                noConflicts.add(action);
            }
        }
        // The list is cleared and refilled instead of being replaced, so the same list object
        // taken from the context ends up holding only the kept actions.
        actions.clear();
        actions.addAll(noConflicts);
    }

    private void sortActionsByPriority(List<Action> actions) {
        Collections.sort(actions, new Comparator<Action>() {
            @Override
            public int compare(Action o1, Action o2) {
                // Sorts in descending order and treats a null priority as the default.
                // Collections.sort is stable, so actions with equal priority keep their earlier
                // relative order.
                return Objects.requireNonNullElse(o2.getPriority(), AbstractAction.DEFAULT_PRIORITY)
                        - Objects.requireNonNullElse(o1.getPriority(), AbstractAction.DEFAULT_PRIORITY);
            }
        });
    }
}
