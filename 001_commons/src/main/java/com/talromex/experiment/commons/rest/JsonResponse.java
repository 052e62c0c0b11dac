/*
 * Generic serializable JSON reply that carries a code, a message and a payload. The ok factories
 * fill the code and message from ExceptionCode.ok, and Lombok supplies the no-argument and
 * all-argument constructors that those factories and other callers use.
 */
package com.talromex.experiment.commons.rest;

import com.talromex.experiment.commons.exception.ExceptionCode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * JSON应答：代码、消息及数据。
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "JSON应答")
public class JsonResponse<T> implements Serializable {
	private static final long serialVersionUID = -6620180880400452301L;

	@ApiModelProperty(value = "应答代码，0表示成功")
	private int code;

	@ApiModelProperty(value = "应答消息")
	private String message;

	@ApiModelProperty(value = "应答数据")
	private T data;

	/**
	 * Shorthand for ok(null), a success reply whose data is null.
	 */
	public static <T> JsonResponse<T> ok() {
		return ok(null);
	}

	public static <T> JsonResponse<T> ok(T data) {
		return new JsonResponse<>(ExceptionCode.ok.getCode(), ExceptionCode.ok.getMessage(), data);
	}
}
