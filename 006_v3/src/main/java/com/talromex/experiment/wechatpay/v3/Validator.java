package com.talromex.experiment.wechatpay.v3;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * Validator for responses.
 */
public interface Validator {

	/**
	 * Validates the response.
	 * 
	 * @param response
	 *            the HTTP response
	 * @return returns true if okay
	 */
	boolean validate(CloseableHttpResponse response) throws IOException;

}
