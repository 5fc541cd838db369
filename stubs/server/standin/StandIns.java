package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;
import okhttp3.mockwebserver.*;

/**
 * Stand-ins for the servers the app calls that can't be had here: the shop site (*.1yyg.com, see {@link Shop}),
 * the maker's data server (api.example, server.example) and its licence server (assist.vendor.example, see
 * {@link Licence}). Two okhttp MockWebServers on 127.0.0.1:80 (http) and :443 (https, for passport.1yyg.com)
 * answer by the Host header and the raw path; the hosts file in stubs/ points those names here.
 */
public class StandIns {
    private static MockWebServer http, https;
    private static volatile Shop shop;
    private static volatile Licence licence;

    /** Starts both servers if not running and (re)loads the state from System.getProperty("standin.data"). */
    public static synchronized void start() {
        try {
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data"))), StandardCharsets.UTF_8);
            shop = Shop.load(json);
            licence = Shop.G.fromJson(json, Licence.class);
            if (http != null) return;
            // stand-ins started by another class loader (another Robolectric sandbox) hold the ports: ask them to stop
            try {
                new URL("http://127.0.0.1/standin-stop").openStream().close();
            } catch (IOException notRunning) {
            }
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            for (int i = 0; http == null; i++) {
                MockWebServer a = server(), b = server();
                try {
                    a.start(lo, 80);
                    b.useHttps(ssl.getSocketFactory(), false);
                    b.start(lo, 443);
                    http = a;
                    https = b;
                } catch (BindException e) {
                    a.shutdown();
                    b.shutdown();
                    if (i == 50) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        try {
            if (http != null) {
                http.shutdown();
                https.shutdown();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            http = https = null;
        }
    }

    private static MockWebServer server() {
        MockWebServer s = new MockWebServer();
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return answer(r);
            }
        });
        return s;
    }

    static MockResponse answer(RecordedRequest r) {
        String host = String.valueOf(r.getHeader("Host")).replaceAll(":\\d+$", "");
        String path = r.getPath(), file = path.replaceAll("\\?.*", "");
        Map<String, String> q = query(path);
        MockResponse re = null;
        if (host.endsWith(".1yyg.com")) {
            re = shop.handle(host.substring(0, host.indexOf('.')), file, q, r.getHeader("Cookie"));
        } else if (host.equals("api.example") || host.equals("server.example")) {
            re = file.equals("//yungouPublishAjax_getYungouPublishs") ? ok(shop.publishs(q)) : null;
        } else if (host.equals("assist.vendor.example")) {
            String s = licence.handle(file.replaceFirst("^/+", ""), q);
            re = s == null ? null : ok(s + "\n");
        } else if (host.equals("127.0.0.1") && file.equals("/standin-stop")) {
            new Thread(StandIns::stop).start();
            re = ok("stopping\n");
        }
        return re != null ? re : new MockResponse().setResponseCode(404).setBody("not found\n");
    }

    /** The query of a raw path, %XX decoded as UTF-8. */
    static Map<String, String> query(String path) {
        Map<String, String> q = new HashMap<>();
        int i = path.indexOf('?');
        for (String kv : i < 0 ? new String[0] : path.substring(i + 1).split("&")) {
            int e = kv.indexOf('=');
            try {
                if (e > 0) {
                    q.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
                }
            } catch (Exception badEscape) {
            }
        }
        return q;
    }

    static MockResponse ok(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }
}
