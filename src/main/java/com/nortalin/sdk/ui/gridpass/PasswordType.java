/*
 * Four input modes accepted by PasswordView.setPasswordType.
 */
package com.nortalin.sdk.ui.gridpass;

public enum PasswordType {
    /**
     * 类型
     */
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB

}
