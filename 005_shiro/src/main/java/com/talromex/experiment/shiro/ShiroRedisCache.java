/*
 * Keeps a Shiro cache in Redis through a RedisTemplate: each entry is a separate value key under
 * the shared cache prefix plus this cache's key prefix, written with a fixed expiry. Single-entry
 * operations address that one key, while clear, size, keys and values find entries by a KEYS
 * pattern of prefix + "*", so they act on every key that starts with the prefix.
 */
package com.talromex.experiment.shiro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * A Shiro cache kept in Redis: each entry is one Redis key, cache prefix + key prefix + key
 * (e.g. "shiro-cache:shiro-session:42"), expiring after
 * {@link ShiroConstants#REDIS_DEFAULT_EXPIRE_TIME_IN_SECONDS}.
 */
public class ShiroRedisCache<K, V> implements Cache<K, V> {
	private final String name;

	/**
	 * Empty until setKeyPrefix is called; while empty, the cache works on the bare shared prefix.
	 */
	private String keyPrefix = "";

	private final RedisTemplate<String, Object> redisTemplate;

	public ShiroRedisCache(final String name, final RedisTemplate<String, Object> redisTemplate) {
		this.name = name;
		this.redisTemplate = redisTemplate;
	}

	private String prefix() {
		return ShiroConstants.REDIS_SHIRO_CACHE_PREFIX + keyPrefix;
	}

	/**
	 * Plain concatenation, so the key's toString decides the Redis key.
	 */
	private String redisKey(final K key) {
		return prefix() + key;
	}

	private Set<String> redisKeys() {
		// KEYS walks the whole keyspace for the pattern; a null reply becomes an empty set so
		// callers need no null check.
		final Set<String> keys = redisTemplate.keys(prefix() + "*");
		return keys == null ? Collections.emptySet() : keys;
	}

	@SuppressWarnings("unchecked")
	@Override
	public V get(final K key) throws CacheException {
		return (V) redisTemplate.opsForValue().get(redisKey(key));
	}

	@Override
	public V put(final K key, final V value) throws CacheException {
		// The old value is read first because put returns the previous value; the read and the
		// write are two separate Redis calls.
		final V previous = get(key);
		// Every write sets the expiry afresh.
		redisTemplate.opsForValue().set(redisKey(key), value, ShiroConstants.REDIS_DEFAULT_EXPIRE_TIME_IN_SECONDS, TimeUnit.SECONDS);
		return previous;
	}

	@Override
	public V remove(final K key) throws CacheException {
		final V previous = get(key);
		redisTemplate.delete(redisKey(key));
		return previous;
	}

	@Override
	public void clear() throws CacheException {
		final Set<String> keys = redisKeys();
		// Skips the delete call when nothing matches.
		if (!keys.isEmpty()) {
			redisTemplate.delete(keys);
		}
	}

	@Override
	public int size() {
		return redisKeys().size();
	}

	/**
	 * The keys as Redis holds them, less the prefix: the cache's own keys where they are strings.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Set<K> keys() {
		// Cut by prefix length: with prefix "shiro-cache:shiro-session:", the key
		// "shiro-cache:shiro-session:42" yields "42".
		final int length = prefix().length();
		final Set<K> keys = new LinkedHashSet<>();
		for (final String key : redisKeys()) {
			keys.add((K) key.substring(length));
		}
		return keys;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<V> values() {
		final Set<String> keys = redisKeys();
		if (keys.isEmpty()) {
			return Collections.emptyList();
		}
		final List<V> values = new ArrayList<>();
		// multiGet answers in key order; an entry that expired between KEYS and this fetch comes
		// back null and is skipped.
		for (final Object value : redisTemplate.opsForValue().multiGet(keys)) {
			if (value != null) {
				values.add((V) value);
			}
		}
		return values;
	}

	/**
	 * Moves all later calls to the new namespace; entries written under the old prefix are no
	 * longer seen by this cache.
	 */
	public void setKeyPrefix(final String keyPrefix) {
		this.keyPrefix = keyPrefix;
	}

	@Override
	public String toString() {
		return "ShiroRedisCache [" + name + "]";
	}
}
