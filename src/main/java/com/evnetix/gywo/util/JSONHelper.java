/*
 * Turns JSON text into an object or a list of items with fastjson. Null or empty text, and any
 * runtime parse error, give null instead of an exception.
 */
package com.evnetix.gywo.util;

import com.alibaba.fastjson.JSON;

import java.util.Collection;
import java.util.List;

/**
 * JSON 文本转对象 (fastjson); null for empty or malformed text.
 */
public class JSONHelper {

    public static <T> T getObject(String json, Class<T> clazz) {
        try {
            // Empty text returns before fastjson is called, so only non-empty text is parsed.
            return json == null || json.length() == 0 ? null : JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T, C extends Collection> C parseCollection(String json, Class<C> collectionType, Class<T> itemType) {
        try {
            // collectionType does not shape the result: it is always the list from parseArray, so
            // C must be a type that list can be assigned to, such as List or Collection.
            return json == null || json.length() == 0 ? null : (C) JSON.parseArray(json, itemType);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
