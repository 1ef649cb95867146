/*
 * Builds the string to be signed from request parameters: entries are sorted by key, and each is
 * written as key then value with no separator. Any exception is rethrown as a RuntimeException
 * that carries only its message.
 */
package net.prilafen.prilafen.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 参数签名工具类
 *
 */
public class SignUtils {

    /**
     * 生成签名字符串
     */
    @Nullable
    public static String buildSignString(@NonNull Map<String, String> signParams) {
        try {
            // Sorting works on a copy of the entries, so the caller's map is not reordered.
            List<Map.Entry<String, String>> paramMap = new ArrayList(signParams.entrySet());
            //排序
            Collections.sort(paramMap, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(@NonNull Map.Entry<String, String> o1, @NonNull Map.Entry<String, String> o2) {
                    // Keys are compared in String order by UTF-16 code units. Keys a, B, b sort as
                    // B, a, b, and {b:2, a:1} gives a1b2.
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });
            //生成代签名字符串
            StringBuffer signStrBuffer = new StringBuffer();
            for (int i = 0; i < paramMap.size(); i++) {
                Map.Entry<String, String> entry = paramMap.get(i);
                // Null or empty keys are skipped. A null value is appended as the text null.
                if (entry.getKey() != null && !"".equals(entry.getKey())) {
                    signStrBuffer.append(entry.getKey() + entry.getValue());
                }
            }
            String signStr = signStrBuffer.toString();
            if (signStr != null && !"".equals(signStr)) {
                signStr = signStr.substring(0, signStr.length());
            }
            return signStr;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
