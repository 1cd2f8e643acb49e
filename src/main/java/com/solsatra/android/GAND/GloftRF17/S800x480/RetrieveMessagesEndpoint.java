/*
 * Describes a hermesRetreiveMessages request: getUrl passes "/messages" through d.b with the
 * message path and then "me", and the body gains a delete field only when asked.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class RetrieveMessagesEndpoint extends RequestEndpoint
{
   private String messagePath;
   private boolean delete;

   @Override
   public final String getUrl(GameContext2 session)
   {
      String baseUrl = "/messages";
      baseUrl = android.support.v4.a.d.b(baseUrl, this.messagePath);
      baseUrl = android.support.v4.a.d.b(baseUrl, "me");
      return baseUrl;
   }

   @Override
   public final String getBody(GameContext2 session) {
      String typicalBody = "";
      // When delete is false the body stays the empty string; when true it is built from an empty
      // string with delete set to "1".
      if (this.delete) {
         return android.support.v4.a.d.a(typicalBody, "delete", "1", true);
      }
      return typicalBody;
   }

   public RetrieveMessagesEndpoint(String messagePath, boolean delete) {
      super(Endpoint.hermesRetreiveMessages);
      this.messagePath = messagePath;
      this.delete = delete;
   }
}
