/*
 * Lets Retrofit exchange plain String bodies: String response types are read as the raw body text,
 * and String request parameters are sent as text/plain bodies. For any other type both methods
 * return null, which tells Retrofit to try the next registered converter factory.
 */
package net.prilafen.prilafen.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class StringConverterFactory extends Converter.Factory {
    /**
     * This media type has no charset parameter, so okhttp encodes the String as UTF-8 and adds
     * charset=utf-8 to the content type.
     */
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                             Annotation[] annotations,
                                                             Retrofit retrofit) {
        // Only the exact String type matches; a parameterized type such as List<String> falls
        // through to null.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(@NonNull ResponseBody value) throws IOException {
                    // The String is value.string() as is; nothing further is parsed.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                           Annotation[] parameterAnnotations,
                                                           Annotation[] methodAnnotations,
                                                           Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @NonNull
                @Override
                public RequestBody convert(@NonNull String value) {
                    return RequestBody.create(TEXT_PLAIN, value);
                }
            };
        }
        return null;
    }
}
