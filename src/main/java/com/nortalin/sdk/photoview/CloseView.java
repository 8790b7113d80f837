/*
 * Single-method interface through which implementers receive a closeimg request.
 */
package com.nortalin.sdk.photoview;

public interface CloseView {
    public void closeimg();
}
