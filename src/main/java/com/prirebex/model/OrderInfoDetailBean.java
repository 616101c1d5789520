/*
 * Models an order detail as a tree of plain serializable beans with no logic of its own. The outer
 * object wraps a boolean flag, a numeric code and a message around one ValueBean. ValueBean
 * describes the order, its DriverBean and a list of OrderItemsBean, and each item nests a
 * ReviewModelBean plus lists of ConsigneesBean and OrderProgressesBean. Data moves only through
 * setters and getters, so nested data is reachable only after the outer Value has been set, and
 * readers must walk down from the top, checking for null at each level. Nothing is computed,
 * validated or copied on the way in or out.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 *
 */

public class OrderInfoDetailBean implements Serializable {


    /**
     * Defaults to false until set, so an object that was never populated reads the same as one
     * whose flag was explicitly set to false.
     */
    private boolean Flag;
    /**
     * Stays null until set; every nested bean is reached through this one reference, so check it
     * for null before walking down to the driver or the items.
     */
    private ValueBean Value;
    /**
     * An int that defaults to 0, so an unset code cannot be told apart from a code of 0 that was
     * set on purpose.
     */
    private int Code;
    /**
     * Null until set; no check here ensures it agrees with Flag or Code.
     */
    private String Msg;

    /**
     * Uses the "is" prefix because the field is a primitive boolean, so bean introspection derives
     * the property name "flag", while anything that binds by field name sees the capitalized
     * "Flag".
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
     * Static nested class, so it can be built without an outer instance; Java serialization of it
     * succeeds only if the runtime values in its Object and List fields are serializable too.
     */
    public static class ValueBean implements Serializable {

        /**
         * ID and OrderID are two separate ints; nothing here keeps them related or checks either
         * one.
         */
        private int ID;
        private int OrderID;
        /**
         * Times are kept as raw strings and never parsed here, so their format is whatever the
         * supplier stored, and an invalid value only shows up where a caller parses it.
         */
        private String CreatedTime;
        private String StartTime;
        /**
         * OrderStatus, OrderType and DriverType are plain int codes whose meanings are not defined
         * in this class; the setters accept any int, including negatives.
         */
        private int OrderStatus;
        private int OrderType;
        private int DriverType;
        private DriverBean Driver;
        /**
         * Typed as Object, so the stored value can be of any class; callers must check with
         * instanceof before casting it.
         */
        private Object Sender;
        private int CarType;
        private int NumberOfPersons;
        private int CheckPackageResult;
        /**
         * Stored as given, with no format or length rule enforced.
         */
        private String ValidateCode;
        private int ExtStatus;
        private String OrderNo;
        /**
         * Null until set and may also be an empty list, so iterate it only after a null check.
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

        /**
         * Returns null when no driver was set.
         */
        public DriverBean getDriver() {
            return Driver;
        }

        public void setDriver(DriverBean Driver) {
            this.Driver = Driver;
        }

