/*
 * Static wrappers around fastjson that turn objects into JSON text and parse JSON text into one
 * object or a list, printing the stack trace on failure and returning a fallback.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

public class JsonUtils {

    public static String toJson(Object obj) {
        // Any exception during serialization leaves the empty string, so callers cannot tell a
        // failure from empty output.
        String result = "";
        try {
            result = JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T obj = null;
        try {
            // Only JSONException is caught here and yields null. Other exceptions propagate.
            obj = JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // Stays null when fastjson throws a JSONException.
        List<T> obj = null;
        try {
            obj = JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
