/*
 * Test helper around one local HTTP backend shared by the whole JVM. start launches the server at
 * most once and publishes its base address in system properties. post sends URL-encoded form
 * fields to any path and returns the body, report and smsCode are shortcuts over post and a system
 * property, and field picks a string value out of a JSON answer. Every post goes through start, so
 * an explicit call matters only for setting the addresses early.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the backend stand-in once per JVM on a free port (call start() in @BeforeClass, before the app's classes
 * load) and points every server address of the app at it. The port is kept in the system property "server.port",
 * so each Robolectric sandbox finds the same server.
 */
public final class TestServer {
    private TestServer() {
    }

    public static int start() {
        // Locking the JVM-wide Properties object rather than this class serialises starts from
        // every sandbox, so two callers cannot both see no port and launch two servers.
        synchronized (System.getProperties()) {
            String port = System.getProperty("server.port");
            if (port == null) {
                try {
                    port = String.valueOf(new BackendServer(0).port());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                String base = "http://127.0.0.1:" + port;
                System.setProperty("gps.url", base + "/GpsServer");
                System.setProperty("gps.url2", base + "/gps");
                System.setProperty("ble.url", base + "/service");
                // These five keys get the bare base with no path, unlike the three above.
                for (String k : new String[]{"ble.register", "ble.login", "ble.api", "ble.overcharge", "ble.undercharge"})
                    System.setProperty(k, base);
                // Written after the addresses, so once a port is found the addresses are in place
                // too.
                System.setProperty("server.port", port);
            }
            return Integer.parseInt(port);
        }
    }

    /** The last SMS code the gateway sent to the phone. */
    public static String smsCode(String phone) {
        // Null until a code has been sent to that phone.
        return System.getProperty("server.sms." + phone);
    }

    /** A tracker report: "imei", "8600...", "latitude", "31.2", "fortifiState", "1", "warning", "02", ... */
    public static String report(String... keyValues) {
        return post("/tracker/report", keyValues);
    }

    /** Posts form fields to a path of the server (e.g. "/gps/appGpsMember/login") and returns the answer. */
    public static String post(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values alternate; a trailing key with no value is dropped, so ("a", "1",
            // "b") sends a=1.
            for (int i = 0; i + 1 < keyValues.length; i += 2)
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            // Going through start() means a post works even if no test started the server first.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + start() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Answers of 400 and up are read from the error stream, so a failing call returns its
            // body instead of throwing.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level string field of a JSON answer. */
    public static String field(String json, String key) {
        // Only a quoted value matches: for {"SHOW_STATE":"1","N":2}, SHOW_STATE gives 1 while N
        // gives null, as does a missing key; the first match wins.
        Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
