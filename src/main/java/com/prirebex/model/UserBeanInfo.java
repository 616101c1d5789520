/*
 * Plain holder for the logged-in user: token, avatar, phone, nickname, alias, level text and sex.
 * It neither extends BaseBean nor implements Serializable.
 */
package com.prirebex.model;

/**
 * The logged-in user as stored by SpUtils.
 */
public class UserBeanInfo {

    /**
     * Null until set, so readers of a freshly built instance must handle a missing token.
     */
    private String Token;
    private String Avatar;
    private String Tel;
    private String NickName;
    private String Alias;
    /**
     * Level is a String here, while Sex is an int that reads 0 when never set.
     */
    private String Level;
    private int Sex;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String Alias) {
        this.Alias = Alias;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }
}
