/*
 * Serializable id and name for one delivery region, with plain getters and setters and no checks
 * on either value.
 */
package com.evnetix.gywo.partnership.bean.merchant;

import java.io.Serializable;

/**
 * 配送区域
 */
public class DeliverDistriceBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
