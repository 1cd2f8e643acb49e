/*
 * Describes a hermesSendMessageToMultipleUsers request: getUrl passes "/messages" through d.b with
 * the message path and then "multicast". The body is the rendered EmailPayload, if any, followed
 * by the credentials string and three fields given null values.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class SendMulticastEndpoint extends RequestEndpoint
{
   private EmailPayload message;
   private String messagePath;
   private String credentials;

   @Override
   public final String getUrl(GameContext2 session)
   {
      String baseUrl = "/messages";
      baseUrl = android.support.v4.a.d.b(baseUrl, this.messagePath);
      baseUrl = android.support.v4.a.d.b(baseUrl, "multicast");
      return baseUrl;
   }

   @Override
   public final String getBody(GameContext2 session) {
      String typicalBody = "";
      if (this.message != null) {
         // As in SendMessageEndpoint, a missing reply_to is filled from the session credential and
         // stays set on the payload object.
         if (this.message.replyTo == null) {
            this.message.replyTo = session.credential.toString();
         }
         typicalBody = this.message.toString();
      }
      typicalBody = android.support.v4.a.d.a(typicalBody, "credentials", this.credentials, true);

      typicalBody = android.support.v4.a.d.a(typicalBody, "localizations", null, true);

      typicalBody = android.support.v4.a.d.a(typicalBody, "default_localization", null, true);

      typicalBody = android.support.v4.a.d.a(typicalBody, "payload", null, true);

      return typicalBody;
   }

   public SendMulticastEndpoint(EmailPayload message, String messagePath, String credentials) {
      super(Endpoint.hermesSendMessageToMultipleUsers);
      this.message = message;
      this.messagePath = messagePath;
      this.credentials = credentials;
   }
}
