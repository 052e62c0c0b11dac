package com.talromex.experiment.promotion.common;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A uuid, code and name triple; equal by value.
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UCN implements HasUCN, Serializable {
	private static final long serialVersionUID = -3021475387125563310L;

	private String uuid;
	private String code;
	private String name;
}
