/*
 * Parses a response body as JSON into the Type that Retrofit declared for the call.
 */
package app.net.json;

import com.alibaba.fastjson.JSON;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public Type type;

    public JsonResponseBodyConverter(Type type) {
         this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the entire body into memory before fastjson parses it.
        return JSON.parseObject(value.string(), type);
    }
}
