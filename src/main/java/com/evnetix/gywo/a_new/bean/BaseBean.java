/*
 * Serializable holder of a result flag, a message and a code, with no logic; success starts as
 * false.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public boolean success;
    public String message;
    public String code;
}
