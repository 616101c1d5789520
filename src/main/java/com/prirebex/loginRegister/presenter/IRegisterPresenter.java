/*
 * Contract for a presenter that registers accounts, requests verification codes by phone and code
 * type, and resets passwords.
 */
package com.prirebex.loginRegister.presenter;

public interface IRegisterPresenter {

    void doRegister(String name, String password, String validateCode, String invitationCode);

    void getCode(String name, int codeType);

    void doModifyPassword(String name, String password, String validateCode);
}
