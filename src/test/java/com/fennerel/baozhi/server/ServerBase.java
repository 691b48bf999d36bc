package com.fennerel.baozhi.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Plain HTTP calls to an in-process backend stand-in, as the app sends them. */
public abstract class ServerBase {
    protected static StubServer server;
    private static int nextMobile;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    protected static String mobile() {
        return String.format("139%08d", ++nextMobile);
    }

    protected static JsonObject call(String token, String method, String path, Object body) throws IOException {
        byte[] data = body == null ? null : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        return send(token, method, path, "application/json", data);
    }

    protected static JsonObject post(String token, String path, Object... kv) throws IOException {
        return call(token, "POST", path, map(kv));
    }

    protected static JsonObject get(String token, String path) throws IOException {
        return call(token, "GET", path, null);
    }

    /** A multipart form: byte[] values go as files named "file.<key>", the rest as text. */
    protected static JsonObject upload(String token, String path, Object... kv) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < kv.length; i += 2) {
            boolean file = kv[i + 1] instanceof byte[];
            out.write(("--xyz\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\""
                    + (file ? "; filename=\"file." + kv[i] + "\"" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(file ? (byte[]) kv[i + 1] : String.valueOf(kv[i + 1]).getBytes(StandardCharsets.UTF_8));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write("--xyz--\r\n".getBytes(StandardCharsets.UTF_8));
        return send(token, "POST", path, "multipart/form-data; boundary=xyz", out.toByteArray());
    }

    private static JsonObject send(String token, String method, String path, String type, byte[] data) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        if (data != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) {
                o.write(data);
            }
        }
        return new Gson().fromJson(new String(read(c), StandardCharsets.UTF_8), JsonObject.class);
    }

    protected static byte[] download(String url) throws IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static byte[] read(HttpURLConnection c) throws IOException {
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Registers a personal account with a fresh code and answers its token. */
    protected static String register(String mobile) throws IOException {
        post(null, "verifycode", "mobile", mobile);
        return post(null, "register", "userType", 1, "name", "User " + mobile, "username", mobile, "mobile", mobile,
                "verifyCode", server.lastCode(mobile), "password", "secret1", "passwordConfirmation", "secret1")
                .get("token").getAsString();
    }

    protected static String error(JsonObject o) {
        return o.has("error") ? o.get("error").getAsString() : null;
    }

    protected static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }
}
