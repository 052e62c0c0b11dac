/*
 * Serializes any object to a JSON string with one shared Jackson ObjectMapper, turning the checked
 * JsonProcessingException into an unchecked IllegalArgumentException that keeps it as the cause.
 */
package com.talromex.experiment.commons.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具。
 */
public class JsonUtil {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String toJson(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
