/*
 * Stand-in (stub) for the host shop system's Promotion*Service beans, which cannot be had here:
 * written from the promotion app's callers, answering from in-memory state loaded from
 * promotion-host-data.json.
 */
package com.talromex.experiment.stubs.promotion;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.PageFilter;
import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.common.HasUCN;
import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.engine.result.UsedCoupon;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.PrizeAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.service.PromotionBrandService;
import com.talromex.experiment.promotion.service.PromotionCategoryService;
import com.talromex.experiment.promotion.service.PromotionCouponService;
import com.talromex.experiment.promotion.service.PromotionGoodsService;
import com.talromex.experiment.promotion.service.PromotionPrizeService;
import com.talromex.experiment.promotion.service.PromotionResultService;
import com.talromex.experiment.promotion.service.PromotionScoreService;
import com.talromex.experiment.promotion.service.PromotionStoreService;
import com.talromex.experiment.promotion.service.bean.ActionResult;
import com.talromex.experiment.promotion.service.bean.ActionResultFilter;
import com.talromex.experiment.promotion.service.bean.Brand;
import com.talromex.experiment.promotion.service.bean.BrandFilter;
import com.talromex.experiment.promotion.service.bean.CategoryFilter;
import com.talromex.experiment.promotion.service.bean.CategoryTreeNode;
import com.talromex.experiment.promotion.service.bean.CouponActivity;
import com.talromex.experiment.promotion.service.bean.Goods;
import com.talromex.experiment.promotion.service.bean.GoodsFilter;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.talromex.experiment.promotion.service.bean.ScoreUsing;
import com.talromex.experiment.promotion.service.bean.UCNPageFilter;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Stand-in for the host shop system's services that the promotion app calls: goods, categories,
 * brands, stores and coupon activities read from a small JSON data file, and the coupons issued,
 * scores adjusted, prizes given and action results recorded, all kept in memory. Members the
 * project never calls throw UnsupportedOperationException.
 */
