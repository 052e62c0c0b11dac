package com.talromex.experiment.promotion.model.condition;

/**
 * 比较关系
 */
public enum Comparisons {
    /**
     * 小于
     */
    lt,
    /**
     * 小于等于
     */
    lte,
    /**
     * 等于
     */
    eq,
    /**
     * 大于
     */
    gt,
    /**
     * 大于等于
     */
    gte,
    /**
     * 不等于
     */
    ne,
}
