/*
 * Parses a JSON string into an object of the given class, using a new Gson for each call and
 * returning null when Gson throws.
 */
package com.evtatix.inesdk.utils;

import com.google.gson.Gson;

public class JsonUtils {

    /** 将JSON字符串解析为指定类型的对象，失败时返回null */
    public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T result;
        try
        {
            result = gson.fromJson(json, clazz);
            return result;
        }
        catch (Exception e){
            result = null;
        }
        return result;
    }

}
