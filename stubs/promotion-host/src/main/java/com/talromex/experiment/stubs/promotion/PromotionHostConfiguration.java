/*
 * Stand-in (stub) for the shop system that hosts the promotion app, which cannot be had here: the
 * in-memory MongoDB for the bills and the host's services (PromotionHostServices), registered as
 * auto-configuration so the app finds them without naming them.
 */
package com.talromex.experiment.stubs.promotion;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in for the host shop system of the promotion app (registered in META-INF/spring.factories):
 * an in-memory MongoDB (mongo-java-server, on a free loopback port) for the bills, and the host's
 * services kept in memory (PromotionHostServices).
 */
@Configuration
@AutoConfigureBefore(MongoAutoConfiguration.class)
public class PromotionHostConfiguration {

	@Bean(destroyMethod = "shutdown")
	public MongoServer promotionMongoServer() {
		return new MongoServer(new MemoryBackend());
	}

	@Bean
	public MongoClient mongoClient(MongoServer promotionMongoServer) {
		return MongoClients.create(promotionMongoServer.bindAndGetConnectionString());
	}

	@Bean
	public PromotionHostServices promotionHostServices() {
		return new PromotionHostServices("promotion-host-data.json");
	}
}
