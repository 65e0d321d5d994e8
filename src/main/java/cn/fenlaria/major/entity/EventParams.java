/*
 * Serializable carrier for five values: coupon id, currency, order code, place type and sale
 * price, each with a plain getter and setter. The price is a double here, while Fields keeps its
 * salePrice as a String. No serialVersionUID is declared, so Java serialization derives one from
 * the class shape, and adding or changing fields changes it.
 */
package cn.fenlaria.major.entity;

import java.io.Serializable;

public class EventParams implements Serializable {
    private long couponId;
    private String currency;
    private String orderCode;
    private String placeType;
    private double salePrice;

    public long getCouponId() {
        return couponId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPlaceType() {
        return placeType;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }
}
