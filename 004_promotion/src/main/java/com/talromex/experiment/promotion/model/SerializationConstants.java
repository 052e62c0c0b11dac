package com.talromex.experiment.promotion.model;

/**
 * 序列化相关的常数。
 *
 */
public class SerializationConstants {
    /**
     * JSON类型标识字段
     */
    public static final String JSON_TYPE_FIELD = "type";
}
