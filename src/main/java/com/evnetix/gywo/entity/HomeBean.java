/*
 * Home-screen payload held in one recursive type: data nests another HomeBean, and list holds
 * sections, each with a homeSectionType, an image and child SecKillBean entries. Banners, the
 * open-screen record, the sec-kill times and the recommended CommodityEntity products all hang off
 * the same object.
 */
package com.evnetix.gywo.entity;

import com.evnetix.gywo.entity.home.BannerEntity;
import com.evnetix.gywo.entity.home.CommodityEntity;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    public String isOpen;
    public HomeBean data;
    public String id;
    public String title;
    public int homeSectionType;
    public ImageUrl imgUrl;
    public List<HomeBean> list;
    public List<SecKillBean> childList;

    /**
     * This is a non-static inner class, so building one in code needs an enclosing HomeBean
     * instance.
     */
    public class ImageUrl {
        public String picture;
        public int bannerType;
    }

    public List<BannerEntity> banner;
    public OpenScreen openScreen;
    public SecKillBean secKills;
    public SecKillBean homeLayer;
    public List<CommodityEntity> recommendation;
    public List<BannerEntity> homeScreen;
    public List<SecKillBean> dtSecKillTimes;

    /**
     * Static, so it can be created without a HomeBean; the same class is used for secKills,
     * homeLayer, child entries and sec-kill times, and its times are longs.
     */
    public static class SecKillBean{
        public String title;
        public int bannerType;
        public String bannerId;
        public String partnerId;
        public String url;
        public String productId;
        public String picture ;
        public int activityStatus;
        public long endTime;
        public long startTime;
        public long sysTime;
        public String id;
        public String seckilltimeId;
        public String name;
        public long beginDate;

        public List<CommodityEntity> products;
    }



}
