/*
 * Sends form-encoded POST requests on a shared thread pool and hands each result back to the main
 * thread. A request produces an HttpResponse from the status and body, or from status 0 and the
 * exception text when any step throws. The success or error callback is then chosen by whether
 * that status is 2xx, so both callbacks run on the main thread, failures included.
 */
package com.torrarel.appbase.Request;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.torrarel.appbase.Utilities.ParamAction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests made off the main thread; their answers come back on the main thread.
 */
public class http {

    /**
     * A cached pool starts a new thread when none is idle and reuses finished ones, so a slow
     * request does not hold up the others.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Sends data form-encoded with the given headers. A 2xx answer goes to onSuccess; any other
     * status, or a connection that fails, goes to onError.
     */
    public static void post(final String url, final ArrayList<Pair<String, String>> headers, final PostData data,
                            final ParamAction<HttpResponse> onSuccess, final ParamAction<HttpResponse> onError) {
        // Built on the calling thread but bound to the main looper, so the callbacks land on the
        // main thread whichever thread called post.
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setConnectTimeout(15000);
                    con.setReadTimeout(15000);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    for (Pair<String, String> header : headers) {
                        con.setRequestProperty(header.first, header.second);
                    }
                    OutputStream out = con.getOutputStream();
                    out.write(data.encode().getBytes("UTF-8"));
                    out.close();
                    int status = con.getResponseCode();
                    // For statuses of 400 and up, getInputStream throws, so the body is read from
                    // the error stream instead; that stream can be null, which read turns into an
                    // empty body.
                    InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
                    response = new HttpResponse(status, read(in));
                    con.disconnect();
                } catch (Exception ex) {
                    // Status 0 lies outside 200–299, so a failed connection, timeout or encoding
                    // error always reaches onError.
                    response = new HttpResponse(0, String.valueOf(ex));
                }
                final HttpResponse answer = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 200 or 204 goes to onSuccess; 302, 404, 500 and the failure
                        // status 0 go to onError.
                        if (answer.Status() >= 200 && answer.Status() < 300) {
                            onSuccess.Do(answer);
                        } else {
                            onError.Do(answer);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Collects the raw bytes in 4 KB chunks and decodes them only once at the end, so a UTF-8
        // character split across two chunks still decodes correctly.
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
