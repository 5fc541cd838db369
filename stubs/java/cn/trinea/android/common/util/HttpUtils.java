package cn.trinea.android.common.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Trinea Android common library's HttpUtils (not served by any registry here):
 * only the member the app calls. A plain HTTP GET that returns the body text as sent, line ends
 * included, and "" (never null) when the request fails.
 */
public class HttpUtils {

    public static String httpGetString(String httpUrl) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(httpUrl).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
