/*
 * Converts objects, maps and lists to JSON strings and back; each method builds a new Gson, except
 * mapToJson, which uses org.json.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {


    /**
     * 对象转换成json字符串
     */
    public static String toJson(Object obj){
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * json字符串转成Map
     */
    public static Map<String,Object> fromJsonToMap(String str){
        Gson gson = new Gson();
        // With a raw HashMap target, Gson's default mapping gives nested objects as maps, arrays
        // as lists and every number as Double, e.g. {"n":1} gives 1.0.
        return gson.fromJson(str, HashMap.class);
    }

    /**
     * 通用的json解析
     */
    public static <T> T fromJson(String str,Class<T> type){
        Gson gson = new Gson();
        return gson.fromJson(str, type);
    }

    /**
     * 通用json解析
     */
    public static <T> List<T> fromJsonToList(String str,Class<T[]> clazz){
        Gson gson = new Gson();
        T[] ts = gson.fromJson(str, clazz);
        // Arrays.asList gives a fixed-size list backed by the parsed array, so add and remove
        // throw UnsupportedOperationException.
        return Arrays.asList(ts);
    }

    public static String mapToJson(Map<String,Object> map){
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }
    /**
     * TypeToken.getParameterized builds List<type> at runtime so elements become instances of type
     * instead of maps.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        Gson gson = new Gson();
        try {
            // Any parse error gives null.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        } catch (Exception e) {
            return null ;
        }
    }
}
