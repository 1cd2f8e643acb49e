package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * A request handed out by GameContext2.send(). The session's RequestQueue calls process() until
 * isComplete() turns true, then passes takeResponse() to getListener(). Callers that pass no
 * listener poll isComplete() and read takeResponse() themselves.
 */
public abstract class PendingRequest
{
    /**
     * Runs one step of the request.
     */
    protected abstract void process();

    /**
     * Starts the request again from its first step.
     */
    protected abstract void reset();

    /**
     * Parks the request until the session has an access token.
     */
    protected abstract void onStopped();

    /**
     * Ends the request with a failed response built from the error code and URI.
     */
    public abstract void onFailure(int errorCode, String uri, String message);

    /**
     * True while the request has not taken its first step.
     */
    public abstract boolean isIdle();

    /**
     * True once a response (or a failure) is there to take.
     */
    public abstract boolean isComplete();

    public abstract RequestResult takeResponse();

    public abstract RequestListener getListener();

    public abstract Endpoint getService();

    public abstract GameContext2 getSession();

    public abstract int getRetryCount();

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.

    public final boolean isFinished()
    {
        return isComplete();
    }

    public final RequestResult getReply()
    {
        return takeResponse();
    }
}
