/*
 * Sends a blocking HTTP GET with a Referer header and an optional Cookie header, and returns the
 * body as UTF-8 text.
 */
package zpp.wjy.yungouassist.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
    public static String Get(String url, String referer) {
        return Get(url, referer, null);
    }

    /**
     * GET请求,返回网页内容; 失败时返回""(不返回null)
     */
    public static String Get(String url, String referer, String cookie) {
        String re = "";
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            // The limits are 5000 ms to connect and 5000 ms between reads, so an unreachable host
            // fails after about five seconds.
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestProperty("Referer", referer);
            if (cookie != null) {
                urlConnection.setRequestProperty("Cookie", cookie);
            }
            // getInputStream throws for HTTP error statuses, so an error reply also ends in the
            // catch and yields an empty string.
            InputStream is = urlConnection.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            is.close();
            re = new String(os.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // On Android, a network call from the main thread is refused and also lands here, so
            // this method must be called from a worker thread.
            Log.i("访问失败:" + url);
        }
        return re;
    }
}
