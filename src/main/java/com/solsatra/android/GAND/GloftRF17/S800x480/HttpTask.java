package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP transfer, run on the session's executor. setup() gives it the call; run() does it and
 * leaves the response for getResponse(). Redirects are not followed, so a 302 reaches the caller
 * with its headers. The body is form parameters: in the query for GET, HEAD and DELETE, in the
 * request body otherwise.
 */
public final class HttpTask implements Runnable
{
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private String uri;
    private String body;
    private String method;
    private String tag;
    private boolean absolute;
    /** Sent as If-None-Match when set; RequestQueue copies it from the endpoint's key. */
    String ifNoneMatch;
    private volatile HttpResponse response;
    private volatile HttpURLConnection connection;
    /** Moved on by setup() and cancel(); a run started under an older value drops its result. */
    private volatile int generation;
    /** True once run() has finished, with a response or without one. */
    volatile boolean done;

    /**
     * An absolute URI is used as given; any other that has no scheme is a bare host and path and
     * goes out over https.
     */
    public final void setup(String uri, String body, String method, String tag, boolean absolute)
    {
        this.uri = uri;
        this.body = body;
        this.method = (method == null) ? "GET" : method;
        this.tag = tag;
        this.absolute = absolute;
        this.response = null;
        this.generation++;
        this.done = false;
    }

    /**
     * Null until the transfer has finished.
     */
    public final HttpResponse getResponse()
    {
        return response;
    }

    /**
     * Drops a transfer under way and its response, so the task can be set up and run again.
     */
    public final void cancel()
    {
        generation++;
        HttpURLConnection conn = connection;
        if (conn != null)
            conn.disconnect();
        response = null;
        done = false;
    }

    private String fullUri()
    {
        String target = (uri == null) ? "" : uri;
        if (!absolute && target.indexOf("://") < 0)
            target = "https://" + target;
        boolean bodyInQuery = "GET".equals(method) || "DELETE".equals(method) || "HEAD".equals(method);
        if (bodyInQuery && body != null && body.length() > 0)
            target = target + (target.indexOf('?') < 0 ? "?" : "&") + body;
        return target;
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        if (in == null)
            return new byte[0];
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public final void run()
    {
        int startedAs = generation;
        String target = fullUri();
        HttpResponse result;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection)new URL(target).openConnection();
            connection = conn;
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            if (ifNoneMatch != null)
                conn.setRequestProperty("If-None-Match", ifNoneMatch);
            boolean bodyInQuery = "GET".equals(method) || "DELETE".equals(method) || "HEAD".equals(method);
            if (!bodyInQuery) {
                byte[] out = (body == null) ? new byte[0] : body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                conn.setFixedLengthStreamingMode(out.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(out);
                } finally {
                    os.close();
                }
            }
            int status = conn.getResponseCode();
            byte[] data;
            try {
                data = readAll(conn.getInputStream());
            } catch (IOException e) {
                data = readAll(conn.getErrorStream());
            }
            boolean failed = status < 200 || status >= 300;
            result = new HttpResponse(null, data, tag, status, target, conn.getHeaderField("ETag"), failed, conn.getDate(), null);
            result.errorMessage = conn.getResponseMessage();
            String action = conn.getHeaderField("action");
            if (action != null)
                result.action = action;
        } catch (Exception e) {
            result = new HttpResponse("", null, tag, -1, target, null, true, -1L, e);
        } finally {
            if (conn != null)
                conn.disconnect();
            connection = null;
        }
        if (startedAs != generation)
            return;
        response = result;
        done = true;
    }
}
