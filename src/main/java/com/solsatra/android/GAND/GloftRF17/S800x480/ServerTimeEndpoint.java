/*
 * Describes getServerTimestamp with neither path nor body: both getters return null, and
 * ServiceRequest stores those nulls as its path and body.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ServerTimeEndpoint extends RequestEndpoint
{
   @Override
   public final String getUrl(GameContext2 session)
   {
      return null;
   }

   @Override
   public final String getBody(GameContext2 session) {
      return null;
   }

   public ServerTimeEndpoint() {
      super(Endpoint.getServerTimestamp);
   }
}
