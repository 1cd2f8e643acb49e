/*
 * Drives one call to an Endpoint as a state machine advanced by repeated process() calls. A scoped
 * service first gains authorization. A service that needs a lookup then resolves a base address
 * through the session's JanusUrlResolver. Finally the HttpTask is set up, submitted to
 * session.executor and polled. Path, body and token override are taken from the RequestEndpoint
 * once, in the constructor. Subclasses replace process() with their own state maps.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public class ServiceRequest extends PendingRequest
{
   /**
    * Holds a RequestStateCodes value, not a case number; process() converts it through
    * RequestStateMap.
    */
   protected int state;
   private RequestListener listener;
   protected Endpoint service;
   protected String path;
   protected String body;
   private String tokenOverride;
   protected GameContext2 session;
   protected HttpTask transfer;
   private int retryCount;
   private String token;
   RequestEndpoint endpoint;
   protected String appName;
   private boolean tokenAttached;
   private RequestResult response;
   /**
    * True when the caller passed in the HttpTask; reset() then cancels and reuses that task
    * instead of creating a new one.
    */
   private boolean ownsTransfer;

   private boolean hasScope()
   {
      return (this.service.getScope() != null);
   }

   /**
    * Services that need a lookup go to requestDenied (case 2). Others skip to requestTimeout (case
    * 4) with an empty token, so the final URL is the path alone.
    */
   private void chooseAuthState()
   {
      if (this.service.needsLookup()) {
         this.state = RequestStateCodes.requestDenied;
         return;
      }
      this.state = RequestStateCodes.requestTimeout;
      this.token = "";
   }

   private void setStateAuthorizing()
   {
      this.state = RequestStateCodes.requestCancelled;
   }

   private void setStateIdle()
   {
      this.state = RequestStateCodes.requestPending;
   }

   /**
    * Stores an error result carrying the error code and URI and moves to requestDone, which
    * isComplete() accepts.
    */
   @Override
   public final void onFailure(int errorCode, String uri, String errorCode2)
   {
      HttpResponse av = new HttpResponse("",null,this.appName, errorCode, uri, null, true,-1L,null);
      this.response = new RequestResult(this.service, av);
      this.state = RequestStateCodes.requestDone;
   }

   public final void setResponse(RequestResult respInfo)
   {
      this.response = respInfo;
   }

   @Override
   protected void process()
   {
      boolean startAuthFetch = false;
      switch (RequestStateMap.stateOrdinals[this.state - 1]) {
      // Case 1, requestPending: a scoped service adds its scope to the auth handler's accumulated
      // scope. If that scope was already present and a token exists, authorization is skipped;
      // otherwise an authorize call starts.
      case 1:
         String startMessage = "Starting request: " + this.service.toString();
         AuthRequestHandler auth = this.session.getAuthHandler();
         if (hasScope()) {
            AuthRequestHandler auth2 = this.session.getAuthHandler();
            String scope = this.service.getScope();
            boolean scopeAdded = auth2.extraParams.addScope(scope);
            if (scopeAdded) {
               String addedMessage = "Add new scope: " + scope;
               String scopeMessage = "Currently accumulated scope: " + auth2.extraParams.toString();
            }
            if (!scopeAdded && auth.accessToken != null) {
               chooseAuthState();
            } else {
               startAuthFetch = true;
            }
         } else {
            chooseAuthState();
         }
         if (startAuthFetch) {
            // Tokens are cleared, and the pending AuthorizeRequest2 is reused or created, so one
            // authorize call carries every scope gathered so far; this request then waits in
            // requestCancelled.
            auth.clearTokens();
            AuthorizeRequest2 authReq = auth.pendingRequest;
            if (authReq == null) {
               authReq = new AuthorizeRequest2(auth.extraParams.toString());
            }
            authReq.scope = auth.extraParams.toString();
            auth.send(authReq, "auto authorize", auth);
            this.state = RequestStateCodes.requestCancelled;
         }
         break;
      // Case 2: with no session or no resolver the state stays put, and the step is retried on the
      // next call.
      case 2:
         if (this.session != null) {
            JanusUrlResolver janus = this.session.getJanusResolver();
            if (janus != null) {
               if (this.service.getServiceLocation() != null) {
                  this.token = JanusUrlResolver.getFetchKey(this.service.getServiceLocation());
                  if (this.token == null) {
                     janus.send(new LocateServiceRequest(this.service.getServiceLocation()), this.service.getServiceLocation().toString(), janus);
                     this.state = RequestStateCodes.requestAccepted;
                  } else {
                     this.state = RequestStateCodes.requestTimeout;
                  }
               } else {
                  this.state = RequestStateCodes.requestTimeout;
               }
            }
         }
         break;
      // Case 3: polls getFetchKey until it returns non-null, then moves to case 4.
      case 3:
         this.token = JanusUrlResolver.getFetchKey(this.service.getServiceLocation());
         if (this.token != null) {
            this.state = RequestStateCodes.requestTimeout;
         }
         break;
      case 4:
         // Case 4: the token is the prefix and the path is appended, so a key "K" and path
         // "/messages/x/me" give "K/messages/x/me".
         String resourceUri = this.token;
         if (this.path != null) {
            resourceUri = resourceUri + this.path;
         }
         this.transfer.setup(resourceUri, this.body, this.service.getMethod(), this.appName, false);
         this.session.executor.submit(this.transfer);
         this.state = RequestStateCodes.requestSent;
         break;
      case 5:
         HttpResponse av = this.transfer.getResponse();
         if (av != null) {
            this.response = new RequestResult(this.service, av);
            // Case 5: a repeating service stays in requestSent and picks up each new response; any
            // other moves to requestFailed, which isComplete() counts as finished.
            if (!this.service.isRepeating()) {
               this.state = RequestStateCodes.requestFailed;
            }
         }
         break;
      }
      // Runs after every switch step but fires once per request: when a scoped service first sees
      // a session access token, the body is rebuilt through d.a with access_token, preferring the
      // override. chooseAuthState() then resets the state, which moves a scoped request on from
      // requestCancelled.
      if ((hasScope()) && (!this.tokenAttached) && (this.session.getAccessToken() != null)) {
         this.tokenAttached = true;
         if (this.tokenOverride != null)
            this.body = android.support.v4.a.d.a(this.body, "access_token", this.tokenOverride, true);
         else {
            this.body = android.support.v4.a.d.a(this.body, "access_token", this.session.getAccessToken(), true);
         }
         chooseAuthState();
      }
   }

   @Override
   public final boolean isIdle()
   {
      return this.state == RequestStateCodes.requestPending;
   }

   @Override
   public final RequestListener getListener() {
      return this.listener;
   }

   @Override
   public final Endpoint getService() {
      return this.service;
   }

   @Override
   public final RequestResult takeResponse()
   {
      RequestResult result = this.response;
      if (this.service.isRepeating()) {
         this.response = null;
      }
      return result;
   }

   @Override
   public final GameContext2 getSession() {
      return this.session;
   }

   @Override
   public String toString()
   {
      return this.service.toString();
   }

   @Override
   public boolean isComplete()
   {
      return (this.state == RequestStateCodes.requestFailed) || (this.state == RequestStateCodes.requestDone);
   }

   @Override
   public final int getRetryCount()
   {
      return this.retryCount;
   }

   @Override
   protected final void onStopped() {
      setStateAuthorizing();
   }

   protected final void setStateUploading()
   {
      this.state = RequestStateCodes.requestSent;
   }

   protected final void setStateRetrieving()
   {
      this.state = RequestStateCodes.requestDenied;
   }

   protected final void setStateFailed()
   {
      this.state = RequestStateCodes.requestAccepted;
   }

   protected final void setStateDone() {
      this.state = RequestStateCodes.requestFailed;
   }

   protected final void setStateWaiting() {
      this.state = RequestStateCodes.requestTimeout;
   }

   @Override
   protected void reset()
   {
      this.retryCount += 1;
      setStateIdle();
      this.response = null;
      if (this.ownsTransfer) {
         this.transfer.cancel();
         return;
      }
      this.transfer = new HttpTask();
   }

   public ServiceRequest(GameContext2 session, RequestEndpoint endpoint, String appName, HttpTask transfer, RequestListener listener) {
      if (transfer != null) {
         this.transfer = transfer;
         this.ownsTransfer = true;
      } else {
         this.transfer = new HttpTask();
      }
      this.service = endpoint.service;
      this.listener = listener;
      this.appName = appName;
      // Path and body are computed here from the session given now; later changes to the endpoint
      // do not reach this request.
      this.path = endpoint.getUrl(session);
      this.tokenOverride = endpoint.getTokenOverride();
      this.body = endpoint.getBody(session);
      this.session = session;
      this.listener = listener;
      this.endpoint = endpoint;
      this.state = RequestStateCodes.requestPending;
   }
}
