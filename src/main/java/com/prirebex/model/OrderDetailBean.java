/*
 * Holds an order-detail result as a tree of mutable, serializable value objects. At the top sits a
 * flag, an integer code, a message and a list of orders. Each order carries one driver record and
 * a list of order items, and each item carries lists of consignees and progress entries. Every
 * class is a static nested class with a private field per value and a plain getter and setter, so
 * the tree is filled by calling setters top-down and read back through getters. No setter
 * validates, copies or converts its argument, and only DriverBean and OrderProgressesBean override
 * toString.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable makes the whole graph reachable from here eligible for Java serialization, but it
 * succeeds only if every nested object and each List implementation stored in the fields is
 * serializable too, which is why each nested bean also declares the interface. No equals or
 * hashCode is declared, so two instances with identical field values still compare unequal and
 * hash differently.
 */
public class OrderDetailBean implements Serializable {

    /**
     * Defaults to false until setFlag is called; its accessor pair is isFlag/setFlag, the boolean
     * form of the JavaBean naming, while the field itself starts with a capital letter.
     */
    private boolean Flag;
    /**
     * Zero until set; the class gives no meaning to particular values, so interpreting the code is
     * left entirely to callers.
     */
    private int Code;
    /**
     * Null until setMsg is called; no length or content rule is applied.
     */
    private String Msg;
    /**
     * Null until setValue is called, so a fresh instance returns null from getValue rather than an
     * empty list, and callers iterating it must check for null first.
     */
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