public class PromotionHostServices implements PromotionGoodsService, PromotionCategoryService, PromotionBrandService,
		PromotionStoreService, PromotionCouponService, PromotionScoreService, PromotionPrizeService, PromotionResultService {

	/** A goods with its category uuids, brand uuid, store uuids (none: every store) and shipment types. */
	@Data
	public static class GoodsEntry {
		private String uuid, code, name, brand;
		private List<String> categories = new ArrayList<>(), stores = new ArrayList<>(), shipmentTypes = new ArrayList<>();
	}

	/** A store under its parent store (none: a top store). */
	@Data
	public static class StoreEntry {
		private String uuid, code, name, parent;
	}

	/** A coupon activity and the kind of coupons it issues. */
	@Data
	public static class ActivityEntry {
		private String uuid, code, name, source, type;
		private BigDecimal discountAmount, discountRate;
		private boolean allNumDiscount;
		private Long productId;
	}

	/** A coupon a member holds. */
	@Data
	public static class Coupon implements UsedCoupon {
		private String couponId, activityId, memberId, type;
		private BigDecimal discountAmount, discountRate;
		private boolean allNumDiscount;
		private Long productId;
	}

	/** The data file. */
	@Data
	public static class HostData {
		private List<GoodsEntry> goods = new ArrayList<>();
		private List<UCN> categories = new ArrayList<>();
		private List<Brand> brands = new ArrayList<>();
		private List<StoreEntry> stores = new ArrayList<>();
		private List<ActivityEntry> couponActivities = new ArrayList<>();
		private List<Coupon> coupons = new ArrayList<>();
	}

	private final HostData data;
	private final Map<String, Coupon> coupons = new ConcurrentHashMap<>();
	private final Map<String, BigDecimal> scores = new ConcurrentHashMap<>();
	private final List<String> prizes = new CopyOnWriteArrayList<>();
	private final List<Object[]> results = new CopyOnWriteArrayList<>();
	private final AtomicLong sequence = new AtomicLong();

	public PromotionHostServices(String resource) {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource)) {
			data = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(in, HostData.class);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + resource, e);
		}
		data.getCoupons().forEach(c -> coupons.put(c.getCouponId(), c));
	}

	/** One page of the records, in the filter's order. */
	private static <T> PageResult<T> page(Stream<T> records, PageFilter<?> filter) {
		List<T> all = records.collect(Collectors.toList());
		if (filter.getOrder() != null && filter.getOrder().getField() != null) {
			Comparator<T> by = Comparator.comparing(r -> String.valueOf(new BeanWrapperImpl(r).getPropertyValue(filter.getOrder().getField())));
			all.sort("desc".equals(String.valueOf(filter.getOrder().getDirection())) ? by.reversed() : by);
		}
		PageResult<T> page = new PageResult<>();
		page.setPage(filter.getPage());
		page.setPageSize(filter.getPageSize());
		page.setTotalRecords(all.size());
		page.setTotalPages((all.size() + filter.getPageSize() - 1) / filter.getPageSize());
		all.stream().skip((long) (filter.getPage() - 1) * filter.getPageSize()).limit(filter.getPageSize()).forEach(page.getRecords()::add);
		return page;
	}

	private static boolean like(String value, String part) {
		return part == null || (value != null && value.contains(part));
	}

	private static boolean equal(String value, String wanted) {
		return wanted == null || wanted.equals(value);
	}

	@Override
	public PageResult<Goods> queryGoods(GoodsFilter filter) {
		List<String> storeIds = StringUtils.isBlank(filter.getStoreIds()) ? null : Arrays.asList(filter.getStoreIds().split(","));
		return page(data.getGoods().stream().filter(g -> equal(g.getCode(), filter.getCodeEquals()) && like(g.getName(), filter.getNameLikes()))
				.filter(g -> filter.getCategoryIdEquals() == null || g.getCategories().contains(filter.getCategoryIdEquals().toString()))
				.filter(g -> storeIds == null || g.getStores().isEmpty() || !Collections.disjoint(g.getStores(), storeIds))
				.map(g -> new Goods(g.getUuid(), g.getCode(), g.getName())), filter);
	}

	/** Looked up by uuid or code (the engine passes the goods code). */
	@Override
	public List<String> getShipmentType(String goodsId) {
		return data.getGoods().stream().filter(g -> goodsId != null && (goodsId.equals(g.getUuid()) || goodsId.equals(g.getCode())))
				.findFirst().map(GoodsEntry::getShipmentTypes).orElse(Collections.emptyList());
	}

	@Override
	public PageResult<UCN> queryCategory(CategoryFilter filter) {
		return page(data.getCategories().stream().filter(c -> like(c.getName(), filter.getNameLike())), filter);
	}

	@Override
	public PageResult<Brand> queryBrand(BrandFilter filter) {
		return page(data.getBrands().stream().filter(b -> like(b.getName(), filter.getNameLikes())), filter);
	}

	@Override
	public PageResult<CouponActivity> queryCoupon(UCNPageFilter filter) {
		return page(data.getCouponActivities().stream()
				.filter(a -> equal(a.getUuid(), filter.getUuidEquals()) && equal(a.getCode(), filter.getCodeEquals()) && like(a.getName(), filter.getNameLikes()))
				.map(a -> new CouponActivity().setUuid(a.getUuid()).setName(a.getName()).setSource(a.getSource())), filter);
	}

	/** The children of a store; without a parent, the top stores. */
	@Override
	public List<UCN> getStores(String parentStoreId) {
		return data.getStores().stream().filter(s -> Objects.equals(s.getParent(), parentStoreId))
				.map(s -> new UCN(s.getUuid(), s.getCode(), s.getName())).collect(Collectors.toList());
	}

	/** Issues the action's count of coupons (one when unset) of its activity to the order's member. */
	@Override
	public List<String> makeAndAssignCoupon(OrderBill orderBill, CouponAction couponAction) {
		ActivityEntry activity = data.getCouponActivities().stream().filter(a -> a.getUuid().equals(couponAction.getActivity().getUuid()))
				.findFirst().orElseThrow(() -> new ServiceException("券活动不存在: " + couponAction.getActivity().getUuid()));
		List<String> issued = new ArrayList<>();
		for (int i = 0; i < (couponAction.getCount() == null ? 1 : couponAction.getCount()); i++) {
			Coupon coupon = new Coupon();
			coupon.setCouponId("CP" + sequence.incrementAndGet());
			coupon.setActivityId(activity.getUuid());
			coupon.setMemberId(orderBill.getConsumer().getUuid());
			coupon.setType(activity.getType());
			coupon.setDiscountAmount(activity.getDiscountAmount());
			coupon.setDiscountRate(activity.getDiscountRate());
			coupon.setAllNumDiscount(activity.isAllNumDiscount());
			coupon.setProductId(activity.getProductId());
			coupons.put(coupon.getCouponId(), coupon);
			issued.add(coupon.getCouponId());
		}
		return issued;
	}

	@Override
	public UsedCoupon getUsedCoupon(String couponCode) {
		return couponCode == null ? null : coupons.get(couponCode);
	}

	@Override
	public String adjustScore(OrderBill orderBill, ScoreAction scoreAction) {
		return adjustScore(orderBill, orderBill.getConsumer().getUuid(), scoreAction.getTotal(), null);
	}

	/** Adds the score to the member's balance; gives the flow number. */
	@Override
	public String adjustScore(OrderBill orderBill, String customerId, BigDecimal score, NScoreAction nScoreAction) {
		scores.merge(customerId, score, BigDecimal::add);
		return "SF" + sequence.incrementAndGet();
	}

	@Override
	public void givePrize(OrderBill order, PrizeAction prizeAction) {
		prizes.add(order.getId() + ":" + prizeAction.getId());
	}

	@Override
	public void saveActionResult(ActionResult result) {
		results.add(new Object[] { result, new Date() });
	}

	/** Results of the action, of the member when given, recorded since the date when given. */
	@Override
	public Integer getActionCount(ActionResultFilter filter) {
		return (int) results.stream().filter(r -> Objects.equals(((ActionResult) r[0]).getActionId(), filter.getActionId())
				&& equal(((ActionResult) r[0]).getMemberId(), filter.getMemberId())
				&& (filter.getTranDate() == null || !((Date) r[1]).before(filter.getTranDate()))).count();
	}

	@Override
	public boolean categoryBelongTo(HasUCN src, HasUCN dst) {
		throw new UnsupportedOperationException("not called by the promotion app");
	}

	@Override
	public List<CategoryTreeNode> getCategoryTree() {
		throw new UnsupportedOperationException("not called by the promotion app");
	}

	@Override
	public PageResult<CouponActivity> queryExcoupons(UCNPageFilter filter) {
		throw new UnsupportedOperationException("not called by the promotion app");
	}

	@Override
	public ScoreUsing getMaxUsableScore(String customerId, BigDecimal score) {
		throw new UnsupportedOperationException("not called by the promotion app");
	}

	@Override
	public boolean storeBelongTo(HasUCN src, HasUCN dst) {
		throw new UnsupportedOperationException("not called by the promotion app");
	}

	@Override
	public UCN getStore(String storeId) {
		throw new UnsupportedOperationException("not called by the promotion app");
	}
}
