/*
 * Aggregates one promotion run's results: a cash discount, a score discount, a coupon discount and
 * a list of per-goods results. addGoodsDiscount finds or creates the goods entry and adds the
 * amount there. It also routes the same amount to either the coupon or the cash total, so goods
 * totals and money totals grow together. Points stay in scoreDiscount and are left out of
 * getDiscountTotalAmount. The lookup methods answer null or zero when nothing matches.
 */
package com.talromex.experiment.promotion.engine.result;

import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.service.bean.OrderBillGoodsDetail;
import com.google.common.collect.Lists;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;
import lombok.NonNull;
import lombok.experimental.Accessors;

/**
 * 促销结果结算。
 */
@Data
@Accessors(chain = true)
@ApiModel(description = "促销结果结算")
public class Discounts implements Serializable {
	private static final long serialVersionUID = -1571732657425902199L;

	@ApiModelProperty(value = "现金优惠")
	private Discount cashDiscount = new Discount();
	
	@ApiModelProperty(value = "积分优惠")
	private ScoreDiscount scoreDiscount = new ScoreDiscount();

	@ApiModelProperty(value = "券优惠，需要指定使用的券后才能算出")
	private CouponDiscount couponDiscount = new CouponDiscount();
	
	@ApiModelProperty(value = "商品优惠")
	private List<GoodsDiscount> goodsDiscounts = Lists.newArrayList();

	/**
	 * 返回现金与券的优惠合计，单位元。
	 * @return 现金，积分优惠是两个不同的量纲，不相加
	 */
	public BigDecimal getDiscountTotalAmount() {
		// Sums only money: a cash discount of 10 and a coupon discount of 5 give 15, however many
		// points scoreDiscount holds. A null part is skipped rather than failing.
		BigDecimal total = BigDecimal.ZERO;
		if (this.cashDiscount != null) {
			total = total.add(this.cashDiscount.getDiscount());
		}
		if (this.couponDiscount != null) {
			total = total.add(this.couponDiscount.getDiscount());
		}
		return total;
	}
	
	/**
	 * 增加一个商品优惠结果。
	 * @param goodsDetail 商品订单详情，不能为空
	 * @param action 执行的动作，不能为空
	 * @param discountAmount 优惠额，单位元，不能为空
	 * @return GoodsDiscount 商品优惠结果
	 */
	public GoodsDiscount addGoodsDiscount(@NonNull OrderBillGoodsDetail goodsDetail, @NonNull Action action, @NonNull BigDecimal discountAmount) {
		// 动作没有限定商品范围时，视为已分摊
		return addGoodsDiscount(goodsDetail, action, discountAmount,
				action.getGoodsRange() == null || action.getGoodsRange().isEmpty(), null);
	}
	
	/**
	 * 增加一个商品优惠结果。
	 * @param goodsDetail 商品订单详情，不能为空
	 * @param action 执行的动作，不能为空
	 * @param discountAmount 优惠额，单位元，不能为空
	 * @param isApported 优惠是否已经在商品上分摊过
	 * @param usedCoupon 使用的券，可以为空
	 * @return GoodsDiscount 商品优惠结果
	 */
	public GoodsDiscount addGoodsDiscount(@NonNull OrderBillGoodsDetail goodsDetail, @NonNull Action action, @NonNull BigDecimal discountAmount, boolean isApported, UsedCoupon usedCoupon) {
		// Entries are matched by goods UUID, so repeated actions on the same goods accumulate on
		// one GoodsDiscount instead of adding duplicates.
		GoodsDiscount gdr = this.createGoodsDiscount(goodsDetail);
		gdr.addDiscount(discountAmount, isApported, action.getDescription());
		
		if (usedCoupon != null) { // 使用券，优惠记到券上
			// Each amount lands in exactly one of the coupon or cash totals. Here the coupon's own
			// detail also grows, which getCouponDiscountAmount later reports.
			this.couponDiscount.addDiscount(usedCoupon, discountAmount, action.getDescription());
		} else { // 不使用券，记为现金优惠
			this.cashDiscount.addDiscount(discountAmount, action.getDescription());
		}
		
		return gdr;
	}
	
