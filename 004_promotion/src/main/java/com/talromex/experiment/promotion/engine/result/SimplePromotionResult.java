/*
 * Turns a promotion context's matched actions into cash, coupon and shipping discounts, score,
 * coupon and gift promotions, all during construction. The constructor groups the actions by
 * concrete class name. It registers one calculator per supported action class and resolves the
 * order's used coupon ids through the coupon service. Then it runs each action through its
 * calculator in action-list order. Calculators share one Discounts object, so later percentage
 * discounts are computed on what earlier actions left undiscounted. Coupon calculators also
 * consume entries from the shared usedCoupons list. Afterwards the getters and queries only read
 * the grouped actions and the computed results.
 */
package com.talromex.experiment.promotion.engine.result;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.config.Constants;
import com.talromex.experiment.promotion.engine.result.discount.Discounts;
import com.talromex.experiment.promotion.engine.result.promotion.CouponPromotion;
import com.talromex.experiment.promotion.engine.result.promotion.GoodsPromotion;
import com.talromex.experiment.promotion.engine.result.promotion.Promotions;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.action.Action;
import com.talromex.experiment.promotion.model.action.CouponAction;
import com.talromex.experiment.promotion.model.action.DeductionAction;
import com.talromex.experiment.promotion.model.action.DiscountAction;
import com.talromex.experiment.promotion.model.action.GoodsAction;
import com.talromex.experiment.promotion.model.action.GoodsDiscountAction;
import com.talromex.experiment.promotion.model.action.NScoreAction;
import com.talromex.experiment.promotion.model.action.ScoreAction;
import com.talromex.experiment.promotion.model.action.UseCouponAction;
import com.talromex.experiment.promotion.model.condition.goods.GoodsCondition;
import com.talromex.experiment.promotion.service.PromotionCouponService;
import com.talromex.experiment.promotion.service.PromotionScoreService;
import com.talromex.experiment.promotion.service.bean.Goods;
import com.talromex.experiment.promotion.service.bean.GoodsDetail;
import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class SimplePromotionResult implements PromotionResult {
    private static final Logger log = LoggerFactory.getLogger(SimplePromotionResult.class);
    private final Context context;
    private final OrderBill orderBill;
    private final List<Action> actions;
    private final Set<PromotionBill> effectiveBills;
    private final Map<String, List<Action>> groupActions;
    private final PromotionCouponService couponService;
    /**
     * Keyed by the exact action class; lookups use action.getClass(), so an instance of a subclass
     * of a registered class finds no calculator and is skipped.
     */
    private Map<Class<? extends Action>, SimplePromotionResult.PromotionCalculator> calculators = Maps.newHashMap();
    /**
     * Coupons resolved from the order's used coupon ids; UseCouponActionCalculator draws from this
     * list and removes what it processes, so it shrinks as actions run.
     */
    private List<UsedCoupon> usedCoupons = Lists.newArrayList();
    private final Discounts discounts;
    private final Promotions promotions;

    /**
     * The result is fully computed once this constructor returns; discounts and promotions are not
     * recalculated if the context changes later.
     */
    public SimplePromotionResult(@NonNull Context context, @NonNull PromotionCouponService couponService, @NonNull PromotionScoreService scoreService) {
        if (context == null) {
            throw new NullPointerException("context is marked @NonNull but is null");
        } else if (couponService == null) {
            throw new NullPointerException("couponService is marked @NonNull but is null");
        } else if (scoreService == null) {
            throw new NullPointerException("scoreService is marked @NonNull but is null");
        } else {
            this.context = context;
            this.orderBill = context.getOrder();
            this.actions = context.getActions();
            this.effectiveBills = context.getEffectiveBills();
            // Grouping happens before any calculator runs, so getActions(Class) reflects every
            // action in the context regardless of whether its calculation succeeded.
            this.groupActions = this.getGroupActions(this.actions);
            this.couponService = couponService;
            this.discounts = new Discounts(context.getOrder());
            this.promotions = new Promotions();
            // Calculators must be registered and used coupons loaded before initPromotions runs,
            // since the coupon calculator draws from usedCoupons and every calculator is looked
            // up in calculators.
            this.initCalculators();
            this.initUsedCoupons();
            this.initPromotions();
        }
    }

    @Override
    public List<Action> getActions() {
        return this.actions;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public Set<PromotionBill> getEffectiveBills() {
        return this.effectiveBills;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    @Override
    public Discounts getDiscounts() {
        return this.discounts;
    }

    @Override
    public Promotions getPromotions() {
        return this.promotions;
    }

    @Override
    public <T extends Action> List<T> getActions(Class<T> cls) {
        if (cls == null) {
            return Lists.newArrayList();
        } else {
            // Lookup is by exact class name, so a subclass instance is filed under its own name
            // and not under cls. When present, the stored list itself is returned, so a caller
            // that changes it changes later lookups; when absent a new empty list is returned.
            return this.groupActions.containsKey(cls.getName()) ? (List<T>) (List) this.groupActions.get(cls.getName()) : Lists.newArrayList();
        }
    }

    @Override
    public String getDescription() {
        // Joins action descriptions with "; ", e.g. actions described "A" and "B" give "A; B"; a
        // null or empty action list gives "".
        StringBuffer sb = new StringBuffer();
        if (this.actions != null) {
            this.actions.forEach((action) -> {
                if (sb.length() > 0) {
                    sb.append("; ");
                }

                sb.append(action.getDescription());
            });
        }

        return sb.toString();
    }

    @Override
    public boolean canUseCoupon(@NonNull Long couponActivityId) {
        if (couponActivityId == null) {
            throw new NullPointerException("couponActivityId is marked @NonNull but is null");
        } else {
            return this.getCouponAction(couponActivityId) != null;
        }
    }

    @Override
    public UseCouponAction getCouponAction(@NonNull Long couponActivityId) {
        if (couponActivityId == null) {
            throw new NullPointerException("couponActivityId is marked @NonNull but is null");
        } else {
            // Scans UseCouponAction entries in order and returns the first whose activity uuid
            // equals the id's decimal string, e.g. 42L matches uuid "42"; actions without an
            // activity are skipped and no match yields null.
            List<UseCouponAction> useCouponActions = this.getActions(UseCouponAction.class);
            Iterator<UseCouponAction> iterator = useCouponActions.iterator();

            UseCouponAction action;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                action = iterator.next();
            } while (action.getActivity() == null || !Objects.equals(action.getActivity().getUuid(), couponActivityId.toString()));

            return action;
        }
    }

    @Override
    @JsonIgnore
    public Boolean isGiftGoods(@NonNull String goodsId, @NonNull BigDecimal count) {
        if (goodsId == null) {
            throw new NullPointerException("goodsId is marked @NonNull but is null");
        } else if (count == null) {
            throw new NullPointerException("count is marked @NonNull but is null");
        } else {
            List<GoodsAction> goodsActions = this.getActions(GoodsAction.class);
            // True when any GoodsAction for the same goods uuid grants at least count units, e.g.
            // an action with count 2 answers true for 1 or 2 and false for 3; an action with a
            // null count never matches.
            return goodsActions.stream().anyMatch((g) -> {
                return Objects.equals(goodsId, g.getGoods().getUuid()) && g.getCount() != null && g.getCount().compareTo(count) >= 0;
            });
        }
    }

    protected Map<String, List<Action>> getGroupActions() {
        return this.groupActions;
    }

    /**
     * Each class name maps to its actions in their original relative order; a null list gives an
     * empty map.
     */
    private Map<String, List<Action>> getGroupActions(List<Action> actions) {
        Map<String, List<Action>> group = Maps.newHashMap();
        if (actions != null) {
            Iterator<Action> iterator = actions.iterator();

            while (iterator.hasNext()) {
                Action action = iterator.next();
                String key = action.getClass().getName();
                if (!group.containsKey(key)) {
                    group.put(key, Lists.newArrayList(action));
                } else {
                    group.get(key).add(action);
                }
            }
        }

        return group;
    }

    /**
     * The context's order details; absent gives a new empty list.
     */
    protected List<GoodsDetail> getGoodsDetails() {
        return this.getContext().getOrderDetails();
    }

    protected <T extends Action> SimplePromotionResult.PromotionCalculator<T> getPromotionCalculator(T action) {
        // Returns null for an action class with no registered calculator, which initPromotions
        // treats as nothing to compute.
        return this.calculators.get(action.getClass());
    }

    /**
     * Action types not registered here produce no discount or promotion; they still appear in
     * getActions and getDescription.
     */
    protected void initCalculators() {
        this.calculators.put(DeductionAction.class, new SimplePromotionResult.DeductionActionCalculator());
        this.calculators.put(DiscountAction.class, new SimplePromotionResult.DiscountActionCalculator());
        this.calculators.put(GoodsDiscountAction.class, new SimplePromotionResult.GoodsDiscountActionCalculator());
        this.calculators.put(UseCouponAction.class, new SimplePromotionResult.UseCouponActionCalculator());
        this.calculators.put(ScoreAction.class, new SimplePromotionResult.ScoreActionCalculator());
        this.calculators.put(NScoreAction.class, new SimplePromotionResult.NScoreActionCalculator());
        this.calculators.put(CouponAction.class, new SimplePromotionResult.CouponActionCalculator());
        this.calculators.put(GoodsAction.class, new SimplePromotionResult.GoodsActionCalculator());
    }

    private void initUsedCoupons() {
        OrderBill bill = this.getContext().getOrder();
        if (bill != null && bill.getUsedCoupons() != null) {
            Iterator<String> iterator = bill.getUsedCoupons().iterator();

            while (iterator.hasNext()) {
                String id = iterator.next();
                // Ids the service cannot resolve are dropped; an id listed twice in the order is
                // resolved and added twice.
                UsedCoupon coupon = this.couponService.getUsedCoupon(id);
                if (coupon != null) {
                    this.usedCoupons.add(coupon);
                }
            }
        }

    }

    /**
     * Order matters: each calculator sees the discounts added by the actions before it. An
     * exception from one calculator is logged with the action's type and the loop continues, but
     * anything that calculator already added to discounts or promotions stays.
     */
    private void initPromotions() {
        Iterator<Action> iterator = this.getActions().iterator();

        while (iterator.hasNext()) {
            Action action = iterator.next();
            SimplePromotionResult.PromotionCalculator calculator = this.getPromotionCalculator(action);
            if (calculator != null) {
                try {
                    calculator.calculate(action, this.discounts, this.promotions);
                } catch (Exception e) {
                    log.error(MessageFormat.format("计算促销失败: {0}", action.getType()), e);
                }
            }
        }

    }

    /**
     * One calculator per action class; it applies a single action by writing into the shared
     * discounts or promotions.
     */
    interface PromotionCalculator<T extends Action> {
        void calculate(T action, Discounts discounts, Promotions promotions);
    }

    /**
     * Inner (non-static) so subclasses can read the outer context, discounts and usedCoupons
     * directly.
     */
    abstract class AbstractDiscountCalculator<T extends Action> implements SimplePromotionResult.PromotionCalculator<T> {
        AbstractDiscountCalculator() {
        }

        /**
         * Starts from the order's goods details. A null range, a range containing the ANY_GOODS
         * uuid, or an empty range keeps every line; otherwise only lines whose goods uuid is in
         * the range remain. Lines that list this action's type in their ignoreActions are then
         * dropped. Example: range [A], lines A and B, and A ignores this type: the result is
         * empty. No goods details gives a new empty list.
         */
        protected List<GoodsDetail> getActionGoodsRange(@NonNull Action action) {
            if (action == null) {
                throw new NullPointerException("action is marked @NonNull but is null");
            } else {
                List<GoodsDetail> goodsDetails = SimplePromotionResult.this.context.getOrder().getGoodsDetails();
                if (goodsDetails != null && !goodsDetails.isEmpty()) {
                    List<GoodsDetail> discountGoods = goodsDetails;
                    if (action.getGoodsRange() != null && !action.getGoodsRange().contains(GoodsCondition.ANY_GOODS.getUuid())) {
                        boolean hasGoodsRange = action.getGoodsRange() != null && !action.getGoodsRange().isEmpty();
                        if (hasGoodsRange) {
                            discountGoods = goodsDetails.stream().filter((g) -> {
                                return action.getGoodsRange().contains(g.getGoods().getUuid());
                            }).collect(Collectors.toList());
                        }
                    }

                    discountGoods = discountGoods.stream().filter((p) -> {
                        return p.getIgnoreActions() == null || p.getIgnoreActions().isEmpty() || !p.getIgnoreActions().contains(action.getType());
                    }).collect(Collectors.toList());
                    return discountGoods;
                } else {
                    return Lists.newArrayList();
                }
            }
        }

        /**
         * Same goods range reduced to goods uuids, with blank uuids removed; duplicates are kept.
         */
        protected List<String> getActionGoodsRangeUuids(@NonNull Action action) {
            if (action == null) {
                throw new NullPointerException("action is marked @NonNull but is null");
            } else {
                List<GoodsDetail> goodsRange = this.getActionGoodsRange(action);
                return goodsRange.stream().map((p) -> {
                    return p.getGoods().getUuid();
                }).filter((uuid) -> {
                    return StringUtils.isNotBlank(uuid);
                }).collect(Collectors.toList());
            }
        }
    }

    class DeductionActionCalculator extends SimplePromotionResult.AbstractDiscountCalculator<DeductionAction> {
        DeductionActionCalculator() {
            super();
        }

        @Override
        public void calculate(DeductionAction action, Discounts discounts, Promotions promotions) {
            // Nothing is added when no goods fall in range. The deduction total is first capped by
            // Discounts.getMaxDiscountAmount for those goods, then recorded as one cash discount
            // across them.
            List<String> goodsRange = this.getActionGoodsRangeUuids(action);
            if (!CollectionUtils.isEmpty(goodsRange)) {
                BigDecimal discountAmount = discounts.getMaxDiscountAmount(action.getTotal(), goodsRange.toArray(new String[0]));
                discounts.addCashDiscount(discountAmount, action.getDescription(), goodsRange.toArray(new String[0]));
            }
        }
    }

    class DiscountActionCalculator extends SimplePromotionResult.AbstractDiscountCalculator<DiscountAction> {
        DiscountActionCalculator() {
            super();
        }

        @Override
        public void calculate(DiscountAction action, Discounts discounts, Promotions promotions) {
            List<String> goodsRange = this.getActionGoodsRangeUuids(action);
            if (!CollectionUtils.isEmpty(goodsRange)) {
                // Gross value of the in-range lines, price times count summed; this reads the
                // order's goods details directly, so lines excluded only by ignoreActions still
                // count here when their uuid is in the range.
                BigDecimal totalAmount = SimplePromotionResult.this.context.getOrder().getGoodsDetails().stream().filter((p) -> {
                    return goodsRange.contains(p.getGoods().getUuid());
                }).map((item) -> {
                    return item.getPrice().multiply(item.getCount());
                }).reduce(BigDecimal.ZERO, BigDecimal::add);
                // Discounts already recorded on these goods are taken off first, so this
                // percentage applies only to the remaining amount.
                BigDecimal alreadyDiscountAmount = discounts.getGoodsDiscounts().stream().filter((p) -> {
                    return goodsRange.contains(p.getGoodsId());
                }).map((p) -> {
                    return p.getDiscount();
                }).reduce(BigDecimal.ZERO, BigDecimal::add);
                // discount = (gross − already) × (NO_DISCOUNT_RATE − action total) /
                // NO_DISCOUNT_RATE, rounded half-up to 2 places; e.g. gross 200 and already 20
                // give 180 × (NO_DISCOUNT_RATE − total) / NO_DISCOUNT_RATE.
                BigDecimal discountAmount = totalAmount.subtract(alreadyDiscountAmount).multiply(BigDecimal.valueOf(DiscountAction.NO_DISCOUNT_RATE).subtract(action.getTotal())).divide(BigDecimal.valueOf(DiscountAction.NO_DISCOUNT_RATE)).setScale(2, BigDecimal.ROUND_HALF_UP);
                // A zero or negative result, such as a rate at or above NO_DISCOUNT_RATE or goods
                // already fully discounted, records nothing.
                if (discountAmount.compareTo(BigDecimal.ZERO) > 0) {
                    discounts.addCashDiscount(discountAmount, action.getDescription(), goodsRange.toArray(new String[0]));
                }
            }

        }
    }

    class GoodsDiscountActionCalculator extends SimplePromotionResult.AbstractDiscountCalculator<GoodsDiscountAction> {
        GoodsDiscountActionCalculator() {
            super();
        }

        @Override
        public void calculate(GoodsDiscountAction action, Discounts discounts, Promotions promotions) {
            // Each in-range goods line gets its own cash discount, so the lines are discounted
            // independently.
            List<GoodsDetail> goodsRange = this.getActionGoodsRange(action);
            Iterator<GoodsDetail> iterator = goodsRange.iterator();

            while (iterator.hasNext()) {
                GoodsDetail detail = iterator.next();
                BigDecimal goodsDiscount = this.calcGoodsDiscount(detail, action);
                if (goodsDiscount.compareTo(BigDecimal.ZERO) > 0) {
                    discounts.addCashDiscount(goodsDiscount, action.getDescription(), detail.getGoods().getUuid());
                }
            }

        }

        /**
         * Unit i (1-based) gets rate 1 − getDiscountRateByGoodsCount(i) applied to price minus the
         * per-unit discount already on that goods, each unit rounded half-up to 2 places. Example:
         * price 10, prior per-unit 2, count 2, and rates 1 for unit 1 and 0.5 for unit 2 give 0.00
         * + 4.00 = 4.00.
         */
        private BigDecimal calcGoodsDiscount(GoodsDetail detail, GoodsDiscountAction action) {
            BigDecimal alreadyDiscountPerNum = SimplePromotionResult.this.discounts.getGoodsPerCountDiscountAmount(detail.getGoods().getUuid());
            BigDecimal discountTotal = BigDecimal.ZERO;

            // intValue truncates, so a count of 2.5 discounts only 2 units and a count below 1
            // discounts none.
            for (int i = 0; i < detail.getCount().intValue(); ++i) {
                BigDecimal rate = BigDecimal.ONE.subtract(action.getDiscountRateByGoodsCount(i + 1));
                BigDecimal discount = detail.getPrice().subtract(alreadyDiscountPerNum).multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP);
                discountTotal = discountTotal.add(discount);
            }

            return discountTotal;
        }
    }

    class UseCouponActionCalculator extends SimplePromotionResult.AbstractDiscountCalculator<UseCouponAction> {
        UseCouponActionCalculator() {
            super();
        }

        @Override
        public void calculate(UseCouponAction action, Discounts discounts, Promotions promotions) {
            // Each eligible coupon is dispatched on its type; the goods range is computed once and
            // shared by every cash coupon in this action.
            List<UsedCoupon> canUsedCoupons = this.getCanUsedCoupons(action);
            List<String> goodsRange = this.getActionGoodsRangeUuids(action);
            Iterator<UsedCoupon> iterator = canUsedCoupons.iterator();

            while (iterator.hasNext()) {
                UsedCoupon usedCoupon = iterator.next();
                if (Constants.COUPON_TYPE_CASH.equals(usedCoupon.getType())) {
                    // A cash coupon records its full face amount, spread over the action's goods
                    // range.
                    discounts.addCouponDiscount(usedCoupon.getCouponId(), usedCoupon.getDiscountAmount(), action.getDescription(), goodsRange.toArray(new String[0]));
                } else if (Constants.COUPON_TYPE_DISCOUNT.equals(usedCoupon.getType())) {
                    // A discount coupon goes per goods when the action has a non-empty range. This
                    // includes a range holding only the ANY_GOODS uuid, which then covers every
                    // order line. A null or empty range takes the order-level path instead.
                    if (action.getGoodsRange() != null && !action.getGoodsRange().isEmpty()) {
                        this.processGoodsDiscountCoupon(action, usedCoupon);
                    } else {
                        this.processOrderDiscountCoupon(action, usedCoupon);
                    }
                } else if (Constants.COUPON_TYPE_PRODUCT.equals(usedCoupon.getType())) {
                    this.processProductCoupon(action, usedCoupon);
                } else if (Constants.COUPON_TYPE_FREESHIP.equals(usedCoupon.getType())) {
                    this.processFreeShipCoupon(action, usedCoupon);
                }

                // Each processed coupon leaves usedCoupons, so a later UseCouponAction for the
                // same activity cannot take it again. Coupons of an unlisted type are removed too,
                // with no discount.
                SimplePromotionResult.this.usedCoupons.remove(usedCoupon);
            }

        }

        /**
         * Returns at most count coupons (1 when count is null) whose activity id equals the
         * action's activity uuid, in usedCoupons order. The action must have an activity,
         * otherwise this throws and initPromotions logs it.
         */
        private List<UsedCoupon> getCanUsedCoupons(UseCouponAction action) {
            List<UsedCoupon> canUsed = Lists.newArrayList();
            int max = action.getCount() == null ? 1 : action.getCount();
            Iterator<UsedCoupon> iterator = SimplePromotionResult.this.usedCoupons.iterator();

            while (true) {
                UsedCoupon coupon;
                do {
                    if (!iterator.hasNext()) {
                        return canUsed;
                    }

                    coupon = iterator.next();
                } while (!Objects.equals(coupon.getActivityId(), action.getActivity().getUuid()));

                // The limit is checked only when another matching coupon is found, so the scan
                // ends at the first match after max coupons are collected.
                if (canUsed.size() >= max) {
                    break;
                }

                canUsed.add(coupon);
            }

            return canUsed;
        }

        /**
         * Gives one unit of the coupon's product free at its remaining price. Only the first order
         * line with that goods uuid is used, looked up in the whole order rather than the action's
         * range. A missing product id, a product not in the order, or nothing left to discount
         * logs a warning and records nothing.
         */
        private void processProductCoupon(UseCouponAction action, UsedCoupon usedCoupon) {
            List<GoodsDetail> goodsDetails = SimplePromotionResult.this.context.getOrder().getGoodsDetails();
            if (usedCoupon.getProductId() == null) {
                SimplePromotionResult.log.warn("商品券{}没有指定商品ID，将忽略促销", usedCoupon.getCouponId());
            } else {
                String goodsId = usedCoupon.getProductId().toString();
                Optional<GoodsDetail> optional = goodsDetails.stream().filter((g) -> {
                    return Objects.equals(goodsId, g.getGoods().getUuid());
                }).findFirst();
                if (!optional.isPresent()) {
                    SimplePromotionResult.log.warn("订单不存在商品券{}指定的商品，将忽略促销", usedCoupon.getCouponId());
                } else {
                    GoodsDetail goodsDetail = optional.get();
                    // Remaining per-unit value is price minus the per-unit discount already on
                    // that goods, e.g. price 30 with 5 already off gives a 25 coupon discount.
                    BigDecimal availableDiscountPerCount = goodsDetail.getPrice().subtract(SimplePromotionResult.this.discounts.getGoodsPerCountDiscountAmount(goodsId));
                    if (availableDiscountPerCount.compareTo(BigDecimal.ZERO) <= 0) {
                        SimplePromotionResult.log.warn("商品券{}的可优惠金额={}，忽略不计", usedCoupon.getActivityId(), availableDiscountPerCount);
                    } else {
                        SimplePromotionResult.this.discounts.addCouponDiscount(usedCoupon.getCouponId(), availableDiscountPerCount, action.getDescription(), goodsId);
                    }
                }
            }
        }

        private void processOrderDiscountCoupon(UseCouponAction action, UsedCoupon usedCoupon) {
            // (order total − all discounts so far) × (1 − coupon rate), rounded half-up to 2
            // places; e.g. total 100, prior discounts 20 and rate 0.9 give 80 × 0.1 = 8.00.
            BigDecimal discountAmount = SimplePromotionResult.this.orderBill.getOrderTotal().subtract(SimplePromotionResult.this.discounts.getTotalDiscount()).multiply(BigDecimal.ONE.subtract(usedCoupon.getDiscountRate())).setScale(2, BigDecimal.ROUND_HALF_UP);
            if (discountAmount.compareTo(BigDecimal.ZERO) > 0) {
                SimplePromotionResult.this.discounts.addCouponDiscount(usedCoupon.getCouponId(), discountAmount, action.getDescription());
            }

        }

        private void processFreeShipCoupon(UseCouponAction action, UsedCoupon usedCoupon) {
            // A null shipment total counts as zero, so the coupon then records nothing.
            BigDecimal shipmentTotal = SimplePromotionResult.this.orderBill.getShipmentTotal() == null ? BigDecimal.ZERO : SimplePromotionResult.this.orderBill.getShipmentTotal();
            BigDecimal discountShipmentTotal = BigDecimal.ZERO;
            // A rate takes precedence over an amount. The rate covers (1 − rate) of shipping, e.g.
            // shipment 12 and rate 0 give 12.00. The amount is capped at shipping, e.g. 10 gives
            // 10 and 15 gives 12. With neither, nothing is recorded.
            if (usedCoupon.getDiscountRate() != null) {
                discountShipmentTotal = shipmentTotal.multiply(BigDecimal.ONE.subtract(usedCoupon.getDiscountRate())).setScale(2, BigDecimal.ROUND_HALF_UP);
            } else if (usedCoupon.getDiscountAmount() != null) {
                discountShipmentTotal = shipmentTotal.min(usedCoupon.getDiscountAmount());
            }

            if (discountShipmentTotal.compareTo(BigDecimal.ZERO) > 0) {
                SimplePromotionResult.this.discounts.addFreeShipmentCouponDiscount(usedCoupon.getCouponId(), discountShipmentTotal, action.getDescription());
            }

        }

        /**
         * Applies the coupon rate to each in-range line after the discount already on it. It
         * covers every unit when isAllNumDiscount holds, otherwise one unit. Example: price 50, 10
         * already off per unit, 3 units, rate 0.8: all units gives 40 × 3 × 0.2 = 24.00, a single
         * unit gives 8.00. Non-positive results only log a warning.
         */
        private void processGoodsDiscountCoupon(UseCouponAction action, UsedCoupon usedCoupon) {
            List<GoodsDetail> discountGoods = this.getActionGoodsRange(action);
            Iterator<GoodsDetail> iterator = discountGoods.iterator();

            while (iterator.hasNext()) {
                GoodsDetail goodsDetail = iterator.next();
                BigDecimal count = usedCoupon.isAllNumDiscount() ? goodsDetail.getCount() : BigDecimal.ONE;
                BigDecimal alreadyDiscountAmountPerNum = SimplePromotionResult.this.discounts.getGoodsPerCountDiscountAmount(goodsDetail.getGoods().getUuid());
                BigDecimal goodsDiscount = goodsDetail.getPrice().multiply(count).subtract(alreadyDiscountAmountPerNum.multiply(count)).multiply(BigDecimal.ONE.subtract(usedCoupon.getDiscountRate())).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (goodsDiscount.compareTo(BigDecimal.ZERO) <= 0) {
                    SimplePromotionResult.log.warn("折扣券{}的优惠金额={}，忽略不计", usedCoupon.getActivityId(), goodsDiscount);
                } else {
                    SimplePromotionResult.this.discounts.addCouponDiscount(usedCoupon.getCouponId(), goodsDiscount, action.getDescription(), goodsDetail.getGoods().getUuid());
                }
            }

        }
    }

    class ScoreActionCalculator extends SimplePromotionResult.AbstractDiscountCalculator<ScoreAction> {
        ScoreActionCalculator() {
            super();
        }

        @Override
        public void calculate(ScoreAction action, Discounts discounts, Promotions promotions) {
            // Only a positive total adds score; null, zero or negative totals are ignored.
            if (action.getTotal() != null && action.getTotal().compareTo(BigDecimal.ZERO) > 0) {
                promotions.addScore(action.getTotal(), action.getDescription());
            }

        }
    }

    class NScoreActionCalculator extends SimplePromotionResult.AbstractDiscountCalculator<NScoreAction> {
        NScoreActionCalculator() {
            super();
        }

        @Override
        public void calculate(NScoreAction action, Discounts discounts, Promotions promotions) {
            if (action.getTotal() != null && action.getTotal().compareTo(BigDecimal.ZERO) > 0) {
                // Only a positive total is added, as a multiple on the score promotion rather than
                // as extra score.
                promotions.getScorePromotion().addMulriple(action.getTotal(), action.getDescription());
            }

        }
    }

    class CouponActionCalculator extends SimplePromotionResult.AbstractDiscountCalculator<CouponAction> {
        CouponActionCalculator() {
            super();
        }

        @Override
        public void calculate(CouponAction action, Discounts discounts, Promotions promotions) {
            // Adds a coupon grant for the action's activity, one coupon when the count is null; no
            // goods range or amount check applies.
            promotions.getCouponPromotions().add((new CouponPromotion()).setCoupon(action.getActivity()).setCount(action.getCount() == null ? 1 : action.getCount()));
        }
    }

    class GoodsActionCalculator extends SimplePromotionResult.AbstractDiscountCalculator<GoodsAction> {
        /**
         * Substrings looked for in a gift goods code to decide its shipment type.
         */
        private final String selfShip = "SELF";
        private final String expressShip = "EXPRESS";
        private final String logisticalShip = "LOGISTICAL";
        private final String distributionShip = "DISTRIBUTION";

        GoodsActionCalculator() {
            super();
        }

        @Override
        public void calculate(GoodsAction action, Discounts discounts, Promotions promotions) {
            List<String> goodsRange = this.getActionGoodsRangeUuids(action);
            // Records the gift goods with its shipment type and count, defaulting to 1. Its goods
            // range is the action's in-range uuids as a set, so duplicate uuids collapse.
            promotions.getGoodsPromotions().add((new GoodsPromotion()).setGoods(action.getGoods()).setShipmentType(this.getShipment(action.getGoods())).setCount(action.getCount() == null ? BigDecimal.ONE : action.getCount()).setGoodsRange(Sets.newHashSet(goodsRange)));
        }

        /**
         * First match wins in the order SELF, EXPRESS, LOGISTICAL, DISTRIBUTION, e.g. a code
         * containing both "SELF" and "EXPRESS" gives "SELF"; a code containing none gives null.
         */
        private String getShipment(Goods goods) {
            if (goods.getCode().contains(selfShip)) {
                return selfShip;
            } else if (goods.getCode().contains(expressShip)) {
                return expressShip;
            } else if (goods.getCode().contains(logisticalShip)) {
                return logisticalShip;
            } else {
                return goods.getCode().contains(distributionShip) ? distributionShip : null;
            }
        }
    }
}
