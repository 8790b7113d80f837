/*
 * Amount holder. The one-argument constructor sets only amount and leaves standardString null, and
 * the no-argument constructor leaves both null.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;

public class MoneyChild implements Serializable {

    public MoneyChild(String amount) {
        this.amount = amount;
    }

    public MoneyChild() {
    }

    public String amount;
    public String standardString;
}
