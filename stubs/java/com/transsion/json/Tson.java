/*
 * Stand-in for the maker's JSON library (com.transsion.json), which no registry serves: it hands
 * on to Gson.
 */
package com.transsion.json;

import com.google.gson.Gson;

public final class Tson {
    private static final Gson GSON = new Gson();

    private Tson() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
