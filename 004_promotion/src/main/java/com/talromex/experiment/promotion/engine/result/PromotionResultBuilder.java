package com.talromex.experiment.promotion.engine.result;

import com.talromex.experiment.promotion.model.Context;

/**
 * 促销结果生成器
 */
public interface PromotionResultBuilder {
    /**
     * 创建促销结果
     */
    PromotionResult create(Context context);

}
