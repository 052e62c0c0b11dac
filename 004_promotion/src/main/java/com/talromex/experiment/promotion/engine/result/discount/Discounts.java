/*
 * Collects every discount applied to one OrderBill and spreads each amount over the bill's goods
 * lines. Each add method records an amount in a category holder (manual, cash, score, coupon or
 * shipment). All but the score path then pass it to addGoodsDiscount or addGoodsCouponDiscount,
 * which build weighted apportion items over the in-range goods and hand them to
 * ApportionUtil.apportion. That call writes the shares into per-goods GoodsDiscount entries.
 * getMaxDiscountAmount caps score and coupon amounts by what the order and the chosen goods still
 * have left. Because it reads running totals, the order of add calls changes later caps and
 * apportion weights.
 */
package com.talromex.experiment.promotion.engine.result.discount;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.talromex.experiment.commons.util.ApportionUtil;
import com.talromex.experiment.promotion.service.bean.GoodsDetail;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiModel(description = "优惠结果,满减、打折、券优惠等")
public class Discounts implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(Discounts.class);

    /**
     * Description attached to the manual discount that the constructor takes from the bill.
     */
    private static final String MANUAL_DISCOUNT_DESC = "人工优惠";
    private static final long serialVersionUID = -1571732657425902199L;

    /**
     * Lombok skips the getter because getTotalDiscount is written out below, so reads return that
     * method's live sum while the generated setter writes only this field.
     */
    @ApiModelProperty(value = "总商品优惠金额（不包含运费优惠）")
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @Accessors(chain = true)
    private BigDecimal totalDiscount = BigDecimal.ZERO;

    /**
     * 人工优惠
     */
    @ApiModelProperty(value = "人工优惠")
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @Accessors(chain = true)
    private CashDiscount manualDiscount = new CashDiscount();

    /**
     * 现金优惠
     */
    @ApiModelProperty(value = "现金优惠")
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @Accessors(chain = true)
    private CashDiscount cashDiscount = new CashDiscount();

    /**
     * 积分优惠
     */
    @ApiModelProperty(value = "积分优惠，需要指定使用的积分才能算出")
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @Accessors(chain = true)
    private ScoreDiscount scoreDiscount = new ScoreDiscount();

    /**
     * 券优惠
     */
    @ApiModelProperty(value = "券优惠，需要指定使用的券后才能算出")
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @Accessors(chain = true)
    private CouponDiscount couponDiscount = new CouponDiscount();

    /**
     * 运费优惠
     */
    @ApiModelProperty(value = "运费优惠，需要指定使用的运费券后才能算出")
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @Accessors(chain = true)
    private ShipmentDiscount shipmentDiscount = new ShipmentDiscount();

    /**
     * 具体商品的优惠
     */
    @ApiModelProperty(value = "商品优惠明细")
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @Accessors(chain = true)
    private List<GoodsDiscount> goodsDiscounts = Lists.newArrayList();

    /**
     * 因为优惠需要基于订单的各种金额，所以需要一个引用
     */
    @JsonIgnore
    @ApiModelProperty(hidden = true)
    private final OrderBill bill;

    public Discounts(@NonNull OrderBill bill) {
        // Must be assigned before the manual discount below, since apportioning reads
        // bill.getGoodsDetails().
        this.bill = bill;

        // 如果有人工优惠，直接在构建时加上
        if (bill.getManualDiscount() != null && bill.getManualDiscount().compareTo(BigDecimal.ZERO) > 0) {
            // Only a positive amount is added; a null or zero manual discount leaves every holder
            // empty. This amount is not capped by getMaxDiscountAmount.
            this.addManualDiscount(bill.getManualDiscount(), MANUAL_DISCOUNT_DESC);
        }
    }

    /**
     * 订单的总优惠金额
     *
     * @return 总优惠金额
     */
    public BigDecimal getTotalDiscount() {

        // Sums the manual, cash and coupon holders only; score and shipment amounts stay outside
        // this total, which getMaxDiscountAmount subtracts from the order total.
        BigDecimal total = BigDecimal.ZERO;
        if (this.manualDiscount != null) {
            total = total.add(this.manualDiscount.getDiscount());
        }
        if (this.cashDiscount != null) {
            total = total.add(this.cashDiscount.getDiscount());
        }
        if (this.couponDiscount != null) {
            total = total.add(this.couponDiscount.getDiscount());
        }

        return total;
    }

    /**
     * 积分抵扣，要里面扣除相应的金额
     *
     * @param score          使用的积分
     * @param discountAmount 抵扣的金额
     * @return 真实抵扣的金额
     */
    public BigDecimal addScoreDiscount(@NonNull BigDecimal score, @NonNull BigDecimal discountAmount) {
        // Capped against all goods since no range is passed, so asking 50 when only 35 remains
        // returns 35.00; the capped value is both recorded and returned. The score amount is not
        // apportioned to goods.
        discountAmount = getMaxDiscountAmount(discountAmount);

        this.scoreDiscount.addDiscount(score, discountAmount, null);
        return discountAmount;
    }

    /**
     * 增加了人工优惠，需要在所有的商品里面分摊
     *
     * @param discountAmount 人工优惠金额
     */
    public void addManualDiscount(@NonNull BigDecimal discountAmount, String description, String... goodsRange) {
        // Records the category total first, then splits the same uncapped amount over the goods in
        // range.
        this.manualDiscount.addDiscount(discountAmount, description);
        this.addGoodsDiscount(discountAmount, description, goodsRange);
    }

    /**
     * 增加了优惠，需要在所有的商品里面分摊
     *
     * @param discountAmount 优惠金额
     */
    public void addCashDiscount(@NonNull BigDecimal discountAmount, String description, String... goodsRange) {
        // Same flow as the manual path but into the cash holder; the amount is not capped.
        this.cashDiscount.addDiscount(discountAmount, description);
        this.addGoodsDiscount(discountAmount, description, goodsRange);
    }

    /**
     * 增加了优惠券，需要在所有的商品里面分摊, 这里的优惠是可以叠加的
     *
     * @param discountAmount 优惠金额
     * @param goodsRange 优惠券的商品范围
     * @param couponId 优惠券ID
     * @return 优惠券的金额
     */
    public BigDecimal addCouponDiscount(@NonNull String couponId, @NonNull BigDecimal discountAmount, String description, String... goodsRange) {
        // The cap uses the coupon's own range, so a coupon limited to one goods line can take at
        // most that line's remaining value.
        discountAmount = getMaxDiscountAmount(discountAmount, goodsRange);

        this.couponDiscount.addDiscount(couponId, discountAmount, description, goodsRange);
        // shipment=false routes each goods share to GoodsDiscount.addCouponDiscount under the same
        // coupon ID.
        this.addGoodsCouponDiscount(couponId, discountAmount, description, false, goodsRange);

        return discountAmount;
    }

    /**
     * 增加了优惠券，需要在所有的商品里面分摊, 这里的优惠是可以叠加的, 运费优惠金额
     *
     * @param discountAmount 优惠金额
     * @param goodsRange 优惠券的商品范围
     * @param couponId 优惠券ID
     * @return 优惠券的金额
     */
    public BigDecimal addFreeShipmentCouponDiscount(@NonNull String couponId, @NonNull BigDecimal discountAmount, String description, String... goodsRange) {

        // Unlike addCouponDiscount, the amount is not capped and goes to the shipment holder, so
        // it stays out of getTotalDiscount; goods shares go through addShipmentCouponDiscount.
        this.shipmentDiscount.addDiscount(couponId, discountAmount, description, goodsRange);
        this.addGoodsCouponDiscount(couponId, discountAmount, description, true, goodsRange);

        return discountAmount;
    }

    /**
     * 增加了优惠券，需要在所有的商品里面分摊
     *
     * @param discountAmount 优惠金额
     * @param goodsRange 优惠券的商品范围
     * @param couponId 优惠券ID
     */
    public void addExternalCouponDiscount(@NonNull String couponId, @NonNull BigDecimal discountAmount, String... goodsRange) {
        // Recorded under the coupon ID but apportioned as a plain goods discount with no coupon
        // ID, and without a cap.
        this.couponDiscount.addDiscount(couponId, discountAmount, null, goodsRange);
        this.addGoodsDiscount(discountAmount, null, goodsRange);
    }

    @JsonIgnore
    @ApiModelProperty(hidden = true)
    public GoodsDiscount getGoodsDiscount(@NonNull String goodsId) {
        if (goodsDiscounts != null) {
            // Returns null when no entry exists for the ID, unlike getGoodsDiscountAmount, which
            // returns zero.
            Optional<GoodsDiscount> optional = goodsDiscounts.stream().filter(p -> Objects.equals(p.getGoodsId(), goodsId)).findAny();
            if (optional.isPresent()) {
                return optional.get();
            }
        }
        return null;
    }

    @JsonIgnore
    @ApiModelProperty(hidden = true)
    public BigDecimal getGoodsDiscountAmount(@NonNull String goodsId) {
        BigDecimal discount = BigDecimal.ZERO;
        if (goodsDiscounts != null) {
            Optional<GoodsDiscount> optional = goodsDiscounts.stream().filter(p -> Objects.equals(p.getGoodsId(), goodsId)).findAny();
            if (optional.isPresent()) {
                discount = optional.get().getDiscount();
            }
        }
        return discount;
    }

    @JsonIgnore
    @ApiModelProperty(hidden = true)
    public BigDecimal getGoodsPerCountDiscountAmount(@NonNull String goodsId) {

        // Finds the goods line by goods UUID; an ID not on the bill gives zero.
        Optional<GoodsDetail> optional = bill.getGoodsDetails().stream().filter(g -> Objects.equals(goodsId, g.getGoods().getUuid())).findFirst();
        if (!optional.isPresent()) {
            return BigDecimal.ZERO;
        }
        GoodsDetail goodsDetail = optional.get();

        // Divides the goods line's total discount by its count at scale 20, half-up: a discount of
        // 10 over count 3 gives 3.33333333333333333333.
        return this.getGoodsDiscountAmount(goodsDetail.getGoods().getUuid())
                .divide(goodsDetail.getCount(), 20, BigDecimal.ROUND_HALF_UP);
    }

    @JsonIgnore
    @ApiModelProperty(hidden = true)
    public BigDecimal getCouponDiscountAmount(@NonNull String couponId) {
        BigDecimal discount = BigDecimal.ZERO;
        if (couponDiscount != null) {
            // An unknown coupon ID yields zero through CouponDiscount.getCouponDiscountAmount.
            discount = couponDiscount.getCouponDiscountAmount(couponId);
        }
        return discount;
    }

    private GoodsDiscount createGoodsDiscount(GoodsDetail goodsDetail) {
        GoodsDiscount gdr;
        // Get-or-create keyed on goods UUID, so repeated discounts on one goods line accumulate in
        // a single entry; new entries start with zero discount and zero apported amount.
        Optional<GoodsDiscount> goodsDiscountResult = goodsDiscounts.stream().filter(p -> Objects.equals(p.getGoodsId(), goodsDetail.getGoods().getUuid())).findFirst();
        if (goodsDiscountResult.isPresent()) {
            gdr = goodsDiscountResult.get();
        } else {
            gdr = new GoodsDiscount();
            gdr.setGoodsId(goodsDetail.getGoods().getUuid());
            gdr.setDiscount(BigDecimal.ZERO);
            gdr.setApportedDiscount(BigDecimal.ZERO);
            this.goodsDiscounts.add(gdr);
        }
        return gdr;
    }

    /**
     * @param discountAmount 优惠金额
     * @param description   优惠描述
     */
    private void addGoodsCouponDiscount(@NonNull String couponId, @NonNull BigDecimal discountAmount, String description, boolean shipment, String... goodsRange) {
        List<GoodsDetail> discountGoods = bill.getGoodsDetails();

        // 如果优惠有指定的商品范围，需要从来里面过滤
        boolean isApported = ArrayUtils.isEmpty(goodsRange);

        // Filtering keeps the bill's order of goods lines; range IDs that are not on the bill are
        // ignored. isApported above is true only when no range is given, and every share is
        // flagged with it.
        if (goodsRange != null && goodsRange.length > 0) {
            Set<String> ids = Sets.newHashSet(goodsRange);
            discountGoods = bill.getGoodsDetails().stream().filter(g -> ids.contains(g.getGoods().getUuid())).collect(Collectors.toList());
        }

        // 没有商品，却有优惠，说明优惠配置不对
        if (discountGoods.isEmpty()) {
            // Returning here leaves the goods entries untouched, although the caller has already
            // recorded the category total.
            log.warn("添加现金优惠时，没有找到商品范围");
            return;
        }

        // 然后按总计来分摊优惠
        List<ApportionUtil.ApportionItem> apportionItems = discountGoods.stream().map(
                g -> new ApportionUtil.ApportionItem() {
                    @Override
                    public BigDecimal getWeight() {
                        // Weight is the line's remaining value: price 10 × count 3 = 30, less 4.5
                        // already discounted, gives 25.50. A zero or negative line value weighs
                        // zero.
                        BigDecimal productAmount = g.getPrice().multiply(g.getCount());
                        if (productAmount.compareTo(BigDecimal.ZERO) <= 0) {
                            return BigDecimal.ZERO;
                        }
                        // 如果商品已经有优惠，需要从权重里面去掉对应的优惠，这样才能正确分摊
                        return productAmount.subtract(getGoodsDiscountAmount(g.getGoods().getUuid())).setScale(2, BigDecimal.ROUND_HALF_UP);
                    }

                    @Override
                    public void setApportedAmount(BigDecimal apportedAmount) {
                        // The goods entry is created on its first share; shipment picks which
                        // GoodsDiscount method records that share.
                        GoodsDiscount gdr = createGoodsDiscount(g);
                        if (shipment) {
                            gdr.addShipmentCouponDiscount(couponId, apportedAmount, description);
                        } else {
                            gdr.addCouponDiscount(couponId, apportedAmount, isApported, description);
                        }
                    }
                }
                ).collect(Collectors.toList());
        // The items expose getWeight and setApportedAmount for ApportionUtil.apportion to use with
        // discountAmount.
        ApportionUtil.apportion(discountAmount, apportionItems);
    }
    /**
     * @param discountAmount 优惠金额
     * @param description 优惠描述
     */
    private void addGoodsDiscount(@NonNull BigDecimal discountAmount, String description, String... goodsRange) {
        // Same range filtering, empty-range warning and weighting as addGoodsCouponDiscount, but
        // shares carry no coupon ID.
        List<GoodsDetail> discountGoods = bill.getGoodsDetails();

        // 如果优惠有指定的商品范围，需要从来里面过滤
        boolean isApported = ArrayUtils.isEmpty(goodsRange);

        if (goodsRange != null && goodsRange.length > 0) {
            Set<String> ids = Sets.newHashSet(goodsRange);
            discountGoods = bill.getGoodsDetails().stream().filter(g -> ids.contains(g.getGoods().getUuid())).collect(Collectors.toList());
        }

        // 没有商品，却有优惠，说明优惠配置不对
        if (discountGoods.isEmpty()) {
            log.warn("添加现金优惠时，没有找到商品范围");
            return;
        }

        // 然后按总计来分摊优惠
        List<ApportionUtil.ApportionItem> apportionItems = discountGoods.stream().map(
                g -> new ApportionUtil.ApportionItem() {
                    @Override
                    public BigDecimal getWeight() {
                        BigDecimal productAmount = g.getPrice().multiply(g.getCount());
                        if (productAmount.compareTo(BigDecimal.ZERO) <= 0) {
                            return BigDecimal.ZERO;
                        }
                        // 如果商品已经有优惠，需要从权重里面去掉对应的优惠，这样才能正确分摊
                        return productAmount.subtract(getGoodsDiscountAmount(g.getGoods().getUuid())).setScale(2, BigDecimal.ROUND_HALF_UP);
                    }

                    @Override
                    public void setApportedAmount(BigDecimal apportedAmount) {
                        GoodsDiscount gdr = createGoodsDiscount(g);
                        // Each share is recorded with isApported, which is true only when no goods
                        // range was given.
                        gdr.addDiscount(apportedAmount, isApported, description);
                    }
                }
        ).collect(Collectors.toList());
        ApportionUtil.apportion(discountAmount, apportionItems);
    }

    /**
     * 遇到比如券这种东西，所谓的优惠金额不是期望要优惠多少，实际可能优惠要少于期望的。这里计算一下所谓的优惠上限
     * @param prepareDiscountAmount 期望要优惠的金额
     * @param goodsRange            基于哪些商品来适用当前优惠
     * @return 实际能优惠的金额上限
     */
    @JsonIgnore
    public BigDecimal getMaxDiscountAmount(@NonNull BigDecimal prepareDiscountAmount, String... goodsRange) {
        // A null or empty goodsRange means every goods line on the bill counts toward the cap.
        List<GoodsDetail> discountGoods = bill.getGoodsDetails();

        // 如果优惠有指定的商品范围，需要从来里面过滤
        if (ArrayUtils.isNotEmpty(goodsRange)) {
            Set<String> ids = Sets.newHashSet(goodsRange);
            discountGoods = discountGoods.stream().filter(g -> ids.contains(g.getGoods().getUuid())).collect(Collectors.toList());
        }

        // 没有商品，却有优惠，说明优惠配置不对
        if (discountGoods.isEmpty()) {
            // No matching goods caps the discount at zero.
            return BigDecimal.ZERO;
        }

        // 还可以优惠多少
        BigDecimal orderAvailable = this.bill.getOrderTotal().subtract(this.getTotalDiscount());

        // 所选商品的总值
        BigDecimal availableDiscountTotal = discountGoods.stream()
                .map(p -> p.getPrice().multiply(p.getCount()).subtract(this.getGoodsDiscountAmount(p.getGoods().getUuid())).setScale(2, BigDecimal.ROUND_HALF_UP))
                .reduce(BigDecimal.ZERO, BigDecimal::add);


        // Takes the least of the requested amount, the order's remaining total and the range's
        // remaining goods value. For example, with order total 100 and 30 already discounted, the
        // order has 70 left. One goods line of price 20 × count 2 with 5 already discounted has 35
        // left. A request of 50 then returns 35.00.
        return prepareDiscountAmount.min(orderAvailable).min(availableDiscountTotal).setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
