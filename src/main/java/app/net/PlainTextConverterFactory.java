/*
 * Converter factory that reads any response body as raw text and writes String, boxed or primitive
 * parameters as text/plain request bodies. responseBodyConverter offers a converter for every
 * type, so its place in a Retrofit's converter list decides which bodies reach it.
 * requestBodyConverter returns null for every other type, so that later factories can handle
 * those.
 */
package app.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PlainTextConverterFactory extends Converter.Factory {
    public static final MediaType plainTextMediaType= MediaType.parse("text/plain; charset=UTF-8");

    public static MediaType getMediaType() {
        return plainTextMediaType;
    }

    public static PlainTextConverterFactory create(){
        return new PlainTextConverterFactory();
    }

    /**
     * No type check: this converter always yields a String, whatever type the method declares.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringResponseConverter();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class
                || type == boolean.class
                || type == Boolean.class
                || type == byte.class
                || type == Byte.class
                || type == char.class
                || type == Character.class
                || type == double.class
                || type == Double.class
                || type == float.class
                || type == Float.class
                || type == int.class
                || type == Integer.class
                || type == long.class
                || type == Long.class
                || type == short.class
                || type == Short.class) {
            return new PlainTextRequestConverter<>();
        }
        return null;
    }

    /**
     * Response processing
     */
    public static class StringResponseConverter implements Converter<ResponseBody, String> {
        /**
         * string() reads the whole body into memory and closes it.
         */
        @Override public String convert( ResponseBody value) throws IOException {
            return value.string();
        }
    }

    /**
     * Request processing
     */
    public static class PlainTextRequestConverter<T> implements Converter<T, RequestBody> {
        @Override
        public RequestBody convert( T value) throws IOException {
            // String.valueOf turns an int 42 into 42 and true into true; a null value becomes the
            // text null.
            return RequestBody.create(getMediaType(),String.valueOf(value));
        }
    }


}
