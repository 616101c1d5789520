/*
 * Carries two durations of a finished order under the BaseBean envelope: the time to pick up the
 * package and the time to receive it.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * Durations of a finished order, in minutes.
 */
public class OrderOverInfoBean extends BaseBean {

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
         * Whole ints, so neither can hold a fraction of a minute; both read 0 when never set.
         */
        private int GetPackageTime;
        private int ReceiveTime;

        public int getGetPackageTime() {
            return GetPackageTime;
        }

        public void setGetPackageTime(int GetPackageTime) {
            this.GetPackageTime = GetPackageTime;
        }

        public int getReceiveTime() {
            return ReceiveTime;
        }

        public void setReceiveTime(int ReceiveTime) {
            this.ReceiveTime = ReceiveTime;
        }
    }
}
