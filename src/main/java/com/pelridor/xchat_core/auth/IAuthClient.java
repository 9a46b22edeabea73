/*
 * Callbacks for SMS code, password change and logout results.
 */
package com.pelridor.xchat_core.auth;

public interface IAuthClient {
    void onSmsSuccess();

    void onSmsFail(String error);

    void onModifyPsw();

    void onModifyPswFail(String error);

    void onLogout();
}
