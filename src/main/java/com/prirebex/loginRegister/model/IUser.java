package com.prirebex.loginRegister.model;

/**
 * Model of a user account; the login and register presenters shown here do not use it.
 */
public interface IUser {
    /**
     * 获得用户名
     */
    String getName();

    /**
     * 获得密码
     */
    String getPasswd();

    /**
     * 检查用户
     * @param name   用户名
     * @param passwd 密码
     */
    int checkUserValidity(String name, String passwd);
}
