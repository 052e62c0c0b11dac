package com.talromex.experiment.promotion.model.condition;

/**
 * 逻辑关系<br>
 * 1. 与<br>
 * 2. 或<br>
 */
public enum Logical {
    /**
     * 与
     */
    and,
    /**
     * 或
     */
    or,
}
