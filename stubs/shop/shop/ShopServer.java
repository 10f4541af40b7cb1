package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the shop backend (shop/api/tmshop/mall/port.example, m.kuaidi100.com): http on 127.0.0.1:80 and :8089,
 * https on :443 (key store from -Djavax.net.ssl.trustStore, else target/shop.jks). Started once per JVM by {@link #start()}.
 */
public final class ShopServer {
    private static volatile ShopData data;
    private static volatile ShopApi api;
    private static boolean started;

    private ShopServer() {
    }

    /** Starts the servers once per JVM; their threads are daemons, so the JVM can exit. */
    public static synchronized void start() {
        if (started) return;
        ShopData d = new ShopData();
        api = new ShopApi(d);
        List<HttpServer> servers = new ArrayList<>();
        Exception[] err = {null};
        Thread t = new Thread(() -> { // servers created on a daemon thread get daemon dispatcher threads
            try {
                servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
                servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0));
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
                servers.add(https);
                for (HttpServer s : servers) {
                    s.createContext("/", ShopServer::handle);
                    s.start();
                }
            } catch (Exception e) {
                err[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (err[0] != null) {
            for (HttpServer s : servers) s.stop(0);
            // a port held by an earlier start of this JVM (another class loader) means the shop runs
            if (err[0] instanceof BindException && System.getProperty("shop.started") != null) { started = true; return; }
            throw new IllegalStateException("shop stand-in did not start", err[0]);
        }
        System.setProperty("shop.started", "true");
        data = d;
        started = true;
    }

    /** Seeds the state anew (each test starts from the same shop). */
    public static synchronized void reset() {
        if (data == null) return;
        data = new ShopData();
        api = new ShopApi(data);
    }

    /** The state the shop serves (null if another class loader of this JVM started it). */
    public static ShopData data() {
        return data;
    }

    static SSLContext ssl() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/shop.jks");
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    static void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            String s = ex.getRequestURI().toString().replaceFirst("^https?://[^/]*", "");
            int i = s.indexOf('?');
            ShopApi.Q q = new ShopApi.Q();
            q.path = (i < 0 ? s : s.substring(0, i)).replaceAll("/+", "/").toLowerCase(Locale.ROOT);
            String query = i < 0 ? "" : s.substring(i + 1);
            if ("POST".equals(ex.getRequestMethod())) query += "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String kv : query.split("&")) {
                int e = kv.indexOf('=');
                if (!kv.isEmpty()) q.p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            q.host = host == null ? "" : host.toLowerCase(Locale.ROOT);
            synchronized (ShopApi.class) {
                out = api.dispatch(q);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = ShopApi.fail("服务器错误: " + e);
        }
        byte[] b;
        String type;
        if (out instanceof byte[]) {
            b = (byte[]) out;
            type = "image/png";
        } else if (out instanceof String) {
            b = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            b = out == null ? new byte[0] : JSON.toJSONString(out, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A 16x16 chequered PNG whose colour follows the path. */
    static byte[] png(String path) {
        int w = 16, c = path.hashCode() | 0x404040;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, k = 0; y < w; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++, k += 3) {
                boolean on = (x / 4 + y / 4) % 2 == 0;
                raw[k] = (byte) (on ? c >> 16 : 255);
                raw[k + 1] = (byte) (on ? c >> 8 : 255);
                raw[k + 2] = (byte) (on ? c : 255);
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream dz = new DeflaterOutputStream(z, new Deflater())) {
                dz.write(raw);
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
