/*
 * Keeps two vectors indexed alike: the open requests and the time each left idle. send appends to
 * both and starts the worker if none runs. run removes entries as they complete and lets the
 * thread end once the list is empty.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Vector;

/**
 * Runs a session's requests: one thread steps every open request (PendingRequest.process) until
 * it is complete, then hands its result to the request's listener. A request that is not complete
 * within TIMEOUT_MS of its first step ends with a 408 failure.
 */
final class RequestQueue implements Runnable
{
    private static final long TIMEOUT_MS = 60000L;
    private static final long IDLE_SLEEP_MS = 10L;

    private final Vector<PendingRequest> open = new Vector<PendingRequest>();
    /**
     * Each entry sits at its request's index in open; 0 means the request has not left idle yet,
     * so no timeout runs for it.
     */
    private final Vector<Long> started = new Vector<Long>();
    private Thread worker;

    /**
     * Queues a request for the endpoint under the tag, and returns it at once.
     */
    public final PendingRequest send(GameContext2 session, RequestEndpoint endpoint, String tag, RequestListener listener)
    {
        HttpTask transfer = new HttpTask();
        if (endpoint.service != null)
            transfer.ifNoneMatch = endpoint.service.key;
        PendingRequest request = new ServiceRequest(session, endpoint, tag, transfer, listener);
        synchronized (this) {
            open.addElement(request);
            started.addElement(Long.valueOf(0L));
            // The worker is checked and set under the same lock as run's empty check, so a request
            // added as the worker exits still gets a new thread.
            if (worker == null) {
                worker = new Thread(this, "RequestQueue");
                worker.setDaemon(true);
                worker.start();
            }
        }
        return request;
    }

    private void deliver(PendingRequest request)
    {
        RequestListener listener = request.getListener();
        if (listener == null)
            return;
        RequestResult result = request.takeResponse();
        if (result == null)
            return;
        try {
            listener.onResponse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run()
    {
        while (true) {
            PendingRequest[] pending;
            synchronized (this) {
                if (open.isEmpty()) {
                    worker = null;
                    return;
                }
                // A snapshot lets process and deliver run without the lock while send keeps
                // adding; new requests are stepped on the next pass.
                pending = new PendingRequest[open.size()];
                open.copyInto(pending);
            }
            for (int i = 0; i < pending.length; i++) {
                PendingRequest request = pending[i];
                boolean wasIdle = request.isIdle();
                try {
                    request.process();
                } catch (Exception e) {
                    // A step that throws ends the request as a failure with code -1.
                    request.onFailure(-1, request.toString(), e.toString());
                }
                long now = System.currentTimeMillis();
                synchronized (this) {
                    int slot = open.indexOf(request);
                    // The clock starts at the first step that moves the request out of idle:
                    // leaving idle at 1000 ms, it fails at a later check past 61000 ms.
                    if (wasIdle && !request.isIdle())
                        started.setElementAt(Long.valueOf(now), slot);
                    long since = started.elementAt(slot).longValue();
                    if (!request.isComplete() && since != 0L && now - since > TIMEOUT_MS)
                        request.onFailure(408, request.toString(), "timeout");
                    if (request.isComplete()) {
                        open.removeElementAt(slot);
                        started.removeElementAt(slot);
                    } else {
                        // Incomplete requests stay queued and are not delivered.
                        continue;
                    }
                }
                // Runs outside the lock, so the listener's work does not block send.
                deliver(request);
            }
            try {
                Thread.sleep(IDLE_SLEEP_MS);
            } catch (InterruptedException e) {
                // Clearing worker lets the next send start a new thread; requests still open wait
                // until then.
                synchronized (this) {
                    worker = null;
                }
                return;
            }
        }
    }
}
