/*
 * Base for the endpoint descriptions. It keeps the Endpoint service, and ServiceRequest reads that
 * together with getUrl, getBody and getTokenOverride once, in its constructor.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public abstract class RequestEndpoint
{
   Endpoint service;

   public abstract String getUrl(GameContext2 gameContext);

   public abstract String getBody(GameContext2 gameContext);

   public String getTokenOverride()
   {
      return null;
   }

   public RequestEndpoint(Endpoint service) {
      this.service = service;
   }
}
