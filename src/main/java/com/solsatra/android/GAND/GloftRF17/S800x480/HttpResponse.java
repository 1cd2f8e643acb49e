package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.io.UnsupportedEncodingException;

/**
 * What one HTTP transfer brought back (HttpTask), or the failure that took its place.
 */
public final class HttpResponse
{
    /** The response body as text. */
    private String body;
    /** The response body as bytes. */
    byte[] data;
    /** The tag the request was sent under (for a service lookup, the service's name). */
    String appName;
    /** The HTTP status; -1 when no response came. */
    int statusCode;
    String url;
    /** The ETag the server sent, null for none. */
    String configKey;
    /** True when no response came or the status is outside 2xx. */
    boolean failed;
    /** The server's Date header in ms, 0 when absent, -1 when no response came. */
    long time;
    /** What stopped the transfer, null when a response came. */
    private Exception error;
    /** The HTTP reason phrase, or the error's text when no response came. */
    String errorMessage;
    /** The "action" header, "" when absent; "ban" tells the game it is barred. */
    String action = "";
    /** A text the request sets for its caller (the lookup's status, the request path). */
    String resultText;

    public HttpResponse(String body, byte[] data, String appName, int statusCode, String url, String configKey, boolean failed, long time, Exception error)
    {
        this.body = body;
        this.data = data;
        this.appName = appName;
        this.statusCode = statusCode;
        this.url = url;
        this.configKey = configKey;
        this.failed = failed;
        this.time = time;
        this.error = error;
        if (error != null)
            this.errorMessage = error.toString();
    }

    /**
     * A copy; a null source gives a failed response with no content.
     */
    public HttpResponse(HttpResponse source)
    {
        if (source == null) {
            this.body = "";
            this.statusCode = -1;
            this.failed = true;
            this.time = -1L;
            return;
        }
        this.body = source.body;
        this.data = source.data;
        this.appName = source.appName;
        this.statusCode = source.statusCode;
        this.url = source.url;
        this.configKey = source.configKey;
        this.failed = source.failed;
        this.time = source.time;
        this.error = source.error;
        this.errorMessage = source.errorMessage;
        this.action = source.action;
        this.resultText = source.resultText;
    }

    /**
     * The body as text: the text given, else the bytes read as UTF-8, else "".
     */
    public final String getBody()
    {
        if (body == null) {
            if (data == null)
                return "";
            try {
                body = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                body = new String(data);
            }
        }
        return body;
    }

    /**
     * The body as bytes: the bytes given, else the text as UTF-8, else null.
     */
    public final byte[] getData()
    {
        if (data == null && body != null) {
            try {
                data = body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                data = body.getBytes();
            }
        }
        return data;
    }

    public final int getStatusCode()
    {
        return statusCode;
    }

    public final Exception getError()
    {
        return error;
    }

    public final long getTime()
    {
        return time;
    }

    public final String getMessage()
    {
        return errorMessage;
    }

    public final String getEtag()
    {
        return configKey;
    }

    public final String getAction()
    {
        return action;
    }
}
