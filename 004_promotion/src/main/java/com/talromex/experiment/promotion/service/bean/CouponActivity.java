/*
 * Describes a coupon activity by id, name and source; Lombok's chained setters return the object,
 * so it can be built in one expression.
 */
package com.talromex.experiment.promotion.service.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 券活动
 */
@Data
@Accessors(chain = true)
public class CouponActivity implements Serializable {
	private static final long serialVersionUID = 3328106152744509821L;

	// 活动标识
	private String uuid;
	// 活动名称
	private String name;
	// 活动来源
	private String source;
}
