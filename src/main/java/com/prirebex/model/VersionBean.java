/*
 * Carries the latest app version under the BaseBean envelope: ValueBean holds a type flag, a link,
 * a description, a version name and an integer version code.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * Latest app version; VersionsType 1 asks the user to update.
 */
public class VersionBean extends BaseBean {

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
         * Stored as given, with no range check; it reads 0 when never set.
         */
        private int VersionsType;
        private String Url;
        private String Description;
        /**
         * VersionsName is text and VersionsCode an int; compared as strings, "1.10" sorts before
         * "1.9", while the int code compares numerically.
         */
        private String VersionsName;
        private int VersionsCode;

        public int getVersionsType() {
            return VersionsType;
        }

        public void setVersionsType(int VersionsType) {
            this.VersionsType = VersionsType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getVersionsName() {
            return VersionsName;
        }

        public void setVersionsName(String VersionsName) {
            this.VersionsName = VersionsName;
        }

        public int getVersionsCode() {
            return VersionsCode;
        }

        public void setVersionsCode(int VersionsCode) {
            this.VersionsCode = VersionsCode;
        }
    }
}
