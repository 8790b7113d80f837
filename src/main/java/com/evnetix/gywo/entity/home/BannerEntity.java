package com.evnetix.gywo.entity.home;

/**
 * 轮播图 (the list type of HomeBean's banner and homeScreen; no built class reads its fields)
 */
public class BannerEntity {
}
