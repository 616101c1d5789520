/*
 * Carries the user's coupons under the BaseBean envelope; each ValueBean holds an id and a text.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coupons.
 */
public class CouponListBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null when never set; the getter returns the stored list itself.
     */
    private List<ValueBean> Value;

    public List<ValueBean> getValue() {
        return Value;
    }

    public void setValue(List<ValueBean> Value) {
        this.Value = Value;
    }

    /**
     * One coupon; it travels in the Intent extra "coupon".
     */
    public static class ValueBean implements Serializable {

        /**
         * A single coupon is passed through an Intent as a Serializable extra, so this class must
         * stay Serializable and keep this id for the stored form to read back.
         */
        private static final long serialVersionUID = 1L;
        private int ID;
        private String Description;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }
    }
}
