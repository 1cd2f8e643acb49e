/*
 * Builds the absolute eveInit configuration URL from a base address, the session's client id and
 * an optional datacenter; the body is always empty.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ConfigEndpoint extends RequestEndpoint
{
   private String datacenter;

   @Override
   public final String getUrl(GameContext2 session)
   {
      ClientId appId = session.clientId;
      String baseUrl = "http://eve.example:20001/";
      // A run on this machine points the discovery at a local server (the eve.url setting).
      baseUrl = System.getProperty("eve.url", baseUrl);
      // Only one trailing slash is dropped, so appending "/config/" leaves a single slash at the
      // join.
      if (baseUrl.endsWith("/")) {
         baseUrl = "" + baseUrl.substring(0, baseUrl.length() - 1);
      }
      baseUrl = baseUrl + "/config/" + appId.toString();
      // With datacenter "dc1" and client id text "abc", the URL ends in
      // "/config/abc/datacenters/dc1/urls"; with no datacenter it stops after the client id.
      if (this.datacenter != null) {
         baseUrl = baseUrl + "/datacenters/" + this.datacenter + "/urls";
      }
      return baseUrl;
   }

   @Override
   public final String getBody(GameContext2 session) {
      return "";
   }

   public ConfigEndpoint(String datacenter) {
      super(Endpoint.eveInit);
      this.datacenter = datacenter;
   }
}
