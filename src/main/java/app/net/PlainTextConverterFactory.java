package app.net;

import i.c0;
import i.e0;
import i.x;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.h_2;
import m.u;

public class PlainTextConverterFactory extends h_2.a {
    public static final x plainTextMediaType= x.c("plain; charset=UTF-8");

    public static x getMediaType() {
        return plainTextMediaType;
    }

    public static PlainTextConverterFactory create(){
        return new PlainTextConverterFactory();
    }

    @Override
    public h_2<e0, ?> a(Type type, Annotation[] annotations, u retrofit) {
        return new StringResponseConverter();
    }

    @Override
    public h_2<?, c0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, u retrofit) {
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
    public static class StringResponseConverter implements h_2<e0, String> {
        @Override public String a( e0 value) throws IOException {
            return value.string();
        }
    }

    /**
     * Request processing
     */
    public static class PlainTextRequestConverter<T> implements h_2<T, c0> {
        @Override
        public c0 a( T value) throws IOException {
            return c0.create(getMediaType(),String.valueOf(value));
        }
    }


}
