/*
 * Extends BaseBean with a single Value field that holds a nested, serializable user record made of
 * token, avatar, sex, rank, invitation code, nickname and alias.
 */
package com.prirebex.model;

import java.io.Serializable;

public class UserBean extends BaseBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps data serialized earlier readable after compatible edits to
     * the class. Changing the number makes that older data fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6908791062708361532L;
    private UserBeanJson Value;

    public UserBeanJson getValue() {
        return Value;
    }

    public void setValue(UserBeanJson value) {
        Value = value;
    }

    public static class UserBeanJson implements Serializable {

        private static final long serialVersionUID = 396855016418122305L;

        public String getInvitationCode() {
            return InvitationCode;
        }

        public void setInvitationCode(String invitationCode) {
            InvitationCode = invitationCode;
        }

        private String InvitationCode;

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        private String NickName;

        public String getAlias() {
            return Alias;
        }

        public void setAlias(String alias) {
            Alias = alias;
        }

        private String Alias;

        private String Token;
        private String Avatar;
        private String Rank;
        private int Sex;

        /**
         * This is the only constructor, so new UserBeanJson() does not compile. InvitationCode,
         * NickName, Alias and Rank stay null until their setters are called.
         */
        public UserBeanJson(String token, String avatar, int sex) {
            this.Token = token;
            this.Avatar = avatar;
            this.Sex = sex;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            this.Token = token;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String avatar) {
            this.Avatar = avatar;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            this.Sex = sex;
        }

        public String getRank() {
            return Rank;
        }

        public void setRank(String rank) {
            this.Rank = rank;
        }
    }
}
