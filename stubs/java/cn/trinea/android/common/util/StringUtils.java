package cn.trinea.android.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the Trinea Android common library's StringUtils: only the member the app calls.
 */
public class StringUtils {

    /** URL-encodes the text in UTF-8. */
    public static String utf8Encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
