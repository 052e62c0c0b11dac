/*
 * MongoDB data access for promotion bills through MongoTemplate. Save inserts or replaces a bill
 * by its id, while get and remove look a bill up by id. Query builds one Query that the count and
 * the page fetch share, so the totals and the records rest on the same state criterion.
 */
package com.talromex.experiment.promotion.bill.dao;

import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.bill.bean.PromotionBillFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Repository;

/**
 * 促销单据DAO: bills kept in MongoDB; SaveEventListener gives the ids before a bill is stored.
 */
@Repository
public class PromotionBillDaoImpl implements PromotionBillDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public Long save(PromotionBill bill) throws ServiceException {
		return mongoTemplate.save(bill).getId();
	}

	@Override
	public PromotionBill get(Long id) {
		// A null id returns null without calling MongoDB.
		return id == null ? null : mongoTemplate.findById(id, PromotionBill.class);
	}

	@Override
	public boolean remove(Long id) throws ServiceException {
		// True only when a document matched; an unknown id gives false, not an error.
		return mongoTemplate.remove(Query.query(Criteria.where("id").is(id)), PromotionBill.class).getDeletedCount() > 0;
	}

	@Override
	public long removeAll() throws ServiceException {
		return mongoTemplate.remove(new Query(), PromotionBill.class).getDeletedCount();
	}

	/**
	 * One page of the bills in the filter's state (all states when none), in the filter's order.
	 */
	@Override
	public PageResult<PromotionBill> query(PromotionBillFilter filter) {
		Query query = new Query();
		if (filter.getStateEquals() != null) {
			query.addCriteria(Criteria.where("state").is(filter.getStateEquals()));
		}
		PageResult<PromotionBill> result = new PageResult<>();
		result.setPage(filter.getPage());
		result.setPageSize(filter.getPageSize());
		result.setTotalRecords(mongoTemplate.count(query, PromotionBill.class));
		// Ceiling division: 22 records at 10 per page gives (22 + 9) / 10 = 3 pages.
		result.setTotalPages((result.getTotalRecords() + filter.getPageSize() - 1) / filter.getPageSize());
		// Sorting is added only after counting, because the count needs no order;
		// Sort.Direction.fromString reads the enum name asc or desc without regard to case.
		if (filter.getOrder() != null) {
			query.with(Sort.by(Sort.Direction.fromString(filter.getOrder().getDirection().name()), filter.getOrder().getField()));
		}
		// The skip is computed as a long, so a large page times page size cannot overflow int;
		// page 3 of size 10 skips 20 documents.
		query.skip((long) (filter.getPage() - 1) * filter.getPageSize()).limit(filter.getPageSize());
		result.setRecords(mongoTemplate.find(query, PromotionBill.class));
		return result;
	}
}
