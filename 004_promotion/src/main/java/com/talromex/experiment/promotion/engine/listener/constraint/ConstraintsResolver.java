package com.talromex.experiment.promotion.engine.listener.constraint;

import com.talromex.experiment.promotion.engine.listener.ProcessListener;

/**
 * 约束解析器
 * 主要是解析 {@link com.talromex.experiment.promotion.model.action.Action#getConstraints()} 约束信息
 */
public interface ConstraintsResolver extends ProcessListener {
    /**
     * Sits above the plain default of 0, so constraint resolvers run before ordinary listeners but
     * after conflict strategies at Integer.MAX_VALUE.
     */
    int DEFAULT_CONSTRAINT_PRIORITY = 1;

    @Override
    default int getPriority() {
        return DEFAULT_CONSTRAINT_PRIORITY;
    }
}
