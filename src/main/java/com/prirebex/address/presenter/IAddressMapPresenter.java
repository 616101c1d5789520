/*
 * Contract for the map screen presenter: location setup and loading-dialog control.
 */
package com.prirebex.address.presenter;

public interface IAddressMapPresenter {
    public void initLocationService();

    public void setOnDialogloadingShow(boolean showLoading);
}
