/*
 * Holds the database name and the shopping-cart table and column names. Every cart identifier
 * except "_id" is built by passing a readable name through TransformUtil.encodeStringToHex and
 * prefixing "A". The leading "A" keeps each identifier starting with a letter, whatever the
 * encoded text begins with.
 */
package com.evnetix.gywo.staticclass;

import com.nortalin.sdk.util.TransformUtil;

public class DatabaseClass {

    public static final String DB_NAME = "DPHui";// 数据库名称

    /**
     * 购物车表
     */
    public static class ShopCartDb {
        /**
         * Computed once, when ShopCartDb is loaded. Changing any readable name here changes the
         * stored identifier, so tables or columns written under the old one are no longer
         * addressed.
         */
        public static final String TABLE_NAME = "A" + TransformUtil.encodeStringToHex("shop_car");
        /**
         * The only cart name left unencoded and without the "A" prefix.
         */
        public static final String SHOP_CAR_ID = "_id";// 表关键ID
        public static final String COMMODITY_ID = "A" + TransformUtil.encodeStringToHex("product_id");
        public static final String USER_ID = "A" + TransformUtil.encodeStringToHex("user_id");

        public static final String COMMODITY_IMG = "A" + TransformUtil.encodeStringToHex("product_img");
        public static final String COMMODITY_CODE = "A" + TransformUtil.encodeStringToHex("product_code");
        public static final String COMMODITY_NAME = "A" + TransformUtil.encodeStringToHex("product_name");
        public static final String COMMODITY_SUB_TITLE = "A" + TransformUtil.encodeStringToHex("product_sub_title");
        public static final String COMMODITY_SPECIF = "A" + TransformUtil.encodeStringToHex("product_specif");
        public static final String COMMODITY_PRICE = "A" + TransformUtil.encodeStringToHex("product_price");
        public static final String COMMODITY_QUANTITY = "A" + TransformUtil.encodeStringToHex("product_quantity");
        public static final String COMMODITY_STORAGE_QTY = "A" + TransformUtil.encodeStringToHex("product_storage_qty");
        public static final String COMMODITY_MARKET_PRICE = "A" + TransformUtil.encodeStringToHex("product_market_price");
        public static final String COMMODITY_MINIMUM = "A" + TransformUtil.encodeStringToHex("product_minimum");
        public static final String COMMODITY_UNIT = "A" + TransformUtil.encodeStringToHex("product_unit");

        /**
         * Activity id and type columns, encoded the same way as the product columns.
         */
        public static final String ACTIVE_ID = "A" + TransformUtil.encodeStringToHex("active_id");
        public static final String ACTIVE_TYPE = "A" + TransformUtil.encodeStringToHex("active_type");

    }
}
