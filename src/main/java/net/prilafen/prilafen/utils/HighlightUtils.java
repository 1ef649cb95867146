package net.prilafen.prilafen.utils;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtils {

    /**
     * 蓝色标记关键字
     * @param source 原文字
     * @param keyWord 关键字
     * @return result
     */
    @NonNull
    public static SpannableStringBuilder highlightBlue(@NonNull String source, @NonNull String keyWord) {

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        // keyWord is quoted before compiling, so characters such as "." or "+" match as
        // literal text rather than pattern syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord));
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            // A new span for every match, because setting the same span object again moves it
            // instead of adding a range.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0185f2"));
            // EXCLUSIVE_EXCLUSIVE leaves text later inserted at either edge of a match uncoloured.
            builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * 粉色标记关键字
     * @param source 原文字
     * @param keyWord 关键字
     * @return result
     */
    @NonNull
    public static SpannableStringBuilder highlightPink(@NonNull String source, @NonNull String keyWord) {

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord));
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f84b8d"));
            builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }
}
