package com.prirebex.order.presenter;

public interface IOrderProgressListener {

    /**
     * Reports a status change of an order, and whether the order has finished.
     */
    void onOrderStatusChangedListener(int oldStatus, boolean isOver);

    /**
     * Reports the driver's current position together with driver details.
     */
    void onDriverLocationChangedListener(double latitude, double longitude, String driver, String driverPhone, int remarks);

}
