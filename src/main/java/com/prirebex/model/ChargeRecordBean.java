/*
 * Carries a list of wallet transactions under the envelope from BaseBean. Each ValueBean is one
 * entry with its type, amount, text and time. It stays Serializable so the whole list can be
 * serialized with its outer bean.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Wallet transactions.
 */
public class ChargeRecordBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null when never set rather than empty; the getter returns this same list, so changes made
     * through it show in the bean.
     */
    private List<ValueBean> Value;

    public List<ValueBean> getValue() {
        return Value;
    }

    public void setValue(List<ValueBean> Value) {
        this.Value = Value;
    }

    /**
     * One transaction; ChargeType is 0, 1 or 2.
     */
    public static class ValueBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private int ChargeType;
        /**
         * A double, so sums of several prices can pick up rounding error in the last digits.
         */
        private double ChargePrice;
        private String Description;
        private String CreatedTime;

        public int getChargeType() {
            return ChargeType;
        }

        public void setChargeType(int ChargeType) {
            this.ChargeType = ChargeType;
        }

        public double getChargePrice() {
            return ChargePrice;
        }

        public void setChargePrice(double ChargePrice) {
            this.ChargePrice = ChargePrice;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }
    }
}
