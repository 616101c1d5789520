/*
 * Carries the progress of one order under the BaseBean envelope. ValueBean holds the order status,
 * whether it was reviewed, the courier's position, name, avatar, phone, rank and service count,
 * and a list of progress lines. Each ProgressesBean is one line with its own status, time and
 * text, so the order status and each line's status are separate ints.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Progress of an order: its status, the courier card and the progress lines.
 */
public class OrderProBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private ValueBean Value;

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    public static class ValueBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * This class puts no range on the value, and it reads 0 when never set.
         */
        private int Status;
        private boolean Reviewed;
        /**
         * Lat and Lng are plain doubles that default to 0.0, so a status with no courier position
         * yet reads as the point 0,0 rather than as absent.
         */
        private double Lat;
        private double Lng;
        private String RealName;
        private String Avatar;
        private String Tel;
        /**
         * Rank and ServiceTimes are ints that read 0 when never set, which a reader cannot tell
         * apart from a real zero.
         */
        private int Rank;
        private int ServiceTimes;
        /**
         * Null when never set; the getter returns this list itself, not a copy.
         */
        private List<ProgressesBean> Progresses;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public boolean isReviewed() {
            return Reviewed;
        }

        public void setReviewed(boolean Reviewed) {
            this.Reviewed = Reviewed;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double Lng) {
            this.Lng = Lng;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        public int getServiceTimes() {
            return ServiceTimes;
        }

        public void setServiceTimes(int ServiceTimes) {
            this.ServiceTimes = ServiceTimes;
        }

        public List<ProgressesBean> getProgresses() {
            return Progresses;
        }

        public void setProgresses(List<ProgressesBean> Progresses) {
            this.Progresses = Progresses;
        }

        /**
         * One progress line; Status 2 is the line that shows the courier card.
         */
        public static class ProgressesBean implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * Separate from the order-level Status in ValueBean, so the two may differ; code
             * picking out the courier line must read this one.
             */
            private int Status;
            private String Time;
            private String Text;

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            public String getText() {
                return Text;
            }

            public void setText(String Text) {
                this.Text = Text;
            }
        }
    }
}
