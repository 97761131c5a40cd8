package app.util;

import e.a.a.a;
import e.a.a.d_2;

import java.util.List;

public class JsonUtils {

    public static String toJson(Object obj) {
        // Any exception yields an empty string rather than null.
        String result = "";
        try {
            result = a.b(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T obj = null;
        try {
            // Only d_2 is caught here and yields null. Other exceptions propagate.
            obj = a.b(json, clazz);
        } catch (d_2 e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> obj = null;
        try {
            obj = a.a(json, clazz);
        } catch (d_2 e) {
            e.printStackTrace();
        }
        return obj;
    }

}
