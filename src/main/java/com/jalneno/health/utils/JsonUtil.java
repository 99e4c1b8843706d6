/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package com.jalneno.health.utils;

import com.google.gson.Gson;

/**
 * 对象转JSON
 */
public class JsonUtil {
    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }
}
