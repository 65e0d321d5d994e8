/*
 * Wraps Gson, plus one org.json call, for converting objects, arrays and maps to and from JSON,
 * building a new Gson on each call. Failures are handled per method: toJson returns an empty
 * string, fromJson and fromJsonArray return null, and the map methods let Gson's exceptions reach
 * the caller.
 */
package cn.fenlaria.major.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = "JsonUtils";

	public static String toJson(Object value) {
        String ret = null;
        try {
            Gson gson = new Gson();
            ret = gson.toJson(value);
        } catch (Exception e) {
            ret = "";
            e.printStackTrace();
        }
        return ret;
	}

	public static <T>T fromJson(String jsonString, Class<T> cls) {
        // Empty text or a null class returns null before Gson is touched, the same result as a
        // parse error.
        if (TextUtils.isEmpty(jsonString) || cls == null) {
            return null;
        }
        T object = null;
        try {
            Gson gson = new Gson();
            object = gson.fromJson(jsonString, cls);
        } catch(Exception e) {
            object = null;
            Logger.debug(TAG, "转换错误：" + e.getMessage());
        }
        return object;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> cls) {
        List<T> result = null;
        try {
            if (!TextUtils.isEmpty(json) && cls != null) {
                Gson gson = new Gson();
                T[] array = gson.fromJson(json, cls);
                // Arrays.asList gives a fixed-size view of the array, so add or remove on the
                // result throws UnsupportedOperationException.
                result = Arrays.asList(array);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * 将json字符串转换成Map对象
     */
    public static Map<String, Object> parseMap(String json) {
        Gson gson = new Gson();
        // Parsed as a raw HashMap, so Gson picks the value types itself: JSON numbers arrive as
        // Double and nested objects as maps.
        Map<String, Object> map = gson.fromJson(json, HashMap.class);
        return map;
    }

    public static String mapToJson(Map map) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lets maps whose keys are objects serialize as arrays of key-value pairs instead of using
        // each key's toString.
        gsonBuilder.enableComplexMapKeySerialization();
        String json = gsonBuilder.create().toJson(map);
        Logger.debug("InvpnJsonUtils", "==============" + json);

        return json;
    }

    /**
     * 将map转成json
     */
    public static String toJsonObjectString(Map map) {

        // Uses org.json rather than Gson, so the output for a given map can differ from mapToJson.
        JSONObject object = new JSONObject(map);

        String result = object.toString();

        Logger.debug("InvpnJsonUtils", "==============" + result);

        return result;
    }

    /**
     * 字符串转Map
     */
    public static Map<String, String> parseStringMap(String jsonData) {

        Gson gson = new Gson();

        return gson.fromJson(jsonData, HashMap.class);
    }

    public static <T> Map<String, T> parseGenericMap(String jsonData) {

        Map<String, T> map = null;

        if (TextUtils.isEmpty(jsonData)) {

            return map;
        }

        Gson gson = new Gson();

        map = gson.fromJson(jsonData, HashMap.class);

        return map;
    }


}
