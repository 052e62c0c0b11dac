/*
 * Removes promotion actions that an order line has opted out of, running as a process listener
 * after processing. For each action with a non-empty goods range, it checks the order details: if
 * a line's goods uuid is in that range and the line's ignored actions contain the action's type,
 * the action is dropped. Removal happens in place on the list returned by context.getActions(),
 * and the action list is logged before and after at debug level.
 */
package com.talromex.experiment.promotion.engine.listener.filter;

import com.talromex.experiment.commons.util.JsonUtil;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.listener.ProcessListener;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.service.bean.GoodsDetail;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 解决忽略促销
 */
@Component
public class IgnoreActionFilter implements ProcessListener {
    private static final Logger log = LoggerFactory.getLogger(IgnoreActionFilter.class);
    private static final int PRIORITY = 10;

    @Override
    public int getPriority() {
        return PRIORITY;
    }

    @Override
    public boolean afterProcessed(Context context, PromotionBill[] promotionBills) {
        // A null or empty order-details collection leaves every action in place and still returns
        // true.
        if (CollectionUtils.isEmpty(context.getOrderDetails())) {
            return true;
        }

        List<Action> actions = context.getActions();
        if (log.isDebugEnabled()) {
            // Any exception from JSON serialization is swallowed, so debug logging can never
            // interrupt filtering.
            try {
                log.debug("解决忽略促销前的促销结果: {}", JsonUtil.toJson(actions));
            } catch (Exception e) {
            }
        }

        // An explicit iterator is used so that actions can be removed with it.remove() during
        // traversal without a ConcurrentModificationException.
        Iterator<Action> it = actions.iterator();
        while (it.hasNext()) {
            Action action = it.next();

            // An action with no goods range cannot match any order line, so it is always kept.
            if (action.getGoodsRange() == null || action.getGoodsRange().isEmpty()) {
                continue;
            }

            for (GoodsDetail goodsDetail : context.getOrderDetails()) {
                // Lines without goods or with a blank uuid are skipped because there is no uuid to
                // look up in the range.
                if (goodsDetail.getGoods() == null || StringUtils.isBlank(goodsDetail.getGoods().getUuid())) {
                    continue;
                }

                // Example: an action of type X with range {A, B} and a line for goods A whose
                // ignored actions include X, so the action is removed.
                if (action.getGoodsRange().contains(goodsDetail.getGoods().getUuid())
                        && !CollectionUtils.isEmpty(goodsDetail.getIgnoreActions())
                        && goodsDetail.getIgnoreActions().contains(action.getType())) {
                    it.remove();
                    // Stop checking lines once the action is removed, because a second it.remove()
                    // on the same element would throw IllegalStateException.
                    break;
                }
            }

        }

        if (log.isDebugEnabled()) {
            try {
                log.debug("解决忽略促销后的促销结果: {}", JsonUtil.toJson(actions));
            } catch (Exception e) {
            }
        }

        return true;
    }

}
