/*
 * Posts form-encoded parameters on a new thread for each call, then gives the listener one string:
 * the response body decoded as UTF-8, or "" after any failure. The listener is called exactly
 * once, on that worker thread, never on the caller's thread.
 */
package com.elvano.bcore.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the module's HTTP requests on a background thread and hands the body to the listener.
 */
public class BCoreHttp {

    public enum BCoreHttpMethod {
        POST
    }

    public interface BCoreHttpListener {
        void onResult(String jsonStr);
    }

    /**
     * Posts params form-encoded (UTF-8); a null value is left out. A failed request gives "".
     */
    public void send(BCoreHttpMethod method, final String url, final Map<String, String> params,
                     final BCoreHttpListener listener) {
        // A thread per request keeps network I/O off the caller's thread, since Android forbids
        // network access on the main thread.
        new Thread() {
            public void run() {
                // Starts as "" so that a failure anywhere below still reaches the listener, with
                // an empty body.
                String body = "";
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            // The separator is added only once something has been written, so the
                            // pairs a=1, b=null, c=2 give "a=1&c=2"; the pairs follow the map's
                            // iteration order.
                            form.append(form.length() == 0 ? "" : "&")
                                    .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, count);
                    }
                    in.close();
                    // Decoding only after all the bytes are gathered keeps intact a multi-byte
                    // UTF-8 character that was split across two chunks.
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    // An HTTP error status also lands here, because getInputStream throws for it,
                    // so the body of an error reply is dropped.
                    BCoreLog.e("http " + url + " failed:" + e);
                }
                listener.onResult(body);
            }
        }.start();
    }
}
