/*
 * Registered as a conflict strategy, so it runs at the top listener priority. Its afterProcessed
 * leaves the context's actions untouched and returns true, so later listeners still run.
 */
package com.talromex.experiment.promotion.engine.listener.confict;

import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.model.Context;

import org.springframework.stereotype.Component;

/**
 * 以用户利益最大化为原则的冲突处理策略。
 * 案例：
 *  有直降200的优惠券, 还有满200-10的券, 但是自营的阶梯价是9.5折, 在这种情况下, 用户自然要最大化的使用账户的效应
 */
@Component
public class MaxUserBenefitsConflictResolver extends AbstractConflictResolveStrategy implements ConflictResolveStrategy {

    @Override
    public boolean afterProcessed(Context context, PromotionBill[] promotionBills) {
        //TODO: 还未实现
        //1. 将可用的优劣分组（不存在冲突者，为独赢组，一旦存在冲突，则分入对应的冲突组，如某个动作与任何人都冲突，则独自成一个组）
        //2. 计算每个组中的最大收益者
        //3. 保留最大收益者，其他则剔除
        return true;
    }
}
