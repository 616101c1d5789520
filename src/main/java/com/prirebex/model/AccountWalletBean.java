/*
 * Wallet reply carrying the balance figures inside a nested Value object.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * The user's wallet.
 */
public class AccountWalletBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private ValueBean Value;

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    /**
     * This class must be Serializable too. The outer bean is serialized with this object as a
     * field, and a non-serializable field would make that fail.
     */
    public static class ValueBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private double Balance;
        private double TotalBalance;

        public double getBalance() {
            return Balance;
        }

        public void setBalance(double Balance) {
            this.Balance = Balance;
        }

        public double getTotalBalance() {
            return TotalBalance;
        }

        public void setTotalBalance(double TotalBalance) {
            this.TotalBalance = TotalBalance;
        }
    }
}
