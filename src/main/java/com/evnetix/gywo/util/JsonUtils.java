package com.evnetix.gywo.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 解析/生成 (fastjson)
 */
public class JsonUtils {

    /**
     * Parses a JSON text into the given bean class; public fields and setters are filled.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Writes an object (bean, list or map) as a JSON text; null fields are left out.
     */
    public static String Object2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
