/*
 * Holds the home page banner answer: Flag, Code and Msg come from BaseBean, and Value carries the
 * image list.
 */
package com.prirebex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Home page banner: each ImageList item is "imageUrl$clickUrl".
 */
public class AdBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so a reader must check it before calling getImageList.
     */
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
         * Each entry holds two parts joined by a dollar sign; String.split takes a regex, so
         * splitting on that sign needs it escaped.
         */
        private List<String> ImageList;

        public List<String> getImageList() {
            return ImageList;
        }

        public void setImageList(List<String> ImageList) {
            this.ImageList = ImageList;
        }
    }
}