        /**
         * Returns exactly the object that was stored, with no conversion applied.
         */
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
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this bean's items as well.
         */
        public List<OrderItemsBean> getOrderItems() {
            return OrderItems;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes the caller makes
         * to that list show through this bean.
         */
        public void setOrderItems(List<OrderItemsBean> OrderItems) {
            this.OrderItems = OrderItems;
        }

        /**
         * Driver details for the order; like its siblings it only holds values.
         */
        public static class DriverBean implements Serializable {

            private String RealName;
            private String Tel;
            /**
             * Company, Car and DrivingDate are Object, so their runtime types depend on whoever
             * fills them and must be checked before use.
             */
            private Object Company;
            /**
             * An int rating with no range enforced.
             */
            private int Rating;
            private Object Car;
            private String Avatar;
            private Object DrivingDate;
            /**
             * Latitude and Longtitude default to 0.0, which is itself a valid coordinate, so an
             * unset position looks like a real point at 0,0.
             */
            private double Latitude;
            private double Longtitude;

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

            public String getAvatar() {
                return Avatar;
            }

            public void setAvatar(String Avatar) {
                this.Avatar = Avatar;
            }

            public Object getDrivingDate() {
                return DrivingDate;
            }

            public void setDrivingDate(Object DrivingDate) {
                this.DrivingDate = DrivingDate;
            }

            public double getLatitude() {
                return Latitude;
            }

            public void setLatitude(double Latitude) {
                this.Latitude = Latitude;
            }

            /**
             * Getter and field both use the spelling "Longtitude", so introspection yields the
             * property "longtitude" and any code that binds by name must use that same spelling.
             */
            public double getLongtitude() {
                return Longtitude;
            }

            public void setLongtitude(double Longtitude) {
                this.Longtitude = Longtitude;
            }
        }

        /**
         * One item of the order, with its addresses, prices, coupon data, pickup details and
         * nested consignees and progress entries.
         */
        public static class OrderItemsBean implements Serializable {

            private int ID;
            private int AccountID;
            private String Tel;
            private String Avatar;
            private String StartAddress;
            private String EndAddress;
            private String EndBuilding;
            private String StartBuilding;
            /**
             * The prices are doubles, so sums use binary floating point: for example 0.1 + 0.2
             * gives 0.30000000000000004, so round before display or comparison.
             */
            private double Price;
            private int Distance;
            private int Status;
            private double HighRoadPrice;
            private String PerStartTime;
            private double RoadBridgePrice;
            private double TipPrice;
            private double ParkingPrice;
            private String VoiceGUID;
            private double ExtPrice;
            /**
             * Stored as given and never derived from the other price fields; with Price 10 and
             * TipPrice 2 this stays at whatever was set, not 12.
             */
            private double ToalPrice;
            private double PayPrice;

            /**
             * Declared between fields; placement has no effect in Java, and the accessor behaves
             * like the others.
             */
            public double getPayPrice() {
                return PayPrice;
            }

            /**
             * The parameter differs from the field only in case, so the bare name on the left is
             * the field and the assignment needs no "this".
             */
            public void setPayPrice(double payPrice) {
                PayPrice = payPrice;
            }

            /**
             * Reviewed, Receipted and CouponShared default to false until set.
             */
            private boolean Reviewed;
            private boolean Receipted;
            private boolean CouponShared;
            /**
             * Null until set, even when Reviewed is true; nothing here ties the two together.
             */
            private ReviewModelBean ReviewModel;
            private String CouponName;
            /**
             * CouponID defaults to 0 and is not checked against CouponName or Discount.
             */
            private int CouponID;
            private double Discount;
            /**
             * The start and end coordinates default to 0.0 each, so an unset point reads as 0,0.
             */
            private double StartLatitude;
            private double StartLongitude;
            private double EndLatitude;
            private double EndLongitude;
            /**
             * An int weight with no unit or range enforced in this class.
             */
            private int Weight;
            private String PickupUser;
            private String PickupTel;
            private String PayMethod;
            private String PickupTime;
            /**
             * A wildcard list whose elements can be read only as Object; nothing except null can
             * be added through this type.
             */
            private List<?> PriceDetail;
            /**
             * Consignees and OrderProgresses are null until set and may also be empty.
             */
            private List<ConsigneesBean> Consignees;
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

            public int getDistance() {
                return Distance;
            }

            public void setDistance(int Distance) {
                this.Distance = Distance;
            }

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
             * Returns the stored wildcard list as is; callers must check element types before
             * casting them.
             */
            public List<?> getPriceDetail() {
                return PriceDetail;
            }

            public void setPriceDetail(List<?> PriceDetail) {
                this.PriceDetail = PriceDetail;
            }

            /**
             * Returns the stored list itself, not a copy.
             */
            public List<ConsigneesBean> getConsignees() {
                return Consignees;
            }

            public void setConsignees(List<ConsigneesBean> Consignees) {
                this.Consignees = Consignees;
            }

            /**
             * Returns the stored list without sorting, so entries stay in the order the supplier
             * put them.
             */
            public List<OrderProgressesBean> getOrderProgresses() {
                return OrderProgresses;
            }

            public void setOrderProgresses(List<OrderProgressesBean> OrderProgresses) {
                this.OrderProgresses = OrderProgresses;
            }

            /**
             * Review data for one item; Comment and CustomComment are Object and may hold any type
             * or null.
             */
            public static class ReviewModelBean implements Serializable {

                /**
                 * An int rating with no range enforced.
                 */
                private int Rating;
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
             * One consignee of an item; it carries its own OrderID and OrderItemID, and nothing
             * checks that they match the enclosing order and item.
             */
            public static class ConsigneesBean implements Serializable {

                private int ID;
                private String CreatedTime;
                /**
                 * Kept as an opaque string and never interpreted here.
                 */
                private String IdentityKey;
                private int OrderID;
                private int OrderItemID;
                private String Tel;
                private String Remark;
                private int Status;
                private String PackageName;
                /**
                 * Separate from the order-level ValidateCode on ValueBean; nothing keeps the two
                 * in agreement.
                 */
                private String ValidateCode;
                private String Address;
                /**
                 * Latitude and Longitude default to 0.0, so an unset location reads as 0,0.
                 */
                private double Latitude;
                private double Longitude;
                private String RealName;
                private String ReceiveTime;
                private String Building;
                /**
                 * Only stored; nothing here increments or limits it.
                 */
                private int ValidateCodeSendCount;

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

                public String getTel() {
                    return Tel;
                }

                public void setTel(String Tel) {
                    this.Tel = Tel;
                }

                public String getRemark() {
                    return Remark;
                }

                public void setRemark(String Remark) {
                    this.Remark = Remark;
                }

                public int getStatus() {
                    return Status;
                }

                public void setStatus(int Status) {
                    this.Status = Status;
                }

                public String getPackageName() {
                    return PackageName;
                }

                public void setPackageName(String PackageName) {
                    this.PackageName = PackageName;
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

                public String getRealName() {
                    return RealName;
                }

                public void setRealName(String RealName) {
                    this.RealName = RealName;
                }

                public String getReceiveTime() {
                    return ReceiveTime;
                }

                public void setReceiveTime(String ReceiveTime) {
                    this.ReceiveTime = ReceiveTime;
                }

                public String getBuilding() {
                    return Building;
                }

                public void setBuilding(String Building) {
                    this.Building = Building;
                }

                public int getValidateCodeSendCount() {
                    return ValidateCodeSendCount;
                }

                public void setValidateCodeSendCount(int ValidateCodeSendCount) {
                    this.ValidateCodeSendCount = ValidateCodeSendCount;
                }
            }

            /**
             * One progress entry of an item, with a status code, display text and timing strings.
             */
            public static class OrderProgressesBean implements Serializable {

                private int ID;
                private String CreatedTime;
                private String IdentityKey;
                private int OrderID;
                private int OrderItemID;
                private int Status;
                /**
                 * Typed as Object here, unlike the String Remark on ConsigneesBean, so callers
                 * must check its type before using it as text.
                 */
                private Object Remark;
                private String Text;
                /**
                 * The only lowercase field among its siblings; field-name binding uses the key
                 * "time", while getTime yields the property "time" as well, so renaming the field
                 * changes the bound key.
                 */
                private String time;
                /**
                 * Kept as an opaque string and never interpreted here.
                 */
                private String Table;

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
