package com.talromex.experiment.promotion.engine.listener.confict;

import com.talromex.experiment.promotion.engine.listener.ProcessListener;

/**
 * 冲突处理策略。
 *
 * 一般来说，冲突的处理策略分两类：
 * <ul>
 *     <li>按照优先级。比如优惠券的优先级要更高，那么就会保证每个消费者只使用一下优惠券</li>
 *     <li>
 *         按照消费者效应最大化, 比如有直降200的优惠券, 还有满200-10的券, 但是自营的阶梯价是9.5折, 在这种情况下, 用户自然要最大化的使用账户的效应
 *         因此需要按照该按照的逻辑, 找到能够满足该用户的所有的优惠活动
 *     </li>
 *     <li>当然，除了上述的两种策略外，我们允许定制化</li>
 * </ul>
 */
public interface ConflictResolveStrategy extends ProcessListener {
    /**
     * Integer.MAX_VALUE makes conflict resolvers run before every other listener, such as the
     * constraints resolver at 1 and defaults at 0.
     */
    int DEFAULT_CONFLICT_PRIORITY = Integer.MAX_VALUE;

    @Override
    default int getPriority() {
        return DEFAULT_CONFLICT_PRIORITY;
    }
}
