/*
 * Wraps one shared Gson instance; both fromJson forms log the failing JSON text and return null
 * instead of throwing, so callers must check for null.
 */
package com.ixdavex.bybaselib.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 工具：解析失败时返回null
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.e("GsonUtil", "fromJson:" + json, e);
            return null;
        }
    }

    /**
     * The TypeToken form keeps generic arguments, such as a list of a bean type, that a plain
     * Class cannot express.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            Logger.e("GsonUtil", "fromJson:" + json, e);
            return null;
        }
    }
}
