/*
 * Composed Spring MVC annotation for handler methods: a RequestMapping fixed to GET that declares
 * JSON as the produced media type. Its value is aliased to RequestMapping's value, so a method
 * gives its paths exactly as it would on RequestMapping.
 */
package com.talromex.experiment.commons.rest.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 应答JSON的GET请求映射。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
public @interface JsonGetMapping {
	@AliasFor(annotation = RequestMapping.class)
	String[] value() default {};
}
