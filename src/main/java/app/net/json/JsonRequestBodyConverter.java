/*
 * Turns any value into a JSON request body using fastjson and the given SerializeConfig.
 */
package app.net.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE =
            MediaType.parse("application/json; charset=UTF-8");
    public SerializeConfig config;

    public JsonRequestBodyConverter(SerializeConfig config) {
        this.config = config;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The whole value is serialized to a byte array in memory first, then sent with the
        // application/json, UTF-8 media type.
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value, config));
    }
}
