/*
 * Holds text helpers: an MD5 hex digest, and re-decoding a string's bytes under another charset.
 * Both print and swallow their exceptions.
 */
package zpp.wjy.yungouassist.data;

import java.security.MessageDigest;

public class MyStringUtil {
    /**
     * 32位小写十六进制MD5(UTF-8)
     */
    public static String getMd5Encode(String text) {
        StringBuffer md5 = new StringBuffer();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so each byte gives two digits:
                // -1 gives ff and 10 gives 0a, and 16 bytes make 32 characters.
                md5.append(String.format("%02x", b & 0xff));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5.toString();
    }

    /**
     * 把以fromCharset编码的字节按toCharset重新解码; 编码名无效时原样返回
     */
    public static String changeCharset(String str, String fromCharset, String toCharset) {
        try {
            return new String(str.getBytes(fromCharset), toCharset);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }
}
