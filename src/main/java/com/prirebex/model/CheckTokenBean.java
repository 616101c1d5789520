package com.prirebex.model;

/**
 * Token check: Value is false when the token is no longer valid.
 */
public class CheckTokenBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Starts false, so a bean never filled in reads as invalid.
     */
    private boolean Value;

    public boolean isValue() {
        return Value;
    }

    public void setValue(boolean Value) {
        this.Value = Value;
    }
}
