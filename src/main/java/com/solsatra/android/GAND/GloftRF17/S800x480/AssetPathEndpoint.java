/*
 * Builds the "/assets" URL from the session's client id followed by a null last argument to d.b,
 * sends an empty body, and carries no Endpoint, since the constructor passes null as the service.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class AssetPathEndpoint extends RequestEndpoint
{
   @Override
   public final String getUrl(GameContext2 session)
   {
      String baseUrl = "/assets";
      baseUrl = android.support.v4.a.d.b(baseUrl, session.clientId.toString());
      baseUrl = android.support.v4.a.d.b(baseUrl, (String) null);
      return baseUrl;
   }

   @Override
   public final String getBody(GameContext2 session) {
      return "";
   }

   protected AssetPathEndpoint()
   {
      super(null);
   }
}
