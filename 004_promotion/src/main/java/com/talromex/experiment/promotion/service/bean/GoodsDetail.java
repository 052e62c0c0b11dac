/*
 * Line-item view of one product on an order: goods, categories, brand, unit price, quantity,
 * actions to skip, and a settable actual paid amount. getTotal combines these into the line
 * amount.
 */
package com.talromex.experiment.promotion.service.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.talromex.experiment.promotion.common.UCN;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface GoodsDetail extends Serializable {
    public Goods getGoods();

    public List<UCN> getCategories();

    public UCN getBrand();

    public BigDecimal getPrice();

    public BigDecimal getCount();

    public List<String> getIgnoreActions();

    public void setRealPayTotal(BigDecimal realPayTotal);

    public BigDecimal getRealPayTotal();

    @JsonIgnore
    default public BigDecimal getTotal() {
        // Once an actual paid total has been set, it replaces the computed amount as is, with no
        // rounding.
        if (getRealPayTotal() != null)
            return getRealPayTotal();
        // Otherwise price times count is rounded half-up to two places, e.g. 3.335 × 2 = 6.670 →
        // 6.67 and 1.005 × 1 → 1.01. A missing price or count yields zero.
        return getPrice() != null
                && getCount() != null ? getPrice()
                                            .multiply(getCount()).setScale(2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO;
    }
}
