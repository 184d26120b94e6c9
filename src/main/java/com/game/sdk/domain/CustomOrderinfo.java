/*
 * Carries one order's details to the pay step as a Serializable bean. The count and price are
 * boxed, so a value the game never set stays null instead of reading as 0 and can be caught by a
 * check. Description, currency name and exchange rate have setters only, so nothing in this class
 * reads them back.
 */
package com.game.sdk.domain;

import java.io.Serializable;

/**
 * 订单信息. Boxed types, so that the pay checks can find what is missing.
 */
@NotProguard
public class CustomOrderinfo implements Serializable {
    private String cp_order_id;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String currency_name;
    /**
     * Null until set; a primitive int here would make a missing count look like 0.
     */
    private Integer product_count;
    private String exchange_rate;
    /**
     * Null until set, for the same reason as product_count.
     */
    private Float product_price;
    private String ext;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public Integer getProduct_count() {
        return product_count;
    }

    public void setProduct_count(Integer product_count) {
        this.product_count = product_count;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public Float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(Float product_price) {
        this.product_price = product_price;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
