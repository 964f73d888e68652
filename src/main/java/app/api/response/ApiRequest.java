/*
 * Sends one HTTP request with a JSON content type and optional extra headers. For method 0 it also
 * writes a UTF-8 body, gzipped when the headers ask for it. execute starts a thread named after
 * the request; that thread opens the connection, reads the answer from the input or error stream
 * through read, and routes the status code to the callback's hooks. Every hook runs on that
 * background thread.
 */
package app.api.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * One HTTP request of the SDKs: method 0 is POST, 1 is GET. execute() runs it on a thread of its own
 * and tells the callback there.
 */
public class ApiRequest {
    public final String url;
    public final int method;
    public final String body;
    public final Map<String, String> headers;
    public final String name;
    /**
     * Read once when execute starts, so changing it afterwards does not affect a request already
     * running.
     */
    public ApiCallback callback;

    /**
     * One interface for both families of callers; each overrides what it needs. A 2xx answer calls
     * onResponse(String) and onSuccess(String), any other onError and onResponse(int, String); a request
     * that gets no answer calls onFailure. onFinish comes last, always.
     */
    public interface ApiCallback {
        default void onStart() {
        }

        default void onResponse(String response) {
        }

        default void onSuccess(String response) {
        }

        default void onError(int responseCode, String message) {
        }

        default void onResponse(int responseCode, String body) {
        }

        default void onFailure(Exception error) {
        }

        default void onFinish() {
        }
    }

    public ApiRequest(String url, int method, String body, Map<String, String> headers, String name) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
        this.name = name;
    }

    public void execute() {
        final ApiCallback callback = this.callback != null ? this.callback : new ApiCallback() {
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onStart();
                    int code;
                    String text;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // Any method value other than 0 is sent as GET, and no body is written for
                        // it.
                        connection.setRequestMethod(method == 0 ? "POST" : "GET");
                        connection.setRequestProperty("Content-Type", "application/json");
                        // Extra headers are set after Content-Type, so a Content-Type entry in the
                        // map replaces the JSON default.
                        if (headers != null)
                            for (Map.Entry<String, String> header : headers.entrySet())
                                connection.setRequestProperty(header.getKey(), header.getValue());
                        if (method == 0) {
                            connection.setDoOutput(true);
                            OutputStream out = connection.getOutputStream();
                            // Only the exact value "gzip" wraps the stream; the header itself is
                            // also sent, telling the server the body is compressed.
                            if (headers != null && "gzip".equals(headers.get("Content-Encoding")))
                                out = new GZIPOutputStream(out);
                            // A null body with method 0 throws NullPointerException, which is not
                            // an IOException: onFailure is skipped, onFinish still runs, and the
                            // exception ends the thread.
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                            // Closing the gzip wrapper writes its trailer and also closes the
                            // connection stream, which completes the body before the status is
                            // read.
                            out.close();
                        }
                        // getResponseCode sends the request if needed and waits for the status
                        // line.
                        code = connection.getResponseCode();
                        // Codes below 400 read the normal stream, and 400 or above the error
                        // stream. The error stream may be null, which gives null text. A 304 reads
                        // the normal stream yet still goes to onError below.
                        text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    } catch (IOException e) {
                        callback.onFailure(e);
                        return;
                    }
                    // Only 200 through 299 count as success; a 404, for example, calls
                    // onError(404, text) and then onResponse(404, text).
                    if (code >= 200 && code < 300) {
                        callback.onResponse(text);
                        callback.onSuccess(text);
                    } else {
                        callback.onError(code, text);
                        callback.onResponse(code, text);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        }, name).start();
    }

    /**
     * Reads to end of stream in 4096-byte chunks and decodes the bytes as UTF-8. A null stream
     * means there is no body, and the stream is closed only after a full read.
     */
    static String read(InputStream in) throws IOException {
        if (in == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
