/*
 * Open-screen picture and url; bannerType is a String here, not an int as in HomeBean.
 */
package com.evnetix.gywo.entity;

public class OpenScreen {
    public String url;
    public String bannerType;
    public String picture;
}
