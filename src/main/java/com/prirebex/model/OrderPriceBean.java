/*
 * Carries a price estimate under the BaseBean envelope. Value nests three levels: ValueBean holds
 * total distance, total price and pay price; its PriceBean holds the fee list; and each
 * FeeItemsBean is one named amount. Every level implements Serializable, so the whole estimate can
 * be serialized as one object.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Price estimate of an order: distance, total and pay price, and the fee items behind them.
 */
public class OrderPriceBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so reading getValue().getPrice().getFeeItems() needs a null check at each of
     * the three steps.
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
        private double TotalDistance;
        private double TotalPrice;
        /**
         * Stored beside TotalPrice as its own value; this class neither derives one from the other
         * nor checks that the fee items add up to either.
         */
        private double PayPrice;
        private PriceBean Price;

        public double getTotalDistance() {
            return TotalDistance;
        }

        public void setTotalDistance(double TotalDistance) {
            this.TotalDistance = TotalDistance;
        }

        public double getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(double TotalPrice) {
            this.TotalPrice = TotalPrice;
        }

        public double getPayPrice() {
            return PayPrice;
        }

        public void setPayPrice(double PayPrice) {
            this.PayPrice = PayPrice;
        }

        public PriceBean getPrice() {
            return Price;
        }

        public void setPrice(PriceBean Price) {
            this.Price = Price;
        }

        public static class PriceBean implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * Null when never set; the getter returns this list itself, so any holder of it sees
             * later changes to the bean's list.
             */
            private List<FeeItemsBean> FeeItems;

            public List<FeeItemsBean> getFeeItems() {
                return FeeItems;
            }

            public void setFeeItems(List<FeeItemsBean> FeeItems) {
                this.FeeItems = FeeItems;
            }

            /**
             * One line of the price detail popup.
             */
            public static class FeeItemsBean implements Serializable {

                private static final long serialVersionUID = 1L;
                private String Name;
                private double Price;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public double getPrice() {
                    return Price;
                }

                public void setPrice(double Price) {
                    this.Price = Price;
                }
            }
        }
    }
}