	/**
	 * 增加一个积分优惠。
	 * @param score 积分，不能为空
	 * @param description 描述
	 * @return ScoreDiscount 积分优惠结果
	 */
	public ScoreDiscount addScoreDiscount(@NonNull BigDecimal score, String description) {
		// Points accumulate on the single shared scoreDiscount. The returned object is that field
		// itself, so changes made through it change this result.
		this.scoreDiscount.addDiscount(score, description);		
		return this.scoreDiscount;
	}
	
	/**
	 * 返回指定商品的优惠结果。
	 * @param goodsId 要计算的商品，不能为空
	 * @return GoodsDiscount 商品优惠结果
	 */
	public GoodsDiscount getGoodsDiscount(@NonNull String goodsId) {
		if (this.goodsDiscounts != null) {
			// The match is by goods UUID. Null is returned when the list is null or nothing
			// matches, so callers must check for it.
			Optional<GoodsDiscount> optional = this.goodsDiscounts.stream()
					.filter(goodsDiscount -> Objects.equals(goodsDiscount.getGoods().getUuid(), goodsId))
					.findAny();
			if (optional.isPresent()) { // 如果找到
				return optional.get();
			}
		}
		
		return null;
	}
	
	/**
	 * 返回指定商品的优惠金额。
	 * @param goodsId 要计算的商品，不能为空
	 * @return 商品优惠金额
	 */
	public BigDecimal getGoodsDiscountAmount(@NonNull String goodsId) {
		// This is the same lookup as getGoodsDiscount, but it defaults to zero instead of null, so
		// the result can go straight into arithmetic.
		BigDecimal discount = BigDecimal.ZERO;
		
		if (this.goodsDiscounts != null) {
			Optional<GoodsDiscount> optional = this.goodsDiscounts.stream()
					.filter(goodsDiscount -> Objects.equals(goodsDiscount.getGoods().getUuid(), goodsId))
					.findAny();
			if (optional.isPresent()) { // 如果找到
				discount = optional.get().getDiscount();
			}
		}
		
		return discount;
	}
	
	/**
	 * 返回指定券的优惠金额。
	 * @param couponId 要计算的券，不能为空
	 * @return 券的优惠金额
	 */
	public BigDecimal getCouponDiscountAmount(@NonNull String couponId) {
		BigDecimal discount = BigDecimal.ZERO;
		
		// Defers to the per-coupon map and falls back to zero when no coupon result is present.
		if (this.couponDiscount != null) {
			discount = this.couponDiscount.getCouponDiscountAmount(couponId);
		}
		
		return discount;
	}
	
	// 创建商品优惠结果
	private GoodsDiscount createGoodsDiscount(OrderBillGoodsDetail goodsDetail) {
		// 检查商品优惠结果是否创建
		Optional<GoodsDiscount> goodsDiscountResult = this.goodsDiscounts.stream()
				.filter(goodsDiscount -> Objects.equals(goodsDiscount.getGoods().getUuid(), goodsDetail.getGoods().getUuid()))
				.findFirst();
		if (goodsDiscountResult.isPresent()) { // 如果已经创建，返回
			return goodsDiscountResult.get();
		} else { // 没有创建
			// A new entry copies price and count from the order detail and starts both discount
			// fields at zero, so later additions build on a defined base.
			GoodsDiscount gdr = new GoodsDiscount();
			gdr.setGoods(goodsDetail.getGoods());
			gdr.setPrice(goodsDetail.getPrice());
			gdr.setCount(goodsDetail.getCount());
			gdr.setDiscount(BigDecimal.ZERO);
			gdr.setApportedDiscount(BigDecimal.ZERO);
			// Appending here is what lets the next call for the same goods find and reuse this
			// entry.
			this.goodsDiscounts.add(gdr);
			return gdr;
		}
	}
}
