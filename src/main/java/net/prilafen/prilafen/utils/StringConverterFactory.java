package net.prilafen.prilafen.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import f.ac;
import f.ae;
import f.w;
import h.e_2;
import h.m;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Handles String only, in both directions. For every other type, both factory methods return null.
 */
public class StringConverterFactory extends e_2.a_2 {
    private static final w TEXT_PLAIN = w.a("text/plain");

    @Nullable
    @Override
    public e_2<ae, ?> a(Type type,
                                                             Annotation[] annotations,
                                                             m retrofit) {
        if (String.class.equals(type)) {
            return new e_2<ae, String>() {
                @Override
                public String a(@NonNull ae value) throws IOException {
                    // The String is value.g() as is; nothing further is parsed.
                    return value.g();
                }
            };
        }
        return null;
    }

    @Nullable
    @Override
    public e_2<?, ac> a(Type type,
                                                           Annotation[] parameterAnnotations,
                                                           Annotation[] methodAnnotations,
                                                           m retrofit) {
        if (String.class.equals(type)) {
            return new e_2<String, ac>() {
                @NonNull
                @Override
                public ac a(@NonNull String value) {
                    // Outgoing String values are wrapped with TEXT_PLAIN.
                    return ac.a(TEXT_PLAIN, value);
                }
            };
        }
        return null;
    }
}
