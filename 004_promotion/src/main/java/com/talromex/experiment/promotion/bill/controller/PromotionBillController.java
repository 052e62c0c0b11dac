/*
 * Serves promotion bills over HTTP as a Spring REST controller, along with lookup endpoints that
 * return goods, categories, brands, coupon activities and stores. Each handler takes request
 * parameters or a JSON body, passes them to one injected service, and wraps that service's return
 * value in JsonResponse.ok. Only saveBill adds logic of its own: when asked to submit, it checks
 * the bill's state and moves it from unsubmit to submit before saving. The controller keeps no
 * state besides the injected services, so any rules on the order of bill lifecycle calls are left
 * to PromotionBillService.
 */
package com.talromex.experiment.promotion.bill.controller;

import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.JsonResponse;
import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.commons.rest.annotation.JsonGetMapping;
import com.talromex.experiment.commons.rest.annotation.JsonPostMapping;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.bill.bean.PromotionBillFilter;
import com.talromex.experiment.promotion.bill.bean.PromotionBillState;
import com.talromex.experiment.promotion.bill.service.PromotionBillService;
import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.service.PromotionBrandService;
import com.talromex.experiment.promotion.service.PromotionCategoryService;
import com.talromex.experiment.promotion.service.PromotionCouponService;
import com.talromex.experiment.promotion.service.PromotionGoodsService;
import com.talromex.experiment.promotion.service.PromotionStoreService;
import com.talromex.experiment.promotion.service.bean.Brand;
import com.talromex.experiment.promotion.service.bean.BrandFilter;
import com.talromex.experiment.promotion.service.bean.CategoryFilter;
import com.talromex.experiment.promotion.service.bean.CouponActivity;
import com.talromex.experiment.promotion.service.bean.Goods;
import com.talromex.experiment.promotion.service.bean.GoodsFilter;
import com.talromex.experiment.promotion.service.bean.UCNPageFilter;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The base path comes from the property promotion.bill.baseUrl and falls back to /api/promotion
 * when the property is not set.
 */
@RestController
@RequestMapping("${promotion.bill.baseUrl:/api/promotion}")
@Api(description = "促销单管理")
public class PromotionBillController {

	@Autowired
	private PromotionBillService promotionBillService;

	/**
	 * The remaining services are each used by exactly one lookup endpoint below.
	 */
	@Autowired
	private PromotionStoreService storeService;

	@Autowired
	private PromotionCouponService couponService;

	@Autowired
	private PromotionGoodsService goodsService;

	@Autowired
	private PromotionCategoryService categoryService;

	@Autowired
	private PromotionBrandService brandService;

