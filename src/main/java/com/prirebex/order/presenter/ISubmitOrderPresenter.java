/*
 * Actions behind the order submission screen: grow or shrink the receiver list, open the contact
 * picker or address screens for a given slot, price the route and coupon, submit the order, and
 * take back the results of the activities it started.
 */
package com.prirebex.order.presenter;

import android.content.Intent;

import com.prirebex.homepage.model.AddressChooseModel;

import java.util.Date;
import java.util.List;

public interface ISubmitOrderPresenter {

    void addReceiver();

    void reduceReceiver();

    /**
     * The type is kept as the slot that the picked contact fills when the result comes back
     * through onActivityResult.
     */
    void toPhoneBook(int type);

    void toAddressChooseAct(int type);

    void toAddressMapAct(List<AddressChooseModel> list, AddressChooseModel addressModel);

    void getOrderPrice(long cityID, double segmentLatitude, double segmentLongitude, String[] segmentEndLatitude, String[] segmentEndLongitude, float weight, Date takeTime);

    void getCouponPrice(long id, long cityId, double payPrice, double distance);

    void submitOrder(String SegmentOriginLongitude, String SegmentOriginLatitude, String[] SegmentDestLongitude, String[] SegmentDestLatitude, String OriginAdd, String[] registerDestAdd, String[] DestNumbers, String[] GoodsTypeName, String[] Remark, String OriginHouse, String[] DestHouse, double Distance, double Price, String RequireArriveTime, long cityID, String[] DestName, String weight, int orderType, String OriginName, String OriginNumber, double tipPrice);

    /**
     * Must be called from the hosting activity so that contact and address picks reach the
     * presenter.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
