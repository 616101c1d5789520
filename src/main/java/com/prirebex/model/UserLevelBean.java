/*
 * Carries the user's VIP level under the BaseBean envelope as one String inside ValueBean.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * The user's VIP level.
 */
public class UserLevelBean extends BaseBean {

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
         * A String, not a number, so any comparison between levels has to be done by the caller.
         */
        private String UserRank;

        public String getUserRank() {
            return UserRank;
        }

        public void setUserRank(String UserRank) {
            this.UserRank = UserRank;
        }
    }
}
