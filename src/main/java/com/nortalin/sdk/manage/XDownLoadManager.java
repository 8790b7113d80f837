/*
 * Declares the public class XDownLoadManager, which has no fields or methods.
 */
package com.nortalin.sdk.manage;

public class XDownLoadManager {
}
