package com.talromex.experiment.promotion;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * 促销Web应用: scans the current version's beans; the older versions' components in
 * engine.conflict, engine.constraint, engine.filter and engine.impl.ConstraintsFilterImpl are left
 * out (their bean names clash with the engine.listener ones).
 */
@SpringBootApplication
@ComponentScan(excludeFilters = { @ComponentScan.Filter(type = FilterType.CUSTOM, classes = TypeExcludeFilter.class),
		@ComponentScan.Filter(type = FilterType.REGEX, pattern = "com\\.talromex\\.experiment\\.promotion\\.engine\\.(conflict\\.|constraint\\.|filter\\.|impl\\.ConstraintsFilterImpl).*") })
public class PromotionApplication {

	public static void main(String[] args) {
		SpringApplication.run(PromotionApplication.class, args);
	}
}
