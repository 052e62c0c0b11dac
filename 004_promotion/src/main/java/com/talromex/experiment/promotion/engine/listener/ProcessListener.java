/*
 * Defines the hooks the listener repository calls around a promotion calculation: before it,
 * during it with each calculation result, and after it. Returning true from a hook lets the
 * repository go on to the next listener, and returning false stops that phase.
 */
package com.talromex.experiment.promotion.engine.listener;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.engine.PromotionBillCalcResult;
import com.talromex.experiment.promotion.model.Context;

public interface ProcessListener {
    int DEFAULT_PRIORITY = 0;

    /**
     * Higher values run earlier, because the repository sorts its listeners in descending
     * priority.
     */
    default int getPriority() {
        return DEFAULT_PRIORITY;
    }

    /**
     * 在计算之前执行
     * @param context
     * @param promotionBills
     */
    default boolean beforeProcess(Context context, PromotionBill[] promotionBills) {
        return true;
    }

    /**
     * 在计算过程中执行
     * @param context
     * @param result
     */
    default boolean onProcess(Context context, PromotionBillCalcResult result) {
        return true;
    }

    /**
     * 在计算之后执行
     * @param context
     * @param promotionBills
     */
    default boolean afterProcessed(Context context, PromotionBill[] promotionBills) {
        return true;
    }
}
