/*
 * Holds one push message, with a command, a key, a push identifier and an untyped payload.
 */
package com.prirebex.model;

/**
 * 推送消息
 */

public class PushMessageBean {

    private String Command;
    /**
     * Typed as Object, so callers must check its runtime type before casting.
     */
    private Object Data;
    private String PushGUID;
    private String Key;

    public String getCommand() {
        return Command;
    }

    public void setCommand(String Command) {
        this.Command = Command;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object Data) {
        this.Data = Data;
    }

    public String getPushGUID() {
        return PushGUID;
    }

    public void setPushGUID(String PushGUID) {
        this.PushGUID = PushGUID;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }
}
