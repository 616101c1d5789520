package com.prirebex.model;

/**
 * Answer to the receipt price request. Only Code and Msg are read.
 */
public class ReceiptPriceBean extends BaseBean {

    /**
     * Declares no Value, so only the envelope fields are kept.
     */
    private static final long serialVersionUID = 1L;
}
