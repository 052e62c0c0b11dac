/*
 * Runs ShiroRedisCache, through ShiroRedisCacheManager, against a local Redis server. Each test
 * instance gets a random cache name, and the after-each hook deletes every key under that name
 * plus the session key a test may have made. Tests cover put, get and remove with expiry,
 * separation of caches with different names, and removal of a session key by ShiroSessionListener
 * on expiry.
 */
package com.talromex.experiment.shiro;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.Serializable;
import java.util.UUID;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.session.mgt.SimpleSession;
import org.apache.shiro.session.mgt.eis.EnterpriseCacheSessionDAO;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

class ShiroRedisTest {
	/**
	 * Static, so one factory and template serve all tests; connect() must run before any test uses
	 * them.
	 */
	static LettuceConnectionFactory factory = new LettuceConnectionFactory("127.0.0.1", 6379);
	static RedisTemplate<String, Object> redis = new RedisTemplate<>();
	/**
	 * Random per test instance and ending in ":", so it forms its own key segment after
	 * "shiro-cache:".
	 */
	final String name = "test-" + UUID.randomUUID() + ":";
	final ShiroRedisCacheManager manager = new ShiroRedisCacheManager(redis);
	Serializable sessionId;

	@BeforeAll
	static void connect() {
		factory.afterPropertiesSet();
		redis.setConnectionFactory(factory);
		// String keys so the names and patterns in the assertions match what is stored; values
		// keep the template's default serializer.
		redis.setKeySerializer(new StringRedisSerializer());
		redis.afterPropertiesSet();
	}

	@AfterEach
	void clean() {
		redis.delete(redis.keys("shiro-cache:" + name + "*"));
		// In tests that make no session, sessionId is null and this targets a key ending in
		// "null".
		redis.delete("shiro-cache:shiro-session:" + sessionId);
	}

	@AfterAll
	static void close() {
		factory.destroy();
	}

	@Test
	void h1CacheKeptInRedisWithExpiry() {
		final Cache<String, String> cache = manager.getCache(name);
		assertThat(cache.put("a", "1")).isNull();
		assertThat(cache.put("a", "2")).isEqualTo("1");
		cache.put("b", "3");
		assertThat(cache.get("a")).isEqualTo("2");
		assertThat(cache.get("c")).isNull();
		// Allows for seconds passing between the write and this check, against a fresh expiry of
		// 1800.
		assertThat(redis.getExpire("shiro-cache:" + name + "a")).isBetween(1790L, 1800L);
		assertThat(cache.keys()).containsExactlyInAnyOrder("a", "b");
		assertThat(cache.values()).containsExactlyInAnyOrder("2", "3");
		assertThat(cache.size()).isEqualTo(2);
		assertThat(cache.remove("a")).isEqualTo("2");
		assertThat(cache.keys()).containsExactly("b");
		cache.clear();
		assertThat(cache.size()).isZero();
		assertThat(cache.values()).isEmpty();
	}

	@Test
	void h1CachesOfOtherNamesStayApart() {
		final Cache<String, String> one = manager.getCache(name + "one:");
		final Cache<String, String> two = manager.getCache(name + "two:");
		one.put("k", "1");
		two.put("k", "2");
		// Clearing one removes only keys under its own name; the other cache keeps its entry.
		one.clear();
		assertThat(one.get("k")).isNull();
		assertThat(two.get("k")).isEqualTo("2");
		assertThat(two.size()).isEqualTo(1);
	}

	@Test
	void h2ExpiredSessionKeyRemoved() {
		final EnterpriseCacheSessionDAO dao = new EnterpriseCacheSessionDAO();
		// The shared session constant as cache name puts the DAO's sessions under
		// "shiro-cache:shiro-session:", the key checked below.
		dao.setActiveSessionsCacheName(ShiroConstants.SHIRO_SESSSION_PREFIX);
		dao.setCacheManager(manager);
		final SimpleSession session = new SimpleSession();
		sessionId = dao.create(session);
		final String key = "shiro-cache:shiro-session:" + sessionId;
		assertThat(redis.hasKey(key)).isTrue();
		// Called by hand with the template, as if Shiro had expired the session.
		new ShiroSessionListener(redis).onExpiration(session);
		assertThat(redis.hasKey(key)).isFalse();
	}
}
