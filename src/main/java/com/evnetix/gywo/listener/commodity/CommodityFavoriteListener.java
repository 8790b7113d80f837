package com.evnetix.gywo.listener.commodity;

import com.evnetix.gywo.entity.home.CommodityEntity;

/**
 * 商品点击/收藏点击
 */
public interface CommodityFavoriteListener {
    void onCommodityClick(int position, CommodityEntity commodity);

    void onFavoriteClick(int position, CommodityEntity commodity);
}
