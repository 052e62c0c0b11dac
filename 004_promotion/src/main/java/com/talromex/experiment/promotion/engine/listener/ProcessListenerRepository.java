/*
 * Collects every Spring bean that implements ProcessListener as the container finishes
 * initializing it, and keeps them in one list sorted by descending priority. Callers then invoke
 * beforeProcess, onProcess and afterProcess, and each of these walks that list in order. A
 * listener that returns false ends the walk for that phase. A listener that throws is logged, and
 * the walk goes on with the next listener.
 */
package com.talromex.experiment.promotion.engine.listener;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.PromotionBillCalcResult;
import com.talromex.experiment.promotion.model.Context;
import com.google.common.collect.Lists;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;

@Component
public class ProcessListenerRepository implements BeanPostProcessor {
    private static final Logger log = LoggerFactory.getLogger(ProcessListenerRepository.class);
    /**
     * Static, so it is shared by every instance of this class, and the three phase methods all
     * read this one list.
     */
    private static final List<ProcessListener> LISTENERS = Lists.newLinkedList();

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof ProcessListener) {
            LISTENERS.add((ProcessListener) bean);
            // The list is sorted again after each add, so it stays ordered from high to low
            // priority. ConflictResolveStrategy defaults to Integer.MAX_VALUE, which sorts ahead
            // of ConstraintsResolver at 1, which sorts ahead of the plain default of 0. List.sort
            // is stable, so listeners with equal priority keep their registration order.
            LISTENERS.sort((a, b) -> b.getPriority() - a.getPriority());
        }
        // The bean is returned unchanged, so this processor only records listeners and never wraps
        // them.
        return bean;
    }

    public void beforeProcess(Context context, PromotionBill[] promotionBills) {
        for (ProcessListener listener : LISTENERS) {
            try {
                boolean toBeContinue = listener.beforeProcess(context, promotionBills);
                if (!toBeContinue) {
                    break;
                }
            } catch (Exception e) {
                log.error("计算促销监听器: beforeProcess报错", e);
            }
        }
    }

    public void onProcess(Context context, PromotionBillCalcResult result) {
        for (ProcessListener listener : LISTENERS) {
            try {
                boolean toBeContinue = listener.onProcess(context, result);
                if (!toBeContinue) {
                    break;
                }
            } catch (Exception e) {
                log.error("计算促销监听器: onProcess报错", e);
            }
        }
    }

    public void afterProcess(Context context, PromotionBill[] promotionBills) {
        for (ProcessListener listener : LISTENERS) {
            try {
                boolean toBeContinue = listener.afterProcessed(context, promotionBills);
                if (!toBeContinue) {
                    break;
                }
            } catch (Exception e) {
                log.error("计算促销监听器: afterProcess报错", e);
            }
        }
    }
}
