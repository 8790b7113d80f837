/*
 * Holds the id and name of one province, city or region entry for city selection.
 */
package com.evnetix.gywo.entity.personal;

/**
 * 省/市/区 (城市选择)
 */
public class BeanCity {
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
