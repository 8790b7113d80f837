/*
 * Reports a chosen province, city and area by their string ids.
 */
package com.evnetix.gywo.dialog;

public interface ProviceChooseCallback {
    public abstract void onProviceChooseCallback(String proviceId, String cityId, String areaId);
}