    public List<ValueBean> getValue() {
        return Value;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list, or
     * that any code makes through getValue, show up in this object and the other way round.
     */
    public void setValue(List<ValueBean> Value) {
        this.Value = Value;
    }

    /**
     * Static nested, so a ValueBean holds no link to an enclosing OrderDetailBean and can be
     * created on its own with new OrderDetailBean.ValueBean(); it becomes part of a result only
     * once added to a list passed to setValue.
     */
    public static class ValueBean implements Serializable {

        private String OrderNo;
        private int ID;
        private String CreatedTime;
        private int OrderStatus;
        private String ValidateCode;
        private int DriverType;
        /**
         * One driver per order, null until setDriver is called; reading a driver value through
         * getDriver() without a null check throws NullPointerException on an order whose driver
         * was never set.
         */
        private DriverBean Driver;
        private int CarType;
        private int OrderType;
        /**
         * Typed as Object, unlike the String StartTime of OrderItemsBean, so callers must cast or
         * test its runtime type, and whatever object is stored here must itself be serializable
         * for the order to serialize.
         */
        private Object StartTime;
        private int NumberOfPersons;
        /**
         * Null until setOrderItems is called; like the other list fields it is kept by reference,
         * so the holder and the caller share one list.
         */
        private List<OrderItemsBean> OrderItems;

        public String getValidateCode() {
            return ValidateCode;
        }

        /**
         * The parameter differs from the field ValidateCode only in the case of its first letter,
         * so the unqualified assignment writes the field; renaming the parameter to ValidateCode
         * would shadow the field and turn the line into a self-assignment unless this. is added.
         */
        public void setValidateCode(String validateCode) {
            ValidateCode = validateCode;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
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

        public int getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(int OrderStatus) {
            this.OrderStatus = OrderStatus;
        }

        public int getDriverType() {
            return DriverType;
        }

        public void setDriverType(int DriverType) {
            this.DriverType = DriverType;
        }

        public DriverBean getDriver() {
            return Driver;
        }

        public void setDriver(DriverBean Driver) {
            this.Driver = Driver;
        }

        public int getCarType() {
            return CarType;
        }

        public void setCarType(int CarType) {
            this.CarType = CarType;
        }

        public int getOrderType() {
            return OrderType;
        }

        public void setOrderType(int OrderType) {
            this.OrderType = OrderType;
        }

        public Object getStartTime() {
            return StartTime;
        }

        public void setStartTime(Object StartTime) {
            this.StartTime = StartTime;
        }

        public int getNumberOfPersons() {
            return NumberOfPersons;
        }

        public void setNumberOfPersons(int NumberOfPersons) {
            this.NumberOfPersons = NumberOfPersons;
        }

        public List<OrderItemsBean> getOrderItems() {
            return OrderItems;
        }

        public void setOrderItems(List<OrderItemsBean> OrderItems) {
            this.OrderItems = OrderItems;
        }

        /**
         * Reached only through getDriver; like the other nested beans it keeps no back-reference
         * to the order that holds it.
         */
        public static class DriverBean implements Serializable {

            private String RealName;
            private String Tel;
            private String Company;
            private int Rating;
            private String Car;
            private String Avatar;
            private String DrivingDate;
            /**
             * Latitude and Longtitude are doubles that default to 0.0, so an unset position cannot
             * be told apart from a real point at 0.0, 0.0.
             */
            private double Latitude;
            private double Longtitude;

            public double getLatitude() {
                return Latitude;
            }

            /**
             * Uses the same case-only parameter naming as setValidateCode, as does setLongtitude
             * below, so the unqualified assignment relies on the names staying different.
             */
            public void setLatitude(double latitude) {
                Latitude = latitude;
            }

            public double getLongtitude() {
                return Longtitude;
            }

            public void setLongtitude(double longtitude) {
                Longtitude = longtitude;
            }

            public String getRealName() {
                return RealName;
            }

            public void setRealName(String RealName) {
                this.RealName = RealName;
            }

            public String getTel() {
                return Tel;
            }

            public void setTel(String Tel) {
                this.Tel = Tel;
            }

            public String getCompany() {
                return Company;
            }

            public void setCompany(String Company) {
                this.Company = Company;
            }

            public int getRating() {
                return Rating;
            }

            public void setRating(int Rating) {
                this.Rating = Rating;
            }

            public String getCar() {
                return Car;
            }

            public void setCar(String Car) {
                this.Car = Car;
            }

            public String getAvatar() {
                return Avatar;
            }

            public void setAvatar(String Avatar) {
                this.Avatar = Avatar;
            }

            public String getDrivingDate() {
                return DrivingDate;
            }

            public void setDrivingDate(String DrivingDate) {
                this.DrivingDate = DrivingDate;
            }

            @Override
            public String toString() {
                // Builds the text by plain concatenation, where a null String field prints as
                // null: for a driver with only RealName "A" and Rating 4 set, the output begins
                // DriverBean{RealName='A', Tel='null', Company='null', Rating=4. Latitude and
                // Longtitude are not included, so two drivers that differ only in position print
                // the same.
                return "DriverBean{" +
                        "RealName='" + RealName + '\'' +
                        ", Tel='" + Tel + '\'' +
                        ", Company='" + Company + '\'' +
                        ", Rating=" + Rating +
                        ", Car='" + Car + '\'' +
                        ", Avatar='" + Avatar + '\'' +
                        ", DrivingDate='" + DrivingDate + '\'' +
                        '}';
            }
        }

        /**
         * One entry of ValueBean's OrderItems list; it carries its own ID and Status separate from
         * the order's ID and OrderStatus, and this class enforces no link between them.
         */
        public static class OrderItemsBean implements Serializable {

            private int ID;
            private int AccountID;
            private String StartAddress;
            private String EndAddress;
            private String EndBuilding;
            private String StartBuilding;
            /**
             * Kept as a double exactly as set; no rounding or currency scaling is applied anywhere
             * in this class.
             */
            private double ToalPrice;
            private boolean Reviewed;
            private boolean Receipted;
            private int Status;
            /**
             * PerStartTime, StartTime, BespokeTime and PickupTime are all plain Strings; nothing
             * here parses or checks their format, so any format rule lives with the code that sets
             * and reads them.
             */
            private String PerStartTime;
            private String StartTime;
            private double Distance;
            private int Weight;
            private String BespokeTime;
            private String PayMethod;
            /**
             * Null until setConsignees is called; each ConsigneesBean repeats OrderID and
             * OrderItemID, but nothing here checks that they match the order and item that hold
             * it.
             */
            private List<ConsigneesBean> Consignees;
            /**
             * Null until setOrderProgresses is called and stored by reference, like every other
             * list field in these beans.
             */
            private List<OrderProgressesBean> OrderProgresses;
            /**
             * Start coordinates default to 0.0 like the driver's; the coordinates of each
             * destination live on its ConsigneesBean rather than on the item.
             */
            private double StartLatitude;
            private double StartLongitude;
            private String PickupTime;
            private String PickupUser;
            private String PickupTel;

            public String getPickupUser() {
                return PickupUser;
            }

            /**
             * Same case-only parameter naming as the earlier setters; setPickupTel,
             * setStartLatitude and setStartLongitude follow it too, so their parameters must not
             * be renamed to match the fields without adding this.
             */
            public void setPickupUser(String pickupUser) {
                PickupUser = pickupUser;
            }

            public String getPickupTel() {
                return PickupTel;
            }

            public void setPickupTel(String pickupTel) {
                PickupTel = pickupTel;
            }

            public double getStartLatitude() {
                return StartLatitude;
            }

            public void setStartLatitude(double startLatitude) {
                StartLatitude = startLatitude;
            }

            public double getStartLongitude() {
                return StartLongitude;
            }

            public void setStartLongitude(double startLongitude) {
                StartLongitude = startLongitude;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getAccountID() {
                return AccountID;
            }

            public void setAccountID(int AccountID) {
                this.AccountID = AccountID;
            }

            public String getStartAddress() {
                return StartAddress;
            }

            public void setStartAddress(String StartAddress) {
                this.StartAddress = StartAddress;
            }

            public String getEndAddress() {
                return EndAddress;
            }

            public void setEndAddress(String EndAddress) {
                this.EndAddress = EndAddress;
            }

            public String getEndBuilding() {
                return EndBuilding;
            }

            public void setEndBuilding(String EndBuilding) {
                this.EndBuilding = EndBuilding;
            }

            public String getStartBuilding() {
                return StartBuilding;
            }

            public void setStartBuilding(String StartBuilding) {
                this.StartBuilding = StartBuilding;
            }

            public double getToalPrice() {
                return ToalPrice;
            }

            public void setToalPrice(double ToalPrice) {
                this.ToalPrice = ToalPrice;
            }

            public boolean isReviewed() {
                return Reviewed;
            }

            public void setReviewed(boolean Reviewed) {
                this.Reviewed = Reviewed;
            }

            public boolean isReceipted() {
                return Receipted;
            }

            public void setReceipted(boolean Receipted) {
                this.Receipted = Receipted;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getPerStartTime() {
                return PerStartTime;
            }

            public void setPerStartTime(String PerStartTime) {
                this.PerStartTime = PerStartTime;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public double getDistance() {
                return Distance;
            }

            public void setDistance(double Distance) {
                this.Distance = Distance;
            }

            public int getWeight() {
                return Weight;
            }

            public void setWeight(int Weight) {
                this.Weight = Weight;
            }

            public String getBespokeTime() {
                return BespokeTime;
            }

            public void setBespokeTime(String BespokeTime) {
                this.BespokeTime = BespokeTime;
            }

            public List<ConsigneesBean> getConsignees() {
                return Consignees;
            }

            /**
             * Replaces the whole list reference; an item shares one consignee list with whoever
             * passed it in, so adding to the caller's list also adds here.
             */
            public void setConsignees(List<ConsigneesBean> Consignees) {
                this.Consignees = Consignees;
            }

            public List<OrderProgressesBean> getOrderProgresses() {
                return OrderProgresses;
            }

            public void setOrderProgresses(List<OrderProgressesBean> OrderProgresses) {
                this.OrderProgresses = OrderProgresses;
            }

            public String getPayMethod() {
                return PayMethod;
            }

            public void setPayMethod(String PayMethod) {
                this.PayMethod = PayMethod;
            }

            public String getPickupTime() {
                return PickupTime;
            }

            public void setPickupTime(String PickupTime) {
                this.PickupTime = PickupTime;
            }

            /**
             * One recipient of an order item; besides its own ID it holds OrderID, OrderItemID,
             * Table, CreatedTime and IdentityKey, the same identifying fields that
             * OrderProgressesBean carries.
             */
            public static class ConsigneesBean implements Serializable {

                private String Address;
                private String Building;
                private double Latitude;
                private double Longitude;
                /**
                 * OrderID and OrderItemID are plain ints defaulting to 0; they are copies of
                 * identifiers, not references, so changing the holding item's ID does not update
                 * them.
                 */
                private int OrderID;
                private int OrderItemID;
                private String RealName;
                private int Status;
                private String Table;
                private int ID;
                private String CreatedTime;
                private String IdentityKey;
                private String Tel;
                private String PackageName;
                private String Remark;
                /**
                 * Held independently of the ValidateCode on the enclosing ValueBean; setting one
                 * never changes the other.
                 */
                private String ValidateCode;

                public String getTel() {
                    return Tel;
                }

                public void setTel(String Tel) {
                    this.Tel = Tel;
                }

                public String getPackageName() {
                    return PackageName;
                }

                public void setPackageName(String PackageName) {
                    this.PackageName = PackageName;
                }

                public String getRemark() {
                    return Remark;
                }

                public void setRemark(String Remark) {
                    this.Remark = Remark;
                }

                public String getValidateCode() {
                    return ValidateCode;
                }

                public void setValidateCode(String ValidateCode) {
                    this.ValidateCode = ValidateCode;
                }


                public String getAddress() {
                    return Address;
                }

                public void setAddress(String Address) {
                    this.Address = Address;
                }

                public String getBuilding() {
                    return Building;
                }

                public void setBuilding(String Building) {
                    this.Building = Building;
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

            /**
             * One progress entry of an order item, with two groups of fields: text and time,
             * handled by the first accessors, and the Status through IdentityKey group declared
             * further down. Both groups belong to the same instance; the split is only in
             * declaration order.
             */
            public static class OrderProgressesBean implements Serializable {
                /**
                 * The only lower-case field names among these beans; text and time are both plain
                 * Strings with no format rule.
                 */
                private String text;
                private String time;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                /**
                 * Status and the three ints below default to 0 until set, so a fresh entry reports
                 * Status 0 rather than having no value.
                 */
                private int Status;
                private int OrderItemID;
                private int OrderID;
                private String Table;
                private int ID;
                private String CreatedTime;
                private String IdentityKey;

                public int getStatus() {
                    return Status;
                }

                public void setStatus(int Status) {
                    this.Status = Status;
                }

                public int getOrderItemID() {
                    return OrderItemID;
                }

                public void setOrderItemID(int OrderItemID) {
                    this.OrderItemID = OrderItemID;
                }

                public int getOrderID() {
                    return OrderID;
                }

                public void setOrderID(int OrderID) {
                    this.OrderID = OrderID;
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

                @Override
                public String toString() {
                    // Lists only the second field group and leaves out text and time, so two
                    // entries differing only in text print identically; a fresh instance prints
                    // OrderProgressesBean{Status=0, OrderItemID=0, OrderID=0, Table='null', ID=0,
                    // CreatedTime='null', IdentityKey='null'}.
                    return "OrderProgressesBean{" +
                            "Status=" + Status +
                            ", OrderItemID=" + OrderItemID +
                            ", OrderID=" + OrderID +
                            ", Table='" + Table + '\'' +
                            ", ID=" + ID +
                            ", CreatedTime='" + CreatedTime + '\'' +
                            ", IdentityKey='" + IdentityKey + '\'' +
                            '}';
                }
            }
        }
    }
}
