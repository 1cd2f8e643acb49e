/*
 * Describes a hermesDeleteMessage request: getUrl passes "/messages" through d.b with the message
 * path, then "me", then the optional sub-path, and the body is always empty.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class DeleteMessageEndpoint extends RequestEndpoint
{
   private String messagePath;
   private String subPath;

   @Override
   public final String getUrl(GameContext2 session)
   {
      String baseUrl = "/messages";
      baseUrl = android.support.v4.a.d.b(baseUrl, this.messagePath);
      baseUrl = android.support.v4.a.d.b(baseUrl, "me");
      // A null sub-path is skipped rather than handed to d.b.
      if (this.subPath != null) {
         baseUrl = android.support.v4.a.d.b(baseUrl, this.subPath);
      }
      return baseUrl;
   }

   @Override
   public final String getBody(GameContext2 session) {
      return "";
   }

   public DeleteMessageEndpoint(String messagePath, String subPath) {
      super(Endpoint.hermesDeleteMessage);
      this.messagePath = messagePath;
      this.subPath = subPath;
   }
}
