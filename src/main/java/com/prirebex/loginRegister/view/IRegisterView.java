/*
 * Callbacks a register presenter uses for the loading dialog, the send-code button's text and
 * state, and the outcome.
 */
package com.prirebex.loginRegister.view;

public interface IRegisterView {
    /**
     * 加载对话框
     */
    void loadingDialogShow();

    void loadingDialogCancel();

    void setCodeText(String s);

    /**
     * 注册结果
     */
    void onRegisterSuccessResult(boolean success);

    void setCodeEnabled(boolean b);
}
