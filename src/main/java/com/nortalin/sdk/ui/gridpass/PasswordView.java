/*
 * Contract for a password entry view: set, read and clear the text, control visibility and input
 * type, and report changes to a listener.
 */
package com.nortalin.sdk.ui.gridpass;

interface PasswordView {
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    void setPassword(String password);

    String getPassWord();

    void setPasswordVisibility(boolean visible);

    void togglePasswordVisibility();

    void clearPassword();

    void setPasswordType(PasswordType passwordType);
}
