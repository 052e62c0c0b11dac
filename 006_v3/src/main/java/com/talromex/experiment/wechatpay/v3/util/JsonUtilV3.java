package com.talromex.experiment.wechatpay.v3.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * JSON of the v3 API: snake_case names, null fields left out, dates in RFC 3339, unknown fields
 * ignored.
 */
public class JsonUtilV3 {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
			.setSerializationInclusion(JsonInclude.Include.NON_NULL)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.setDateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX"));

	private JsonUtilV3() {
	}

	/**
	 * Writes the object as JSON.
	 */
	public static String toJson(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Reads the JSON as the type.
	 * 
	 * @return the object, or null when the text is empty or not JSON of that type
	 */
	public static <T> T toObject(String json, Class<T> clazz) {
		try {
			return MAPPER.readValue(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads a JSON array as a list of the item type.
	 * 
	 * @return the list, or null when the text is empty or not such an array
	 */
	public static <T> List<T> toList(String json, Class<T> itemClass) {
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, itemClass));
		} catch (Exception e) {
			return null;
		}
	}
}
