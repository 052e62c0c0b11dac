/*
 * Wires a plain Shiro DefaultSecurityManager by hand, outside any web container. It gets a
 * one-user realm, a session manager whose listener holds the RedisTemplate, and a
 * ShiroRedisCacheManager on the same template. It then logs alice in and checks her role twice.
 * Between steps it lists the Redis keys under the Shiro cache prefix with their time to live, so
 * the cached roles, the 2-second session expiry and the logout show up in what Redis holds. The
 * Redis connection factory is started first and destroyed last, because the template and
 * everything built on it share that connection.
 */
package com.talromex.experiment.examples.shiro;

import java.util.List;
import java.util.TreeSet;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.apache.shiro.session.mgt.eis.EnterpriseCacheSessionDAO;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import com.talromex.experiment.shiro.ShiroConstants;
import com.talromex.experiment.shiro.ShiroRedisCacheManager;
import com.talromex.experiment.shiro.ShiroSessionListener;

/**
 * H1, H2: Shiro (the host) with its caches and session clean-up kept in Redis on this machine.
 * Arguments: [redis host, default 127.0.0.1] [redis port, default 6379].
 */
public class ShiroExample {

	/** A realm with one user, alice/secret, in role admin; it says when Shiro asks it for roles. */
	static class ExampleRealm extends AuthorizingRealm {
		/**
		 * Returning null for any other name makes Shiro reject the login as an unknown account.
		 * For alice, the stored password secret is compared with the token's by the realm's
		 * default credentials matcher.
		 */
		@Override
		protected AuthenticationInfo doGetAuthenticationInfo(final AuthenticationToken token) {
			return "alice".equals(token.getPrincipal()) ? new SimpleAuthenticationInfo("alice", "secret", getName()) : null;
		}

		/**
		 * Shiro calls this only when the authorization cache has no entry for the principals, so
		 * the printed line shows whether hasRole was answered from the cache or from the realm.
		 */
		@Override
		protected AuthorizationInfo doGetAuthorizationInfo(final PrincipalCollection principals) {
			System.out.println("  (realm asked for the roles of " + principals.getPrimaryPrincipal() + ")");
			final SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
			info.addRole("admin");
			return info;
		}
	}

	public static void main(final String[] args) throws Exception {
		final LettuceConnectionFactory factory = new LettuceConnectionFactory(args.length > 0 ? args[0] : "127.0.0.1",
				args.length > 1 ? Integer.parseInt(args[1]) : 6379);
		factory.afterPropertiesSet();
		final RedisTemplate<String, Object> redis = new RedisTemplate<>();
		redis.setConnectionFactory(factory);
		// With string keys, the names are plain text, which is what printKeys matches with its
		// prefix pattern.
		redis.setKeySerializer(new StringRedisSerializer());
		redis.afterPropertiesSet();

		final ExampleRealm realm = new ExampleRealm();
		realm.setAuthorizationCacheName("authorization:");
		final EnterpriseCacheSessionDAO sessionDAO = new EnterpriseCacheSessionDAO();
		// The DAO keeps active sessions in a cache of this name. It gets that cache from the cache
		// manager, which the security manager passes on to the session manager and from there to
		// its DAO.
		sessionDAO.setActiveSessionsCacheName(ShiroConstants.SHIRO_SESSSION_PREFIX);
		final DefaultSessionManager sessionManager = new DefaultSessionManager();
		sessionManager.setSessionDAO(sessionDAO);
		sessionManager.setSessionListeners(List.of(new ShiroSessionListener(redis)));
		// A 2000 ms timeout plus at most one 1000 ms validation pass fits inside the 3500 ms sleep
		// below. By then the expired session has been found, and the listener has had its expiry
		// callback.
		sessionManager.setGlobalSessionTimeout(2000);
		sessionManager.setSessionValidationInterval(1000);
		final DefaultSecurityManager securityManager = new DefaultSecurityManager(realm);
		securityManager.setSessionManager(sessionManager);
		securityManager.setCacheManager(new ShiroRedisCacheManager(redis));

		final Subject subject = new Subject.Builder(securityManager).buildSubject();
		subject.login(new UsernamePasswordToken("alice", "secret"));
		System.out.println("alice logged in, session " + subject.getSession().getId());
		// The first check fills the authorization cache through the realm, and the second is
		// answered from the cache, so the realm's line prints once.
		System.out.println("hasRole(admin), first:  " + subject.hasRole("admin"));
		System.out.println("hasRole(admin), second: " + subject.hasRole("admin"));
		printKeys(redis);

		System.out.println("waiting for the 2 s session to expire ...");
		Thread.sleep(3500);
		printKeys(redis);

		// On logout the realm clears the subject's cached authorization, so the last listing shows
		// what remains after that.
		subject.logout();
		System.out.println("alice logged out");
		printKeys(redis);
		// Destroying the session manager stops its validation scheduler, and destroying the
		// factory closes the Redis connection.
		sessionManager.destroy();
		factory.destroy();
	}

	private static void printKeys(final RedisTemplate<String, Object> redis) {
		// keys matches the pattern across the whole keyspace, and the TreeSet sorts the names so
		// the listing reads the same from run to run. getExpire gives seconds, -1 for a key with
		// no expiry.
		final TreeSet<String> keys = new TreeSet<>(redis.keys(ShiroConstants.REDIS_SHIRO_CACHE_PREFIX + "*"));
		System.out.println("Redis keys shiro-cache:*" + (keys.isEmpty() ? ": none" : ""));
		for (final String key : keys) {
			System.out.println("  " + key + "  (expires in " + redis.getExpire(key) + " s)");
		}
	}
}
