/*
 * Backs the order submission screen. It keeps a receiver count between one and three and opens the
 * contact picker or address chooser while remembering which slot asked. In onActivityResult it
 * turns their results into receiver data for the view. Pricing, coupon and submit requests go
 * through an observed OrderHttp. Replies come back in update, are told apart by http_type, and are
 * either shown on the view or turned into toasts.
 */
package com.prirebex.order.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.prirebex.Constant;
import com.prirebex.address.AddressChooseAct;
import com.prirebex.address.AddressDetailAct;
import com.prirebex.homepage.model.AddressChooseModel;
import com.prirebex.http.OrderHttp;
import com.prirebex.model.CouponPriceBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderPriceBean;
import com.prirebex.order.view.ISubmitOrderView;
import com.prirebex.util.ToastUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SubmitOrderCompl implements ISubmitOrderPresenter, Observer {

    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private static final int PICK_CONTACT = 110;
    /**
     * Number of receiver rows, kept between 1 and 3 by addReceiver and reduceReceiver.
     */
    private int receiverSize = 1;
    private Activity context;
    private ISubmitOrderView iSubmitOrderView;
    private OrderHttp orderHttp;
    /**
     * Slot of the last address pick, read when its result returns. A second pick started before
     * the first returns overwrites it.
     */
    private int addressIndex;
    /**
     * Slot of the last contact pick, used the same way as addressIndex.
     */
    private int phoneIndex;

    public SubmitOrderCompl(Activity context, ISubmitOrderView iSubmitOrderView) {
        this.context = context;
        this.iSubmitOrderView = iSubmitOrderView;
        this.orderHttp = new OrderHttp(context);
        orderHttp.addObserver(this);
    }

    @Override
    public void addReceiver() {
        // At the cap of 3 the call does nothing and the view is not refreshed. For example, from 2
        // the count becomes 3 and the view redraws three rows.
        if (receiverSize != 3) {
            receiverSize++;
            iSubmitOrderView.refreshReceiverList(receiverSize);
        }
    }


    @Override
    public void reduceReceiver() {
        // The count never drops below one receiver; at 1 the view is left unchanged.
        if (receiverSize != 1) {
            receiverSize--;
            iSubmitOrderView.refreshReceiverList(receiverSize);
        }
    }

    public int getReceiverSize() {
        return receiverSize;
    }


    @Override
    public void toPhoneBook(int type) {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        phoneIndex = type;
        context.startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void toAddressChooseAct(int type) {
        Intent intentAccept = new Intent(context, AddressChooseAct.class);
        addressIndex = type;
        // Slot 4 opens the chooser in post-address mode; every other slot asks for an accept
        // address.
        if (type == 4) {
            intentAccept.putExtra(Constant.ADDRESS_TYPE, Constant.ADDRESS_TYPE_POST);
        } else {
            intentAccept.putExtra(Constant.ADDRESS_TYPE, Constant.ADDRESS_TYPE_ACCEPT);
        }
        // The result arrives at the hosting activity, which must forward it to onActivityResult.
        context.startActivityForResult(intentAccept, Constant.ADDRESS_TYPE_ACCEPT_CODE);
    }

    @Override
    public void toAddressMapAct(List<AddressChooseModel> list, AddressChooseModel addressModel) {
        Intent intent = new Intent(context, AddressDetailAct.class);
        Bundle bundle = new Bundle();
        // This cast throws ClassCastException unless the list's class is Serializable, as
        // ArrayList is.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putSerializable("post", addressModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void getOrderPrice(long cityID, double OriginLatitude, double OriginLongitude, String[] DestLatitude, String[] DestLongitude, float weight, Date takeTime) {
        // Only forwards the request; the price arrives later through update under get_order_price.
        orderHttp.getOrderPrice(cityID, OriginLatitude, OriginLongitude, DestLatitude, DestLongitude, weight, takeTime);
    }

    @Override
    public void getCouponPrice(long id, long cityId, double payPrice, double distance) {
        orderHttp.getCouponPrice(id, cityId, payPrice, distance);
    }

    @Override
    public void submitOrder(String SegmentOriginLongitude, String SegmentOriginLatitude, String[] SegmentDestLongitude, String[] SegmentDestLatitude, String OriginAdd, String[] registerDestAdd, String[] DestNumbers, String[] GoodsTypeName, String[] Remark, String OriginHouse, String[] DestHouse, double Distance, double Price, String RequireArriveTime, long cityID, String[] DestName, String weight, int orderType, String OriginName, String OriginNumber, double tipPrice) {
        // The dialog is hidden in update when the reply comes back.
        iSubmitOrderView.setDialogLoadingShow(true);
        orderHttp.submitOrder(SegmentOriginLongitude, SegmentOriginLatitude, SegmentDestLongitude, SegmentDestLatitude, OriginAdd, registerDestAdd, DestNumbers, GoodsTypeName, Remark, OriginHouse, DestHouse, Distance, Price, RequireArriveTime, cityID, DestName, weight, orderType, OriginName, OriginNumber, tipPrice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked contact's URI is resolved to a name and a number. The array is
                    // null if the contact query gave no cursor.
                    Uri contactData = data.getData();
                    String[] phoneContacts = getPhoneContacts(contactData);
                    iSubmitOrderView.addReceiverInfo(phoneContacts, phoneIndex);
                }
                break;
            // Results for request code 2 are read as an address; missing coordinates default to 0.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    AddressChooseModel acceptAddressModel = new AddressChooseModel();
                    acceptAddressModel.setAddress(data.getStringExtra("address"));
                    acceptAddressModel.setDetailAddress(data.getStringExtra("detail_address"));
                    acceptAddressModel.setLatitude(data.getDoubleExtra("latitude", 0));
                    acceptAddressModel.setLongitude(data.getDoubleExtra("longitude", 0));
                    acceptAddressModel.setBuilding(data.getStringExtra("building"));
                    acceptAddressModel.setName(data.getStringExtra("username"));
                    acceptAddressModel.setTel(data.getStringExtra("phone"));
                    iSubmitOrderView.addReceiverAddress(acceptAddressModel, addressIndex);
                }
                break;
        }
    }

    private String[] getPhoneContacts(Uri uri) {
        // Index 0 holds the display name and index 1 the first phone number. Index 1 stays null
        // when the contact has no phone rows.
        String[] contact = new String[2];
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // The contact id links the contact row to its phone rows in the data table queried
            // next.
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
            if (phone != null) {
                // Only the first phone number is taken when a contact has several.
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            // A null cursor yields null rather than an array, so the view receives null contact
            // info.
            return null;
        }
        return contact;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Hidden for every reply, whatever its kind.
        iSubmitOrderView.setDialogLoadingShow(false);
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("get_order_price")) {
                OrderPriceBean orderPriceBean = (OrderPriceBean) bundle.getSerializable("response");
                getOrderPriceResult(orderPriceBean);
            } else if (type.equals("submit_order")) {
                OrderCodeBean orderCodeBean = (OrderCodeBean) bundle.getSerializable("response");
                getSubmitOrderCode(orderCodeBean);
            } else if (type.equals("order_coupon_price")) {
                CouponPriceBean couponPriceBean = (CouponPriceBean) bundle.getSerializable("response");
                // A null coupon reply is ignored, and the view keeps whatever coupon price it had.
                if (couponPriceBean != null) {
                    iSubmitOrderView.getCouponPrice(couponPriceBean);
                }
            }
        }
    }

    private void getSubmitOrderCode(OrderCodeBean orderCodeBean) {
        if (orderCodeBean != null) {
            // Code 0 means success: a fixed success toast is shown and the view gets the order
            // code bean.
            if (orderCodeBean.getCode() == 0) {
                ToastUtils.showShortToast(context, "订单提交成功");
                iSubmitOrderView.submitOrderSuccess(orderCodeBean);
            } else {
                // On a failure code the server's message is toasted if there is one; otherwise the
                // failure passes silently.
                if (!TextUtils.isEmpty(orderCodeBean.getMsg())) {
                    ToastUtils.showShortToast(context, orderCodeBean.getMsg());
                }
            }
        } else {
            // A null reply is treated as a connection failure and gets a fixed toast.
            ToastUtils.showShortToast(context, "网络连接失败");
        }
    }

    private void getOrderPriceResult(OrderPriceBean orderPriceBean) {
        if (orderPriceBean != null) {
            if (orderPriceBean.getCode() == 0) {
                iSubmitOrderView.setOrderPrice(orderPriceBean);
            } else {
                // On a failure code the price is cleared only when a message came with it. With an
                // empty message the view keeps its old price.
                if (!TextUtils.isEmpty(orderPriceBean.getMsg())) {
                    ToastUtils.showShortToast(context, orderPriceBean.getMsg());
                    iSubmitOrderView.setOrderPrice(null);
                }
            }
        } else {
            // A null reply clears the price and shows a fixed connection-failure toast.
            iSubmitOrderView.setOrderPrice(null);
            ToastUtils.showShortToast(context, "网络连接失败");
        }
    }


}
