package com.talromex.experiment.promotion.model.action;

/**
 * 优惠适用体
 */
public enum ActionBody {
    /**
     * 顾客
     */
    consumer,
    /**
     * 导购。店员或者营业员。
     */
    guide
}
