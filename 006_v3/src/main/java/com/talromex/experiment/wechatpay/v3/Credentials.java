package com.talromex.experiment.wechatpay.v3;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Credentials on HTTP.
 */
public interface Credentials {

	/**
	 * Gets the schema.
	 * 
	 * @return returns the schema
	 */
	String getSchema();

	/**
	 * Gets the credentials token from the HTTP request.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return returns the token
	 * 
	 * @throws IOException
	 */
	String getToken(HttpUriRequest request) throws IOException;

	/**
	 * Gets sign for the message.
	 * 
	 * @param message
	 *            the message
	 * @return returns the sign
	 * @throws IOException
	 */
	String getSign(String message) throws IOException;

}
