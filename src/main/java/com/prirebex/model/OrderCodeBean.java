/*
 * Carries the two ids returned after an order is submitted, under the BaseBean envelope.
 * OrderInfoBean keeps a whole OrderCodeBean, so the pay screen gets them too.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * Result of submitting an order: the ids of the new order and of its item.
 */
public class OrderCodeBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private ValueBean Value;

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    public static class ValueBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Primitive ints, so both read as 0 when they were never set.
         */
        private int OrderID;
        private int OrderItemID;

        public int getOrderID() {
            return OrderID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public int getOrderItemID() {
            return OrderItemID;
        }

        public void setOrderItemID(int OrderItemID) {
            this.OrderItemID = OrderItemID;
        }
    }
}
