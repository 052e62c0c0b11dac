/*
 * Gives every expression a Long id with Lombok accessors, equality and toString, leaving getType
 * to each subclass.
 */
package com.talromex.experiment.promotion.model.exp;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 表达式基类
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public abstract class AbstractExpression implements Expression {
	private static final long serialVersionUID = -672104950863515367L;

	private Long id;
}
