package com.talromex.experiment.shiro;

public interface ShiroConstants {
	/**
	 * The prefix for redis cache
	 */
	String REDIS_SHIRO_CACHE_PREFIX = "shiro-cache:";

	/**
	 * 30 minutes
	 */
	long REDIS_DEFAULT_EXPIRE_TIME_IN_SECONDS = 1800;

	/**
	 * Appended after the cache prefix to form the key deleted when a session expires.
	 */
	String SHIRO_SESSSION_PREFIX = "shiro-session:";
}
