package com.talromex.experiment.promotion.bill.controller;

import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.JsonResponse;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * A ServiceException reaches the client as a JSON answer with its code and message.
 */
@RestControllerAdvice
public class ServiceExceptionHandler {

	@ExceptionHandler(ServiceException.class)
	public JsonResponse<Void> handle(ServiceException e) {
		return new JsonResponse<>(e.getCode(), e.getMessage(), null);
	}
}
