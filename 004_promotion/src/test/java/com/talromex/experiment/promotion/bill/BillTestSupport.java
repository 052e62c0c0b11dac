/*
 * Base for the bill tests: starts the whole application with MockMvc, replaces MongoDB with an
 * in-memory mongo-java-server, mocks the host's PromotionService, and wipes all bills after each
 * test so tests do not see one another's data. BILL is the shared tenant-1 bill the subclasses
 * save and post.
 */
package com.talromex.experiment.promotion.bill;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.talromex.experiment.promotion.PromotionApplication;
import com.talromex.experiment.promotion.bill.dao.PromotionBillDao;
import com.talromex.experiment.promotion.bill.service.PromotionBillService;
import com.talromex.experiment.promotion.service.PromotionService;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.annotation.Bean;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The app's context on an in-memory MongoDB (mongo-java-server), the host's services mocked.
 */
@SpringBootTest(classes = { PromotionApplication.class, BillTestSupport.InMemoryMongo.class })
@AutoConfigureMockMvc
abstract class BillTestSupport {

	// Adds the in-memory server and a client pointing at it to the application context.
	@TestConfiguration
	static class InMemoryMongo {
		/**
		 * shutdown runs when the context closes, stopping the in-memory server.
		 */
		@Bean(destroyMethod = "shutdown")
		MongoServer mongoServer() {
			return new MongoServer(new MemoryBackend());
		}

		@Bean
		MongoClient mongoClient(MongoServer server) {
			// Binds the server and connects through its connection string, so the application's
			// storage goes to memory.
			return MongoClients.create(server.bindAndGetConnectionString());
		}
	}

	// Host lookups are Mockito mocks, stubbed in each test; unstubbed calls return Mockito's
	// defaults.
	@MockBean
	protected PromotionService host;
	@Autowired
	protected MockMvc mvc;
	@Autowired
	protected PromotionBillService service;
	@Autowired
	private PromotionBillDao dao;

	/** A bill of tenant 1: composite precondition, an if-then and a case expression. */
	protected static final String BILL = "{\"tenantId\":1,\"state\":\"unsubmit\",\"precondition\":{\"type\":\"compositeCondition\","
			+ "\"conditions\":[{\"type\":\"shipmentTypeCondition\",\"shipmentType\":{\"uuid\":\"ALL\"}}]},\"exps\":["
			+ "{\"type\":\"ifThenExpression\",\"condition\":{\"type\":\"shipmentTypeCondition\",\"shipmentType\":{\"uuid\":\"SELF\"}},"
			+ "\"actions\":[{\"type\":\"discountAction\",\"total\":90}]},{\"type\":\"caseExpression\",\"cases\":["
			+ "{\"type\":\"ifThenExpression\",\"actions\":[{\"type\":\"scoreAction\",\"total\":10}]}]}]}";

	@AfterEach
	void clean() {
		// Spring reuses the same context across the subclasses, so stored bills would otherwise
		// carry over into the next test.
		dao.removeAll();
	}
}
