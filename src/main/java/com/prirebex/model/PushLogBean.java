/*
 * Holds one push log entry: a command, a push identifier and a key, plus a nested DataBean that
 * carries a token; all are plain serializable values with direct accessors.
 */
package com.prirebex.model;

import java.io.Serializable;

public class PushLogBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms readable after compatible edits;
     * changing it makes those streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -295692910072408386L;

    /**
     * Null until set, so getToken callers must check getData first.
     */
    private DataBean Data;
    private String PushGUID;
    private String Command;
    private String Key;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public String getPushGUID() {
        return PushGUID;
    }

    public void setPushGUID(String pushGUID) {
        PushGUID = pushGUID;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public static class DataBean implements Serializable {
        /**
         * Versions the nested class's stream form separately from the outer class.
         */
        private static final long serialVersionUID = -4732217992704986856L;

        private String Token;

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }
    }
}
