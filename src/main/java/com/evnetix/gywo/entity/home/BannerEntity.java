package com.evnetix.gywo.entity.home;

/**
 * 轮播图: the picture, the page it opens and its name.
 */
public class BannerEntity {
    private String name;
    private String picture;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
