/*
 * Stand-in for afinal's AjaxParams, written for this project from the app's calls
 * (afinal is served by no registry here).
 */
package net.tsz.afinal.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/** The fields of a POST, in the order they were put. */
public class AjaxParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** A file part; its file name is the key. The stream is closed once sent. */
    public void put(String key, InputStream stream) {
        params.put(key, stream);
    }

    /** Posts the fields through c: form-encoded, or multipart/form-data when a stream is among them. */
    public void send(HttpURLConnection c) throws IOException {
        boolean multipart = params.values().stream().anyMatch(v -> v instanceof InputStream);
        String boundary = "AjaxParams" + System.nanoTime();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            if (!multipart) {
                out.write(join(true).getBytes(UTF_8));
                return;
            }
            for (Map.Entry<String, Object> e : params.entrySet()) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                if (e.getValue() instanceof InputStream) {
                    out.write((head + "; filename=\"" + e.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8));
                    try (InputStream in = (InputStream) e.getValue()) {
                        in.transferTo(out);
                    }
                } else {
                    out.write((head + "\r\n\r\n" + e.getValue()).getBytes(UTF_8));
                }
                out.write("\r\n".getBytes(UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        }
    }

    /** "k=v&k2=v2", for the logs. */
    @Override
    public String toString() {
        return join(false);
    }

    private String join(boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            String key = e.getKey(), value = String.valueOf(e.getValue());
            sb.append(encode ? URLEncoder.encode(key, UTF_8) : key).append('=')
                    .append(encode ? URLEncoder.encode(value, UTF_8) : value);
        }
        return sb.toString();
    }
}
