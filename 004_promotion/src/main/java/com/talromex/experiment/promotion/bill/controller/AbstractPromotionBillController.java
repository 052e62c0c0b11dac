/*
 * Provides protected request-handling helpers for promotion bills. Each helper passes its argument
 * to one injected service and returns the outcome through JsonResponse.ok. The bill lifecycle
 * helpers (create, get, save, remove, submit, abolish, query) use PromotionBillService, while the
 * lookups for goods, categories, brands, coupon activities and stores each use their own service.
 * The class keeps no state beyond the six autowired service references, and only doSaveBill adds
 * logic of its own: a state check before saving.
 */
package com.talromex.experiment.promotion.bill.controller;

import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.JsonResponse;
import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.bill.bean.PromotionBillFilter;
import com.talromex.experiment.promotion.bill.bean.PromotionBillState;
import com.talromex.experiment.promotion.bill.service.PromotionBillService;
import com.talromex.experiment.promotion.common.HasUCN;
import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.service.BrandService;
import com.talromex.experiment.promotion.service.CategoryService;
import com.talromex.experiment.promotion.service.CouponService;
import com.talromex.experiment.promotion.service.GoodsService;
import com.talromex.experiment.promotion.service.StoreService;
import com.talromex.experiment.promotion.service.bean.Brand;
import com.talromex.experiment.promotion.service.bean.BrandFilter;
import com.talromex.experiment.promotion.service.bean.CategoryFilter;
import com.talromex.experiment.promotion.service.bean.Goods;
import com.talromex.experiment.promotion.service.bean.GoodsFilter;
import com.talromex.experiment.promotion.service.bean.UCNPageFilter;

import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 抽象促销单控制器
 */
public class AbstractPromotionBillController {
	/**
	 * Injected by Spring and shared by every bill lifecycle helper below; the other five services
	 * each serve a single lookup helper.
	 */
	@Autowired
	protected PromotionBillService promotionBillService;
	@Autowired
	protected StoreService storeService;
	@Autowired
	protected CouponService couponService;
	@Autowired
	protected GoodsService goodsService;
	@Autowired
	protected CategoryService categoryService;
	@Autowired
	protected BrandService brandService;

	/**
	 * Takes no request input, so whatever the new bill contains comes entirely from the service.
	 */
	protected JsonResponse<PromotionBill> doCreateBill() {
		PromotionBill bill = promotionBillService.createBill();
		return JsonResponse.ok(bill);
	}

	protected JsonResponse<PromotionBill> doGet(@RequestParam("id") @ApiParam(value = "促销单标识", required = true) Long id) {
		PromotionBill bill = promotionBillService.get(id);
		return JsonResponse.ok(bill);
	}

	protected JsonResponse<Long> doSaveBill(
			@RequestParam(value = "doSubmit", required = false) @ApiParam(value = "是否同时提交订单", required = false) Boolean doSubmit,
			@Validated @RequestBody @ApiParam(value = "订单信息", required = true) PromotionBill bill) throws Exception {
		// doSubmit is a nullable Boolean, so null and false both mean a plain save; checking null
		// first avoids unboxing a null.
		if (doSubmit != null && doSubmit) {
			// Only an unsubmit bill may be submitted in the same call: a bill already in submit
			// state, or one with a null state, gets a ServiceException and nothing is saved.
			if (!PromotionBillState.unsubmit.equals(bill.getState())) {
				throw new ServiceException("单据不是未提交状态，不允许提交");
			}
			// The state is set on the incoming bill before the single save, so the stored record
			// already carries submit.
			bill.setState(PromotionBillState.submit);
		}
		// The response carries the id the service reports for the saved bill.
		Long billId = promotionBillService.save(bill);
		return JsonResponse.ok(billId);
	}

	protected JsonResponse<Boolean> doRemove(@RequestParam("id") @ApiParam(value = "促销单标识", required = true) Long id) throws Exception {
		boolean removed = promotionBillService.remove(id);
		return JsonResponse.ok(removed);
	}

	/**
	 * id is optional here, so a null id reaches promotionBillService.submit unchanged.
	 */
	protected JsonResponse<?> doSubmit(
			@RequestParam(value = "id", required = false) @ApiParam(value = "促销单标识", required = false) Long id) throws Exception {
		promotionBillService.submit(id);
		// The response is TRUE whenever submit returns without throwing.
		return JsonResponse.ok(Boolean.TRUE);
	}

	protected JsonResponse<?> doAbolish(@RequestParam("id") @ApiParam(value = "促销单标识", required = true) Long id) {
		// The response carries no data, so callers learn only that abolish did not throw.
		promotionBillService.abolish(id);
		return JsonResponse.ok();
	}

	protected JsonResponse<PageResult<PromotionBill>> doQuery(
			@NotNull @Validated @ApiParam(value = "查询条件", required = true) PromotionBillFilter filter) {
		// The filter is marked @NotNull and @Validated; the page result passes through unchanged.
		PageResult<PromotionBill> result = promotionBillService.query(filter);
		return JsonResponse.ok(result);
	}

	/***************************************************************************
	 * 关联服务
	 **************************************************************************/
	protected JsonResponse<PageResult<Goods>> doQueryGoods(
			@RequestParam(value = "filter", required = true) @ApiParam(value = "商品筛选条件", required = true) GoodsFilter filter) {
		// The related lookups below return service results as they are, with no filtering or
		// mapping in the controller.
		PageResult<Goods> result = goodsService.queryGoods(filter);
		return JsonResponse.ok(result);
	}

	protected JsonResponse<PageResult<UCN>> doQueryCategory(
			@RequestParam(value = "filter", required = true) @ApiParam(value = "商品分类筛选条件", required = true) CategoryFilter filter) {
		PageResult<UCN> result = categoryService.queryCategory(filter);
		return JsonResponse.ok(result);
	}

	protected JsonResponse<PageResult<Brand>> doQueryBrand(
			@RequestParam(value = "filter", required = true) @ApiParam(value = "商品品牌筛选条件", required = true) BrandFilter filter) {
		PageResult<Brand> result = brandService.queryBrand(filter);
		return JsonResponse.ok(result);
	}

	protected JsonResponse<PageResult<UCN>> doQueryCouponActivity(
			@RequestParam(value = "filter", required = true) @ApiParam(value = "券活动筛选条件", required = true) UCNPageFilter filter) {
		PageResult<UCN> result = couponService.queryCoupon(filter);
		return JsonResponse.ok(result);
	}

	protected JsonResponse<List<HasUCN>> doGetStores(
			@RequestParam(value = "pid", required = false) @ApiParam(value = "上级门店id", required = false) String pid) {
		// pid is optional, so null is handed straight to getStores.
		List<HasUCN> stores = storeService.getStores(pid);
		return JsonResponse.ok(stores);
	}
}
