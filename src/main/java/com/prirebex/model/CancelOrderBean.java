/*
 * Models a nested data tree as plain Serializable beans whose only methods are field getters and
 * setters. An outer object holds a boolean Flag, an int Code, a String Msg and one ValueBean. The
 * ValueBean holds order-level fields, an optional DriverBean and a list of OrderItemsBean. Each
 * item in turn holds a ReviewModelBean plus lists of ConsigneesBean and OrderProgressesBean. Data
 * enters only through setters and leaves through getters, with no validation, conversion or
 * derived values and no required call order. Every nested class is static, so any level can be
 * built and filled without an instance of the enclosing class.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is private and reached only through its getter and setter. Because the fields start
 * with a capital letter, accessor names follow the field directly, so Flag gives isFlag and
 * setFlag, and Msg gives getMsg. Neither this class nor any nested class declares a
 * serialVersionUID, so the JVM computes one from the class shape. Adding, removing or retyping a
 * field therefore makes instances serialized earlier fail to deserialize.
 */
public class CancelOrderBean implements Serializable {

    /**
     * A primitive boolean starts false and cannot be null, so an absent value and an explicit
     * false read the same.
     */
    private boolean Flag;
    /**
     * Null until setValue is called, so callers must check it before walking into the order data.
     */
    private ValueBean Value;
    /**
     * A primitive int defaults to 0, so an unset code cannot be told apart from an explicit 0.
     */
    private int Code;
    private String Msg;

