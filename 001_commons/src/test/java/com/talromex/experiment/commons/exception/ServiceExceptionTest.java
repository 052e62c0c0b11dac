/*
 * Checks that ServiceException takes its code and message from an ExceptionCode, formats that
 * message with arguments, and, when it wraps a cause, takes the cause's message.
 */
package com.talromex.experiment.commons.exception;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ServiceExceptionTest {

	@Test
	void messagesComeFromTheBundleAndArgumentsAreFormatted() {
		assertThat(ExceptionCode.invalidPrarameter.getMessage()).isEqualTo("参数非法: {0}");

		// The message has one placeholder, so the first argument fills it and the second is left
		// over; with no arguments at all, the placeholder stays in the text.
		ServiceException e = new ServiceException(ExceptionCode.invalidPrarameter, "pageSize", "ignored");
		assertThat(e.getCode()).isEqualTo(4);
		assertThat(e.getMessage()).isEqualTo("参数非法: pageSize");

		assertThat(new ServiceException(ExceptionCode.invalidPrarameter).getMessage()).isEqualTo("参数非法: {0}");
		assertThat(new ServiceException().getCode()).isEqualTo(ExceptionCode.failed.getCode());

		IllegalStateException cause = new IllegalStateException("boom");
		ServiceException wrapped = new ServiceException(cause);
		assertThat(wrapped.getCode()).isEqualTo(1);
		assertThat(wrapped.getMessage()).isEqualTo("boom");
		assertThat(wrapped.getCause()).isSameAs(cause);
	}
}
