package com.prirebex.order.presenter;

public interface IOrderProgressListener {

    /**
     * Reports a status change of an order, and whether the order has been reviewed.
     */
    void onOrderStatusChangedListener(int status, boolean reviewed);

    /**
     * Reports the driver's current position together with driver details.
     */
    void onDriverLocationChangedListener(double latitude, double longitude, String name, String avatar, int rank);

}
