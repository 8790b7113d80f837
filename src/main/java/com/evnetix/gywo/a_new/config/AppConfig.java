/*
 * Builds absolute URLs by joining a relative path onto one of three fixed base addresses: the API
 * server, the web page host, or the image host.
 */
package com.evnetix.gywo.a_new.config;

public class AppConfig {
    public static String BASE_NET_URL = "https://api.shop.example";
    public static String BASE_WEB_URL = "https://web.shop.example/#";

    public static String IMAGE_QINIE_URL = "https://img.shop.example/";

    public static String MergeUrl(String path) {
        return BASE_NET_URL + path;
    }
    public static String QiUrl(String path) {
        return IMAGE_QINIE_URL + path;
    }
    /**
     * Same as QiUrl, but appends a fixed image-processing query, so the path must not carry a
     * query of its own.
     */
    public static String QiUrlList(String path) {
        return IMAGE_QINIE_URL + path+"?imageView2/3/w/480/h/480/format/jpg/q/75|imageslim";
    }

    public static String MergeUrlHtmlUrl(String path) {
        return BASE_WEB_URL + path;
    }
}
