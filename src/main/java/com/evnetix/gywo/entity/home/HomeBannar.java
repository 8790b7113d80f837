package com.evnetix.gywo.entity.home;

/**
 * Banner
 */

public class HomeBannar {
}