    /**
     * Boolean properties use the is prefix rather than get, as the JavaBeans convention gives for
     * primitive booleans. Tools that find properties by accessor name look for isFlag, not
     * getFlag.
     */
    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean Flag) {
        this.Flag = Flag;
    }

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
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
     * Because the class is static, new CancelOrderBean.ValueBean() works alone and is attached
     * afterwards with setValue. It must be Serializable because serializing the outer bean writes
     * this object and everything it references.
     */
    public static class ValueBean implements Serializable {

        /**
         * ID and OrderID are separate fields that nothing here links or compares, and each reads 0
         * when never set.
         */
        private int ID;
        private int OrderID;
        /**
         * Times are kept as raw Strings with no parsing or format check, so any comparison or date
         * arithmetic must parse them first.
         */
        private String CreatedTime;
        private String StartTime;
        /**
         * Status and type fields are bare ints with no range or meaning enforced here, and any
         * value set comes back unchanged.
         */
        private int OrderStatus;
        private int OrderType;
        private int DriverType;
        private DriverBean Driver;
        /**
         * Typed as Object, so readers must test the runtime type and cast. The stored object must
         * itself be Serializable, or writing the outer bean with Java serialization throws
         * NotSerializableException.
         */
        private Object Sender;
        private int CarType;
        private int NumberOfPersons;
        private int CheckPackageResult;
        private String ValidateCode;
        private int ExtStatus;
        private String OrderNo;
        /**
         * Null until set; an empty list is kept as an empty list, not turned into null.
         */
        private List<OrderItemsBean> OrderItems;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getOrderID() {
            return OrderID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public int getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(int OrderStatus) {
            this.OrderStatus = OrderStatus;
        }

        public int getOrderType() {
            return OrderType;
        }

        public void setOrderType(int OrderType) {
            this.OrderType = OrderType;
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

        public Object getSender() {
            return Sender;
        }

        public void setSender(Object Sender) {
            this.Sender = Sender;
        }

        public int getCarType() {
            return CarType;
        }

        public void setCarType(int CarType) {
            this.CarType = CarType;
        }

        public int getNumberOfPersons() {
            return NumberOfPersons;
        }

        public void setNumberOfPersons(int NumberOfPersons) {
            this.NumberOfPersons = NumberOfPersons;
        }

        public int getCheckPackageResult() {
            return CheckPackageResult;
        }

        public void setCheckPackageResult(int CheckPackageResult) {
            this.CheckPackageResult = CheckPackageResult;
        }

        public String getValidateCode() {
            return ValidateCode;
        }

        public void setValidateCode(String ValidateCode) {
            this.ValidateCode = ValidateCode;
        }

        public int getExtStatus() {
            return ExtStatus;
        }

        public void setExtStatus(int ExtStatus) {
            this.ExtStatus = ExtStatus;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are seen
         * through this bean and by every other holder of the same list.
         */
        public List<OrderItemsBean> getOrderItems() {
            return OrderItems;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here.
         */
        public void setOrderItems(List<OrderItemsBean> OrderItems) {
            this.OrderItems = OrderItems;
        }

        /**
         * Driver details nested under ValueBean. Most of its fields are Object-typed, so the same
         * casting and Serializable rules as for Sender apply to them.
         */
        public static class DriverBean implements Serializable {

            private Object RealName;
            private Object Tel;
            private Object Company;
            private int Rating;
            private Object Car;
            private Object Avatar;
            private Object DrivingDate;
            /**
             * Latitude and Longtitude are ints and can hold only whole numbers. A value such as
             * 31.23 would have to be rounded or truncated before it is set, unlike the double
             * coordinates in OrderItemsBean and ConsigneesBean.
             */
            private int Latitude;
            private int Longtitude;

            public Object getRealName() {
                return RealName;
            }

            public void setRealName(Object RealName) {
                this.RealName = RealName;
            }

            public Object getTel() {
                return Tel;
            }

            public void setTel(Object Tel) {
                this.Tel = Tel;
            }

            public Object getCompany() {
                return Company;
            }

            public void setCompany(Object Company) {
                this.Company = Company;
            }

            public int getRating() {
                return Rating;
            }

            public void setRating(int Rating) {
                this.Rating = Rating;
            }

            public Object getCar() {
                return Car;
            }

            public void setCar(Object Car) {
                this.Car = Car;
            }

            public Object getAvatar() {
                return Avatar;
            }

            public void setAvatar(Object Avatar) {
                this.Avatar = Avatar;
            }

            public Object getDrivingDate() {
                return DrivingDate;
            }

            public void setDrivingDate(Object DrivingDate) {
                this.DrivingDate = DrivingDate;
            }

            public int getLatitude() {
                return Latitude;
            }

            public void setLatitude(int Latitude) {
                this.Latitude = Latitude;
            }

            public int getLongtitude() {
                return Longtitude;
            }

            public void setLongtitude(int Longtitude) {
                this.Longtitude = Longtitude;
            }
        }

        /**
         * One item within an order, holding start and end places, price parts, coupon data, pickup
         * contact, a review and two nested lists. No field is computed from another; each getter
         * returns exactly what was last set.
         */
        public static class OrderItemsBean  implements Serializable{

            private int ID;
            private int AccountID;
            private String Tel;
            private String Avatar;
            private String StartAddress;
            private String EndAddress;
            /**
             * Doubles keep fractional degrees, so a coordinate such as 31.23 is stored as given.
             */
            private double StartLatitude;
            private double StartLongitude;
            private double EndLatitude;
            private double EndLongitude;
            private String EndBuilding;
            private String StartBuilding;
            /**
             * Null until set. Each ConsigneesBean carries its own OrderID and OrderItemID, and
             * nothing here checks them against this item's ID.
             */
            private List<ConsigneesBean> Consignees;
            private double Discount;
            private double HighRoadPrice;
            /**
             * Price parts are independent doubles, a binary floating-point type. Sums built from
             * them can show rounding, for example 0.1 + 0.2 evaluates to 0.30000000000000004, so
             * round before display or equality checks.
             */
            private double Price;
            private double Distance;
            private int Status;
            /**
             * Kept as an unparsed String, the same as the order-level time fields.
             */
            private String PerStartTime;
            private double RoadBridgePrice;
            private double TipPrice;
            private double ParkingPrice;
            private String VoiceGUID;
            /**
             * Wildcard element type: elements read back as Object, and nothing but null can be
             * added through this type.
             */
            private List<?> PriceDetail;
            private String CouponName;
            /**
             * Reads 0 when no coupon ID was set, while CouponName is then null, so the two give
             * different empty markers.
             */
            private int CouponID;
            private boolean CouponShared;
            private double ExtPrice;
            /**
             * A stored value, not a computed one: setting Price, Discount or any surcharge leaves
             * it unchanged, and no consistency among them is enforced.
             */
            private double ToalPrice;
            private int Weight;
            private String PickupUser;
            private String PickupTel;
            private boolean Reviewed;
            /**
             * Null unless set. The Reviewed flag is a separate field, and the class does not tie
             * the two together.
             */
            private ReviewModelBean ReviewModel;
            private boolean Receipted;
            /**
             * The list keeps whatever order the setter received, since nothing here sorts entries.
             */
            private List<OrderProgressesBean> OrderProgresses;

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

            public String getTel() {
                return Tel;
            }

            public void setTel(String Tel) {
                this.Tel = Tel;
            }

            public String getAvatar() {
                return Avatar;
            }

            public void setAvatar(String Avatar) {
                this.Avatar = Avatar;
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

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public double getDistance() {
                return Distance;
            }

            public void setDistance(double Distance) {
                this.Distance = Distance;
            }

            /**
             * This item status is held apart from the order's OrderStatus and from each progress
             * entry's Status, and nothing here keeps them in step.
             */
            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public double getHighRoadPrice() {
                return HighRoadPrice;
            }

            public void setHighRoadPrice(double HighRoadPrice) {
                this.HighRoadPrice = HighRoadPrice;
            }

            public String getPerStartTime() {
                return PerStartTime;
            }

            public void setPerStartTime(String PerStartTime) {
                this.PerStartTime = PerStartTime;
            }

            public double getRoadBridgePrice() {
                return RoadBridgePrice;
            }

            public void setRoadBridgePrice(double RoadBridgePrice) {
                this.RoadBridgePrice = RoadBridgePrice;
            }

            public double getTipPrice() {
                return TipPrice;
            }

            public void setTipPrice(double TipPrice) {
                this.TipPrice = TipPrice;
            }

            public double getParkingPrice() {
                return ParkingPrice;
            }

            public void setParkingPrice(double ParkingPrice) {
                this.ParkingPrice = ParkingPrice;
            }

            public String getVoiceGUID() {
                return VoiceGUID;
            }

            public void setVoiceGUID(String VoiceGUID) {
                this.VoiceGUID = VoiceGUID;
            }

            public double getExtPrice() {
                return ExtPrice;
            }

            public void setExtPrice(double ExtPrice) {
                this.ExtPrice = ExtPrice;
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

            public boolean isCouponShared() {
                return CouponShared;
            }

            public void setCouponShared(boolean CouponShared) {
                this.CouponShared = CouponShared;
            }

            public ReviewModelBean getReviewModel() {
                return ReviewModel;
            }

            public void setReviewModel(ReviewModelBean ReviewModel) {
                this.ReviewModel = ReviewModel;
            }

            public String getCouponName() {
                return CouponName;
            }

            public void setCouponName(String CouponName) {
                this.CouponName = CouponName;
            }

            public int getCouponID() {
                return CouponID;
            }

            public void setCouponID(int CouponID) {
                this.CouponID = CouponID;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }


            public double getStartLatitude() {
                return StartLatitude;
            }

            public void setStartLatitude(double StartLatitude) {
                this.StartLatitude = StartLatitude;
            }

            public double getStartLongitude() {
                return StartLongitude;
            }

            public void setStartLongitude(double StartLongitude) {
                this.StartLongitude = StartLongitude;
            }

            public double getEndLatitude() {
                return EndLatitude;
            }

            public void setEndLatitude(double EndLatitude) {
                this.EndLatitude = EndLatitude;
            }

            public double getEndLongitude() {
                return EndLongitude;
            }

            public void setEndLongitude(double EndLongitude) {
                this.EndLongitude = EndLongitude;
            }

            public int getWeight() {
                return Weight;
            }

            public void setWeight(int Weight) {
                this.Weight = Weight;
            }

            public String getPickupUser() {
                return PickupUser;
            }

            public void setPickupUser(String PickupUser) {
                this.PickupUser = PickupUser;
            }

            public String getPickupTel() {
                return PickupTel;
            }

            public void setPickupTel(String PickupTel) {
                this.PickupTel = PickupTel;
            }

            /**
             * Returns the stored wildcard list, so callers cast each element to the type they
             * expect.
             */
            public List<?> getPriceDetail() {
                return PriceDetail;
            }

            public void setPriceDetail(List<?> PriceDetail) {
                this.PriceDetail = PriceDetail;
            }

            public List<ConsigneesBean> getConsignees() {
                return Consignees;
            }

            public void setConsignees(List<ConsigneesBean> Consignees) {
                this.Consignees = Consignees;
            }

            public List<OrderProgressesBean> getOrderProgresses() {
                return OrderProgresses;
            }

            public void setOrderProgresses(List<OrderProgressesBean> OrderProgresses) {
                this.OrderProgresses = OrderProgresses;
            }

            /**
             * Static nested class for one rating with two Object-typed comment slots. Rating reads
             * 0 when never set.
             */
            public static class ReviewModelBean  implements Serializable{

                private int Rating;
                /**
                 * Object-typed, so the same runtime-type and Serializable rules as Sender apply.
                 */
                private Object Comment;
                private Object CustomComment;

                public int getRating() {
                    return Rating;
                }

                public void setRating(int Rating) {
                    this.Rating = Rating;
                }

                public Object getComment() {
                    return Comment;
                }

                public void setComment(Object Comment) {
                    this.Comment = Comment;
                }

                public Object getCustomComment() {
                    return CustomComment;
                }

                public void setCustomComment(Object CustomComment) {
                    this.CustomComment = CustomComment;
                }
            }

            /**
             * One consignee entry of an item. Unlike most other classes here, several of its
             * setters take lowercase parameter names and assign to the field without this.
             */
            public static class ConsigneesBean  implements Serializable{

                private String Address;
                private double Latitude;
                private double Longitude;
                /**
                 * These copies of the parent keys are never filled from the enclosing item, so
                 * they read 0 unless set explicitly.
                 */
                private int OrderID;
                private int OrderItemID;
                private String RealName;
                private String Remark;
                /**
                 * ReceiveTime is Object while CreatedTime is a String, so readers must check its
                 * runtime type before using it.
                 */
                private Object ReceiveTime;
                private int Status;
                private String Table;
                private int ID;
                private String CreatedTime;
                private String IdentityKey;
                private String PackageName;
                private String Tel;
                private String ValidateCode;

                public String getTel() {
                    return Tel;
                }

                /**
                 * The lowercase parameter differs from the field Tel, so the bare assignment
                 * writes the field. Renaming the parameter to Tel would make it assign to itself
                 * and leave the field unchanged. The same holds for setPackageName, setRemark and
                 * setValidateCode.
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

            /**
             * One progress entry of an item, carrying its own Status, text and time. Entries are
             * independent of each other and of the item's own Status.
             */
            public static class OrderProgressesBean  implements Serializable{

                private String Table;
                private int ID;
                private String IdentityKey;
                private String CreatedTime;
                private int OrderID;
                private int OrderItemID;
                /**
                 * Remark is Object here but a String in ConsigneesBean, so code handling both must
                 * read them differently.
                 */
                private Object Remark;
                private String Text;
                /**
                 * This is the only lowercase field. Its accessors are still getTime and setTime,
                 * so bean-style property lookup names it time, matching the field.
                 */
                private String time;
                private int Status;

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

                public Object getRemark() {
                    return Remark;
                }

                public void setRemark(Object Remark) {
                    this.Remark = Remark;
                }

                public String getText() {
                    return Text;
                }

                public void setText(String Text) {
                    this.Text = Text;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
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
}