	@JsonGetMapping("/createBill")
	@ApiOperation("新增默认单据")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "空促销单") })
	public JsonResponse<PromotionBill> createBill() {
		// No input is taken, so whatever defaults the new bill carries come entirely from the
		// service.
		PromotionBill bill = promotionBillService.createBill();
		return JsonResponse.ok(bill);
	}

	@JsonGetMapping("/getBillById")
	@ApiOperation("根据Id获取单据")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "促销单") })
	public JsonResponse<PromotionBill> get(
			@RequestParam("id") @ApiParam(value = "促销单标识", required = true) Long id) {
		PromotionBill bill = promotionBillService.get(id);
		return JsonResponse.ok(bill);
	}

	@JsonPostMapping("/saveBill")
	@ApiOperation("保存单据")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "促销单Id") })
	public JsonResponse<Long> saveBill(
			@RequestParam(value = "doSubmit", required = false) @ApiParam(value = "是否同时提交订单", required = false) Boolean doSubmit,
			@Validated @RequestBody @ApiParam(value = "订单信息", required = true) PromotionBill bill) throws Exception {
		// A missing doSubmit is treated as false, so only an explicit true turns the save into a
		// save-and-submit.
		if (doSubmit != null && doSubmit) {
			// equals is called on the enum constant, so a bill whose state is null falls into the
			// else branch and is rejected rather than causing a NullPointerException. For example,
			// with doSubmit=true, a bill in unsubmit is changed to submit and saved in one call,
			// while a bill already in submit throws before save is reached.
			if (PromotionBillState.unsubmit.equals(bill.getState())) {
				bill.setState(PromotionBillState.submit);
			} else {
				throw new ServiceException("单据不是未提交状态，不允许提交");
			}
		}
		// The returned id is passed straight back to the caller; whether the bill is inserted or
		// updated is decided by the service.
		Long billId = promotionBillService.save(bill);
		return JsonResponse.ok(billId);
	}

	@JsonPostMapping("/removeById")
	@ApiOperation("删除促销单")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "是否删除") })
	public JsonResponse<Boolean> remove(
			@RequestParam("id") @ApiParam(value = "促销单标识", required = true) Long id) throws Exception {
		boolean removed = promotionBillService.remove(id);
		return JsonResponse.ok(removed);
	}

	@JsonPostMapping("/submit")
	@ApiOperation("提交促销单")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "是否提交") })
	public JsonResponse<?> submit(
			@RequestParam(value = "id", required = false) @ApiParam(value = "促销单标识", required = false) Long id)
			throws Exception {
		// The id is optional at this layer, so a null id reaches the service unchanged. The
		// response is always TRUE, and a failure shows up only as an exception.
		promotionBillService.submit(id);
		return JsonResponse.ok(Boolean.TRUE);
	}

	@JsonPostMapping("/abolish")
	@ApiOperation("作废促销单")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "空") })
	public JsonResponse<?> abolish(@RequestParam("id") @ApiParam(value = "促销单标识", required = true) Long id) {
		// The response carries no payload; an abolish that fails can only be reported by an
		// exception from the service.
		promotionBillService.abolish(id);
		return JsonResponse.ok();
	}

	@JsonGetMapping("/query")
	@ApiOperation("分页查询促销单 ")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "返回分页的促销单信息") })
	public JsonResponse<PageResult<PromotionBill>> query(
			@NotNull @Validated @ApiParam(value = "查询条件", required = true) PromotionBillFilter filter) {
		// The filter has no @RequestParam, so Spring binds its fields from individual query
		// parameters and validates them before this call.
		PageResult<PromotionBill> result = promotionBillService.query(filter);
		return JsonResponse.ok(result);
	}

	@JsonGetMapping("/queryGoods")
	@ApiOperation("取得商品列表")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "分页商品列表") })
	public JsonResponse<PageResult<Goods>> queryGoods(
			@RequestParam(value = "filter", required = true) @ApiParam(value = "商品筛选条件", required = true) GoodsFilter filter) {
		// Unlike query, this filter is bound from a single request parameter named filter, so that
		// one value must be convertible into a GoodsFilter; the two lookup endpoints that follow
		// bind their filters the same way.
		PageResult<Goods> result = goodsService.queryGoods(filter);
		return JsonResponse.ok(result);
	}

	@JsonGetMapping("/queryCategory")
	@ApiOperation("取得商品分类列表")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "分页商品分类列表") })
	public JsonResponse<PageResult<UCN>> queryCategory(
			@RequestParam(value = "filter", required = true) @ApiParam(value = "商品分类筛选条件", required = true) CategoryFilter filter) {
		PageResult<UCN> result = categoryService.queryCategory(filter);
		return JsonResponse.ok(result);
	}

	@JsonGetMapping("/queryBrand")
	@ApiOperation("取得商品品牌列表")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "分页商品品牌列表") })
	public JsonResponse<PageResult<Brand>> queryBrand(
			@RequestParam(value = "filter", required = true) @ApiParam(value = "商品品牌筛选条件", required = true) BrandFilter filter) {
		PageResult<Brand> result = brandService.queryBrand(filter);
		return JsonResponse.ok(result);
	}

	@JsonGetMapping("/queryCouponActivity")
	@ApiOperation("分页查询券活动列表")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "券活动列表") })
	public JsonResponse<PageResult<CouponActivity>> queryCouponActivity(
			@RequestParam(value = "filter", required = true) @ApiParam(value = "券活动筛选条件", required = true) UCNPageFilter filter) {
		// Coupon activities are paged with the generic UCNPageFilter, not a dedicated filter type.
		PageResult<CouponActivity> result = couponService.queryCoupon(filter);
		return JsonResponse.ok(result);
	}

	@JsonPostMapping("/getStores")
	@ApiOperation("取得门店列表")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "门店列表") })
	public JsonResponse<List<UCN>> getStores(
			@RequestParam(value = "pid", required = false) @ApiParam(value = "上级门店id", required = false) String pid) {
		// A missing pid is passed to the service as null, so the service decides what a null
		// parent means; the list comes back without paging.
		List<UCN> stores = storeService.getStores(pid);
		return JsonResponse.ok(stores);
	}


}
