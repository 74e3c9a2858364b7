/*
 * Builds a form body, sends it with a POST that has 10-second connect and read timeouts, and reads
 * the answer. The connection is released in every outcome.
 */
package com.quanemex.connect.connector;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to the server. Parameters are form-encoded in UTF-8 and a null map posts an empty
 * form. The response body comes back as text, or null on any failure.
 */
public class Connector {

    public static String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // The '&' goes only between pairs, so two entries give "a=1&b=2" with no
                    // trailing separator.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // URLEncoder turns a space into '+', so the key "e mail" is sent as "e+mail".
                    // A null key or value makes encode throw, and the catch then returns null.
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            // The body is encoded before the connection opens, so an encoding failure never opens
            // a socket.
            byte[] body = form.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Required before getOutputStream, which otherwise refuses to give a stream for the
            // body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body);
            // The body stream is closed before the response code is read, which completes the
            // request.
            os.close();
            // Only 200 counts. Any other status, including other 2xx codes, gives null, and the
            // body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(conn.getInputStream().readAllBytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
