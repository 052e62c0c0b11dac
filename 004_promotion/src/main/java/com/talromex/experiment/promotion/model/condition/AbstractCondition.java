package com.talromex.experiment.promotion.model.condition;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 条件基类: the id given on save; each subclass names its JSON type.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public abstract class AbstractCondition implements Condition {
	private static final long serialVersionUID = -5436912706184517330L;

	private Long id;
}
