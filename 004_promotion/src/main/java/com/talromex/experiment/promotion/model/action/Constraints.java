/*
 * A serializable holder of nullable usage-count limits for a promotion at overall, daily and
 * per-member scopes. It sets no defaults and checks no values, and Lombok supplies its accessors,
 * equality and toString.
 */
package com.talromex.experiment.promotion.model.action;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 限制条件
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class Constraints implements Serializable {
    private static final long serialVersionUID = 7959539306777732332L;

    /**
     * 整个促销活动最大使用次数
     */
    private Integer maxTotalCount;
    /**
     * 每日最大被使用次数
     */
    private Integer maxDayCount;
    /**
     * 每个会员最大使用次数
     */
    private Integer maxPerMember;
    /**
     * 每个会员每天最大使用次数
     */
    private Integer maxPerMemberPerDay;
}
