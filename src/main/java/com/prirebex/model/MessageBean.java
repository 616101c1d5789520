/*
 * Carries the user's messages under the BaseBean envelope, one ValueBean per message with id,
 * title, short text, time and a review flag. The whole bean is passed as one extra, so every
 * nested class must stay Serializable.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Messages for the user; the whole bean travels in the Intent extra "value".
 */
public class MessageBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null when never set; the getter returns this list itself, so changing an entry through it
     * changes this bean.
     */
    private List<ValueBean> Value;

    public List<ValueBean> getValue() {
        return Value;
    }

    public void setValue(List<ValueBean> Value) {
        this.Value = Value;
    }

    public static class ValueBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * A long, unlike the int ids in the other beans, so narrowing it to int could lose digits
         * above Integer.MAX_VALUE.
         */
        private long ID;
        private String Title;
        private String ShotMessage;
        private String CreatedTime;
        /**
         * Primitive boolean, so it reads false when never set.
         */
        private boolean Review;

        public long getID() {
            return ID;
        }

        public void setID(long ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getShotMessage() {
            return ShotMessage;
        }

        public void setShotMessage(String ShotMessage) {
            this.ShotMessage = ShotMessage;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public boolean isReview() {
            return Review;
        }

        public void setReview(boolean Review) {
            this.Review = Review;
        }
    }
}
