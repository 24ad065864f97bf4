// Stand-in for the host SDK's repackaged Gson: hands on to com.google.gson.Gson.
package com.kwai.common.internal.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Class<?> type) {
        return gson.toJson(src, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
