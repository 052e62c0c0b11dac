/*
 * Supplies Shiro with caches backed by the given Redis template: AbstractCacheManager asks
 * createCache for a cache by name, and each one is a ShiroRedisCache sharing this manager's
 * template.
 */
package com.talromex.experiment.shiro;

import org.apache.shiro.cache.AbstractCacheManager;
import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.springframework.data.redis.core.RedisTemplate;

public class ShiroRedisCacheManager extends AbstractCacheManager {
	private String keyPrefix = ShiroConstants.REDIS_SHIRO_CACHE_PREFIX;

	private final RedisTemplate<String, Object> redisTemplate;

	public ShiroRedisCacheManager(final RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	@Override
	protected Cache createCache(final String name) throws CacheException {
		final ShiroRedisCache cache = new ShiroRedisCache<>(name, this.redisTemplate);
		// Each cache is given its own name as its key prefix, not this manager's keyPrefix field.
		cache.setKeyPrefix(name);
		return cache;
	}

	public void setKeyPrefix(final String keyPrefix) {
		this.keyPrefix = keyPrefix;
	}

	public String getKeyPrefix() {
		return keyPrefix;
	}
}
