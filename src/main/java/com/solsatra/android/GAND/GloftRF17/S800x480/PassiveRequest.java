/*
 * Does no work of its own: process() is empty, so nothing is sent, and it reports complete as soon
 * as session.isReady() returns true.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class PassiveRequest extends ServiceRequest
{
   @Override
   public final boolean isComplete()
   {
      return this.session.isReady();
   }

   @Override
   protected final void process()
   {
   }

   public PassiveRequest(GameContext2 session, RequestEndpoint endpoint, String appName, HttpTask transfer, RequestListener listener)
   {
      super(session, endpoint, appName, transfer, listener);
   }
}
