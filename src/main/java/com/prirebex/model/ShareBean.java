/*
 * Carries WeChat share content under the BaseBean envelope: one ValueBean with the link, title and
 * body text, all Strings.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * Content to share to WeChat.
 */
public class ShareBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so a caller must check it before reading the link, title or text.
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
         * Kept as a String; this class does not check its form.
         */
        private String Url;
        private String Title;
        private String Content;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
