/*
 * Gathers what the pay screen shows about one order: total and pay price, distance, time, the
 * sender's address, building, name and phone, a list of receivers and the submit result as an
 * OrderCodeBean. It does not extend BaseBean. It is passed whole as one Serializable extra, so
 * every field type must be Serializable too; ReceiverBean implements it directly and OrderCodeBean
 * does through BaseBean.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order about to be paid, handed to the pay screen in the Intent extra "orderInfo". Built
 * locally, never parsed.
 */
public class OrderInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Both prices are plain doubles that default to 0.0, so a bean whose prices were never copied
     * in shows 0 rather than failing.
     */
    private double TotalPrice;
    private double PayPrice;
    private double Distance;
    /**
     * Held as text, not a date type, so whatever format the caller writes is what the pay screen
     * gets.
     */
    private String Time;
    private String PostAddress;
    private String PostBuilding;
    private String PostTel;
    private String PostName;
    /**
     * Null until set, and the getter returns the list itself, so a caller looping over receivers
     * must check for null first.
     */
    private List<ReceiverBean> Receiverlist;
    /**
     * The field shares its type's name, so inside this class a plain OrderCodeBean in an
     * expression means the field, not the type; the accessors compile because there the type
     * appears only in declarations.
     */
    private OrderCodeBean OrderCodeBean;

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public double getPayPrice() {
        return PayPrice;
    }

    public void setPayPrice(double PayPrice) {
        this.PayPrice = PayPrice;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getPostAddress() {
        return PostAddress;
    }

    public void setPostAddress(String PostAddress) {
        this.PostAddress = PostAddress;
    }

    public String getPostBuilding() {
        return PostBuilding;
    }

    public void setPostBuilding(String PostBuilding) {
        this.PostBuilding = PostBuilding;
    }

    public String getPostTel() {
        return PostTel;
    }

    public void setPostTel(String PostTel) {
        this.PostTel = PostTel;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String PostName) {
        this.PostName = PostName;
    }

    public List<ReceiverBean> getReceiverlist() {
        return Receiverlist;
    }

    public void setReceiverlist(List<ReceiverBean> Receiverlist) {
        this.Receiverlist = Receiverlist;
    }

    public OrderCodeBean getOrderCodeBean() {
        return OrderCodeBean;
    }

    public void setOrderCodeBean(OrderCodeBean OrderCodeBean) {
        this.OrderCodeBean = OrderCodeBean;
    }

    /**
     * One receiver of the order as shown on the pay screen.
     */
    public static class ReceiverBean implements Serializable {

        /**
         * Each receiver has its own address, building, name and phone plus the goods name; all are
         * Strings left null until set.
         */
        private static final long serialVersionUID = 1L;
        private String GoodsName;
        private String ReceiverAddress;
        private String ReceiverBuilding;
        private String ReceiverName;
        private String ReceiverTel;

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public String getReceiverAddress() {
            return ReceiverAddress;
        }

        public void setReceiverAddress(String ReceiverAddress) {
            this.ReceiverAddress = ReceiverAddress;
        }

        public String getReceiverBuilding() {
            return ReceiverBuilding;
        }

        public void setReceiverBuilding(String ReceiverBuilding) {
            this.ReceiverBuilding = ReceiverBuilding;
        }

        public String getReceiverName() {
            return ReceiverName;
        }

        public void setReceiverName(String ReceiverName) {
            this.ReceiverName = ReceiverName;
        }

        public String getReceiverTel() {
            return ReceiverTel;
        }

        public void setReceiverTel(String ReceiverTel) {
            this.ReceiverTel = ReceiverTel;
        }
    }
}
