/*
 * Base for discount results. It keeps the texts explaining a discount in a linked set, so each
 * text appears once, in the order first added. Subclasses add their amounts and pass descriptions
 * in through addDescription. Lombok generates chained setters, toString and equals over the set.
 */
package com.talromex.experiment.promotion.engine.result.discount;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.StringUtils;

/**
 * 优惠结果基类: the descriptions of what gave it, each kept once, in order.
 */
@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public abstract class AbstractDiscount implements Serializable {
    private static final long serialVersionUID = -2916437715130244962L;

    @ApiModelProperty(value = "优惠描述")
    private Set<String> descriptions = Sets.newLinkedHashSet();

    /**
     * Blank descriptions are skipped.
     */
    public void addDescription(String description) {
        // Null, empty and whitespace-only texts never enter the set.
        if (StringUtils.isNotBlank(description)) {
            descriptions.add(description);
        }
    }

    /**
     * The descriptions joined by "; ".
     */
    public String getDescription() {
        // For "a" then "b" this gives "a; b"; with no descriptions it gives an empty string.
        return Joiner.on("; ").join(descriptions);
    }
}
