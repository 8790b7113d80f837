/*
 * Three item callbacks: collect and item clicks also pass the CommodityEntity, while zoom passes
 * only the position.
 */
package com.evnetix.gywo.interfaces.home;

import com.evnetix.gywo.entity.home.CommodityEntity;

/**
 * 商品点击事件
 */
public interface onCollectOrZoomClickListener {

    void collectClick(int position, CommodityEntity commodityEntity);

    void zoomClick(int position);

    void onItemClick(int position, CommodityEntity commodityEntity);
}
