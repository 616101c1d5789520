/*
 * Contract for a login presenter: clear inputs, log in, toggle the loading dialog.
 */
package com.prirebex.loginRegister.presenter;

public interface ILoginPresenter {

    void clear();

    void doLogin(String name, String passwd);

    void setDialogLoadingVisiblity(boolean visiblit);

}
