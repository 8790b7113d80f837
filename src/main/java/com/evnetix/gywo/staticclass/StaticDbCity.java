/*
 * Plain table and column names for the "city" table, left unencoded, unlike the cart names in
 * DatabaseClass.
 */
package com.evnetix.gywo.staticclass;

public class StaticDbCity {

    // 城市列表
    public static class CityDb {

        public static final String TABLE_NAME = "city";// 表名称

        public static final String LOCATION_ID = "id";
        public static final String LOCATION_DISPLAYORDER = "displayorder";
        public static final String LOCATION_LEVEL = "level";
        public static final String LOCATION_NAME = "name";
        public static final String LOCATION_UPID = "upid";

    }

}
