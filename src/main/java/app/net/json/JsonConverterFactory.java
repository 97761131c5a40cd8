/*
 * Retrofit converter factory that uses fastjson for every request and response body: requests are
 * serialized with the held SerializeConfig, and responses are parsed into the call's declared
 * return type.
 */
package app.net.json;

import com.alibaba.fastjson.serializer.SerializeConfig;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    
    public final SerializeConfig config;

    public JsonConverterFactory(SerializeConfig config) {
        // Null is rejected here, so the request converters this factory builds always get a
        // config.
        if (config == null) throw new NullPointerException("serializeConfig == null");
        this.config = config;
    }
    
    public static JsonConverterFactory create() {
        return create(SerializeConfig.getGlobalInstance());
    }

    public static JsonConverterFactory create(SerializeConfig config) {
        return new JsonConverterFactory(config);
    }
    /**
     * Neither method looks at the type or annotations, and neither returns null, so this factory
     * claims every body and any factory after it in Retrofit's list is never consulted.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter<Object>(config);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        return new JsonResponseBodyConverter<Object>(type);
    }
}
