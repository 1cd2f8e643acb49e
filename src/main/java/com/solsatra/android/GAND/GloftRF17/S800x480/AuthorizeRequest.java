/*
 * Replaces the base cycle with a two-step lookup: it asks the session's JanusUrlResolver to locate
 * the service, then waits for a fetch key for that location and turns the location's last HTTP
 * response into the result. The constructor and reset() both start it in requestDenied, which
 * AuthorizeStateMap sends to step 1.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class AuthorizeRequest extends ServiceRequest
{
   @Override
   protected final void process()
   {
      JanusUrlResolver janus = this.session.getJanusResolver();
      switch (AuthorizeStateMap.stateOrdinals[this.state - 1]) {
      case 1:
         // Without a resolver the state is left unchanged, so the next process() call tries again.
         if (janus != null) {
            ServiceLocation serviceRequest = this.service.getServiceLocation();
            janus.send(new LocateServiceRequest(serviceRequest), this.service.getServiceLocation().toString(), janus);
            // Sets requestAccepted, which AuthorizeStateMap maps to the waiting step below.
            setStateFailed();
         }
         break;
      case 2:
         if (JanusUrlResolver.getFetchKey(this.service.getServiceLocation()) != null) {
            HttpResponse temp = this.service.getServiceLocation().lastResponse;
            Endpoint origOrigin = getService();
            HttpResponse av = new HttpResponse(temp);
            // The status code becomes the result text, so a status of 404 gives "404".
            av.resultText = ("" + temp.statusCode);
            av.appName = this.appName;
            setResponse(new RequestResult(origOrigin, av));
            setStateDone();
         }
         break;
      }

   }

   @Override
   protected final void reset()
   {
      super.reset();
      setStateRetrieving();
   }

   public AuthorizeRequest(GameContext2 session, RequestEndpoint endpoint, String appName, HttpTask transfer, RequestListener listener)
   {
      super(session, endpoint, appName, transfer, listener);
      setStateRetrieving();
   }
}
