/*
 * Logs Shiro session start and stop by session id; on expiry it also deletes one Redis key built
 * from the fixed cache prefix, this listener's session prefix and the session id.
 */
package com.talromex.experiment.shiro;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.SessionListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class ShiroSessionListener implements SessionListener {
	private static final Logger log = LoggerFactory.getLogger(ShiroSessionListener.class);

	/**
	 * Only onExpiration reads this, so setting it changes which key expiry deletes.
	 */
	private String sessionPrefix = ShiroConstants.SHIRO_SESSSION_PREFIX;

	private final RedisTemplate<String, Object> redisTemplate;

	public ShiroSessionListener(final RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	@Override
	public void onStart(final Session session) {
		log.debug("shiro session start:{}", session.getId());
	}

	@Override
	public void onStop(final Session session) {
		log.debug("shiro session stop:{}", session.getId());
	}

	@Override
	public void onExpiration(final Session session) {
		log.debug("shiro session expired: {}", session.getId());

		// With the default prefixes and session id abc, the deleted key is
		// shiro-cache:shiro-session:abc.
		this.redisTemplate
				.delete(ShiroConstants.REDIS_SHIRO_CACHE_PREFIX + sessionPrefix + session.getId().toString());
	}

	public String getSessionPrefix() {
		return sessionPrefix;
	}

	public void setSessionPrefix(final String sessionPrefix) {
		this.sessionPrefix = sessionPrefix;
	}
}
