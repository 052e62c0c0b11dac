/*
 * Carries the parameters of a member-registration event, which here is only its source, as a
 * serializable value with Lombok accessors, equality and both constructors.
 */
package com.talromex.experiment.promotion.model.condition.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 会员注册事件的参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RegisterEventData implements Serializable {
	private static final long serialVersionUID = 4120273907461939522L;

	// 注册来源
	private String source;
}
