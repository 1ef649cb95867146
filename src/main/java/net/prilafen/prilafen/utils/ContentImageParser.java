package net.prilafen.prilafen.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提取正文图片：the image URLs of an HTML body, in document order, for the web views' image
 * bridge (tapping an image opens the photo browser on the whole list).
 */
public class ContentImageParser {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC_ATTR = Pattern.compile("\\bsrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);

    /**
     * The src of every img tag; tags without a src are skipped. A null body gives an empty array.
     */
    public static String[] getImageUrls(String html) {
        List<String> urls = new ArrayList<>();
        if (html != null) {
            Matcher tag = IMG_TAG.matcher(html);
            while (tag.find()) {
                Matcher src = SRC_ATTR.matcher(tag.group());
                if (src.find()) {
                    String url = src.group(1) != null ? src.group(1)
                            : src.group(2) != null ? src.group(2) : src.group(3);
                    if (url.length() > 0) {
                        urls.add(url);
                    }
                }
            }
        }
        return urls.toArray(new String[urls.size()]);
    }
}
