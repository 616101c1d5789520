/*
 * Callbacks a login presenter uses to drive the screen: loading dialog, login result, clearing
 * inputs.
 */
package com.prirebex.loginRegister.view;

public interface ILoginView {

    /**
     * 设置加载对话框是否显示
     */
    void onSetDialogLoadingVisibility(boolean visible);

    /**
     * 登录结果回调
     */
    void onLoginResult(Boolean result);

    /**
     * 清空输入框内容
     */
    void onClearText();

}
