/*
 * Home-screen data in which banners and adverts are lists of HomeBean, and idxpop, data and open
 * each hold one more instance, so a single type forms the whole nested tree.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    public HomeBean idxpop;
    public HomeBean data;
    public List<HomeBean> bannerList;
    public List<HomeBean> advertisementList;
    public HomeBean open;


    public String id;
    public String ssuCode;
    public String ssuSkuCode;

    public String bannerName;
    //轮播图链接URL
    public String bannerImageLinkUrl;
    //轮播链接类型  1.banner 2.详情 3.商品详情 4.商品列表  5.活动详情
    public String bannerLinkType;
    //轮播图URL
    public String bannerImageUrl;
}
