/*
 * Converts between JSON text and plain Java collections using one shared Gson instance. fromJson
 * walks the parsed tree recursively, so nested objects and arrays come back as nested maps and
 * lists, which callers cast to the shape they expect.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * JSON 工具
 */
public class JsonHelper {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Objects become LinkedHashTreeMap, arrays ArrayList, and plain values keep their JSON text as
     * a String (0 stays "0").
     */
    public static Object fromJson(String json) {
        return toObject(JsonParser.parseString(json));
    }

    private static Object toObject(JsonElement element) {
        if (element.isJsonObject()) {
            // LinkedHashTreeMap keeps the keys in the order they appear in the JSON text.
            LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toObject(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement child : element.getAsJsonArray()) {
                list.add(toObject(child));
            }
            return list;
        }
        // JSON null becomes Java null. Numbers and booleans go through getAsString, so true
        // becomes "true" and callers must parse numbers themselves.
        return element.isJsonNull() ? null : element.getAsString();
    }
}
