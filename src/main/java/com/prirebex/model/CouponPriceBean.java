/*
 * Carries one price, the amount to pay once a coupon applies, under the BaseBean envelope.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * Pay price of an order after a coupon.
 */
public class CouponPriceBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so getValue().getPrice() throws a NullPointerException on a bean whose Value
     * was never filled.
     */
    private ValueBean Value;

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    public static class ValueBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private double Price;

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }
    }
}
