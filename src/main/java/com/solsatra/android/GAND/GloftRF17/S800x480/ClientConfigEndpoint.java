/*
 * Describes a hestiaGetClientConfig request with the fixed path "/configs/users/me"; the body
 * passes an empty string through d.a with profile_name and then now, taken from profileName and
 * timestamp.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.text.SimpleDateFormat;

public final class ClientConfigEndpoint extends RequestEndpoint
{
   String profileName;
   String timestamp;

   @Override
   public final String getUrl(GameContext2 session)
   {
      return "/configs/users/me";
   }

   /**
    * Stores the key on the shared static hestiaGetClientConfig endpoint rather than on this
    * instance, then returns this for chaining.
    */
   public final ClientConfigEndpoint withConfigKey(String key) {
      Endpoint.hestiaGetClientConfig.setKey(key);
      return this;
   }

   @Override
   public final String getBody(GameContext2 session) {
      String typicalBody = "";
      typicalBody = android.support.v4.a.d.a(typicalBody, "profile_name", this.profileName, true);

      typicalBody = android.support.v4.a.d.a(typicalBody, "now", this.timestamp, true);

      return typicalBody;
   }

   public ClientConfigEndpoint()
   {
      super(Endpoint.hestiaGetClientConfig);
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   }
}
