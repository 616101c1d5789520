/*
 * Holds one receipt-history response: a success flag, a numeric code, a message and a list of
 * records. Each record has header, body, price, contact details, a status and an update time as
 * text, plus a nested list of receivers with coordinates, order ids and a validation code. All
 * three classes only store values through getters and setters, with no checks, so every value is
 * exactly what a caller last set. Serializable at each level lets a filled instance be serialized
 * whole, but only while every list and object it holds is serializable too.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Until its setters run, Flag is false, Code is 0, and Msg and Value are null, so callers must
 * null-check the list before they iterate over it.
 */
public class ReceiptHistoryBean implements Serializable {
    private boolean Flag;
    private int Code;
    private String Msg;
    private List<ValueBean> Value;

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean Flag) {
        this.Flag = Flag;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean.
     */
    public List<ValueBean> getValue() {
        return Value;
    }

    public void setValue(List<ValueBean> Value) {
        this.Value = Value;
    }

    /**
     * One history record. Because the class is static, it can be created and deserialized without
     * an enclosing ReceiptHistoryBean instance.
     */
    public static class ValueBean implements Serializable {
        /**
         * Kept as a single String, and nothing here parses or checks its format.
         */
        private String OrderItemIDs;

        public String getOrderItemIDs() {
            return OrderItemIDs;
        }

        /**
         * The bare assignment reaches the field only because Java names are case-sensitive:
         * orderItemIDs and OrderItemIDs are different names. Renaming the parameter to match the
         * field would assign the parameter to itself and leave the field unchanged.
         */
        public void setOrderItemIDs(String orderItemIDs) {
            OrderItemIDs = orderItemIDs;
        }

        private String Header;
        private String Body;
        private String Tel;
        private String UserName;
        /**
         * Held as a double, so sums of prices carry binary floating-point rounding; for example,
         * 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double ReceiptPrice;
        private String Address;
        private String Email;
        /**
         * No status values are defined here; the int is stored and returned as given, and it is 0
         * when never set.
         */
        private int Status;
        private String UpdateTime;
        private String Travel;
        private String StartAdddress;
        private List<ReceiverBean> Receiver;

        public String getHeader() {
            return Header;
        }

        public void setHeader(String Header) {
            this.Header = Header;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public double getReceiptPrice() {
            return ReceiptPrice;
        }

        public void setReceiptPrice(double ReceiptPrice) {
            this.ReceiptPrice = ReceiptPrice;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getTravel() {
            return Travel;
        }

        public void setTravel(String Travel) {
            this.Travel = Travel;
        }

        public String getStartAdddress() {
            return StartAdddress;
        }

        public void setStartAdddress(String StartAdddress) {
            this.StartAdddress = StartAdddress;
        }

        /**
         * Like getValue, returns the live list, so edits made through it change this record.
         */
        public List<ReceiverBean> getReceiver() {
            return Receiver;
        }

        public void setReceiver(List<ReceiverBean> Receiver) {
            this.Receiver = Receiver;
        }

        /**
         * One receiver of a record, static for the same reason as ValueBean.
         */
        public static class ReceiverBean implements Serializable {
            private String Address;
            /**
             * Latitude and Longitude default to 0.0, so a reader cannot tell an unset point from a
             * real 0.0, 0.0 position.
             */
            private double Latitude;
            private double Longitude;
            private int OrderID;
            private int OrderItemID;
            private String RealName;
            private String Tel;
            /**
             * Declared as Object, so any value fits. However, serializing the bean throws
             * NotSerializableException if the value held here does not implement Serializable.
             */
            private Object ReceiveTime;
            private int Status;
            private String Table;
            private String Remark;
            private int ID;
            private String CreatedTime;
            private String IdentityKey;
            private String PackageName;
            private String ValidateCode;

            public String getTel() {
                return Tel;
            }

            /**
             * The same case-sensitivity rule as in ValueBean applies: Tel = tel writes the field
             * because the parameter differs only in its first letter.
             */
            public void setTel(String tel) {
                Tel = tel;
            }

            public String getPackageName() {
                return PackageName;
            }

            public void setPackageName(String packageName) {
                PackageName = packageName;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String remark) {
                Remark = remark;
            }

            public String getValidateCode() {
                return ValidateCode;
            }

            public void setValidateCode(String validateCode) {
                ValidateCode = validateCode;
            }

            public String getAddress() {
                return Address;
            }

            /**
             * When the parameter has exactly the field's name, as here, this. is required; without
             * it the parameter would be assigned to itself and the field would stay null.
             */
            public void setAddress(String Address) {
                this.Address = Address;
            }

            public double getLatitude() {
                return Latitude;
            }

            public void setLatitude(double Latitude) {
                this.Latitude = Latitude;
            }

            public double getLongitude() {
                return Longitude;
            }

            public void setLongitude(double Longitude) {
                this.Longitude = Longitude;
            }

            public int getOrderID() {
                return OrderID;
            }

            public void setOrderID(int OrderID) {
                this.OrderID = OrderID;
            }

            public int getOrderItemID() {
                return OrderItemID;
            }

            public void setOrderItemID(int OrderItemID) {
                this.OrderItemID = OrderItemID;
            }

            public String getRealName() {
                return RealName;
            }

            public void setRealName(String RealName) {
                this.RealName = RealName;
            }

            public Object getReceiveTime() {
                return ReceiveTime;
            }

            public void setReceiveTime(Object ReceiveTime) {
                this.ReceiveTime = ReceiveTime;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getTable() {
                return Table;
            }

            public void setTable(String Table) {
                this.Table = Table;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getCreatedTime() {
                return CreatedTime;
            }

            public void setCreatedTime(String CreatedTime) {
                this.CreatedTime = CreatedTime;
            }

            public String getIdentityKey() {
                return IdentityKey;
            }

            public void setIdentityKey(String IdentityKey) {
                this.IdentityKey = IdentityKey;
            }
        }
    }
}
