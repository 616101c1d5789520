/*
 * Carries the result of a file upload under the BaseBean envelope: one ValueBean with the server
 * path and the URL of the stored file.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * An uploaded file: its server path and its URL.
 */
public class UpdateFileBean extends BaseBean {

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
         * Path and URL are separate Strings, both null until set; this class does not derive one
         * from the other.
         */
        private String FilePath;
        private String FileUrl;

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
        }
    }
}
