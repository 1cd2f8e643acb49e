/*
 * Sends its body to the endpoint path without the token and lookup steps of the base cycle. The
 * constructor starts it in requestTimeout, which SubmitStateMap maps to setting up the HttpTask;
 * requestSent then waits for the result.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class SubmitRequest extends ServiceRequest
{
   @Override
   protected final void process()
   {
      switch (SubmitStateMap.stateOrdinals[this.state - 1]) {
      case 1:
         String resourceUri = this.path;
         this.transfer.setup(resourceUri, this.body, this.service.getMethod(), this.appName, true);
         setStateUploading();
         break;
      case 2:
         HttpResponse temp = this.transfer.getResponse();
         // Finishes when a response exists or the task is flagged done. The result text becomes
         // the request path, and setStateDone() sets requestFailed, which isComplete() accepts.
         if ((temp != null) || (this.transfer.done)) {
            Endpoint origOrigin = getService();
            HttpResponse av = new HttpResponse(temp);
            av.resultText = this.path;
            setResponse(new RequestResult(origOrigin, av));
            setStateDone();
         }
         break;
      }
   }

   public SubmitRequest(GameContext2 session, RequestEndpoint endpoint, String appName, HttpTask transfer, RequestListener listener)
   {
      super(session, endpoint, appName, transfer, listener);
      setStateWaiting();
   }
}
