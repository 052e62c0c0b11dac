/*
 * Spring converter that turns a request parameter string into one of four lookup filter beans by
 * parsing it as JSON with the application's ObjectMapper. Declared as a component, it lets handler
 * methods take these filter types as parameters. Any parse failure becomes an
 * IllegalArgumentException that carries the parser's message and keeps the original exception as
 * the cause.
 */
package com.talromex.experiment.promotion.bill.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talromex.experiment.promotion.service.bean.BrandFilter;
import com.talromex.experiment.promotion.service.bean.CategoryFilter;
import com.talromex.experiment.promotion.service.bean.GoodsFilter;
import com.talromex.experiment.promotion.service.bean.UCNPageFilter;

import java.util.Set;

import com.google.common.collect.Sets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.core.convert.converter.GenericConverter;
import org.springframework.stereotype.Component;

/**
 * Reads the lookups' one request parameter "filter" as JSON into their filter beans.
 */
@Component
public class JsonFilterConverter implements GenericConverter {

	@Autowired
	private ObjectMapper objectMapper;

	@Override
	public Set<ConvertiblePair> getConvertibleTypes() {
		return Sets.newHashSet(new ConvertiblePair(String.class, GoodsFilter.class),
				new ConvertiblePair(String.class, CategoryFilter.class), new ConvertiblePair(String.class, BrandFilter.class),
				new ConvertiblePair(String.class, UCNPageFilter.class));
	}

	@Override
	public Object convert(Object source, TypeDescriptor sourceType, TypeDescriptor targetType) {
		try {
			// A null parameter yields null; otherwise the target type in the TypeDescriptor
			// decides which filter class Jackson builds.
			return source == null ? null : objectMapper.readValue((String) source, targetType.getType());
		} catch (Exception e) {
			throw new IllegalArgumentException("筛选条件不是合法的JSON: " + e.getMessage(), e);
		}
	}
}
