/*
 * Carries the city list under the BaseBean envelope, one ValueBean per city with its name and
 * numeric id.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Cities the service runs in.
 */
public class CityListBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null when never set; the getter hands back this same list rather than a copy.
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
        private String Name;
        /**
         * Primitive int, so an id that was never set reads as 0.
         */
        private int ID;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }
    }
}
