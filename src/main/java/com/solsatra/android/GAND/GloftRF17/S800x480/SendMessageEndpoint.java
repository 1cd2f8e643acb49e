/*
 * Describes a hermesSendMessage request. getUrl passes "/messages" through d.b with the message
 * path and the call suffix. The body starts from the rendered EmailPayload, if there is one, then
 * passes through d.a for fixed fields and for each rate-limit or delay setting above zero.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class SendMessageEndpoint extends RequestEndpoint
{
   private EmailPayload message;
   private String messagePath;
   private String suffix;
   /**
    * -1 means unset: the delay and the two rate-limit fields are written only when above zero, so
    * 0 also counts as unset.
    */
   private int delay = -1;
   private int rateLimitCount = -1;
   private int rateLimitDuration = -1;

   @Override
   public final String getUrl(GameContext2 session)
   {
      String baseUrl = "/messages";
      baseUrl = android.support.v4.a.d.b(baseUrl, this.messagePath);
      baseUrl = android.support.v4.a.d.b(baseUrl, this.suffix);
      return baseUrl;
   }

   @Override
   public final String getBody(GameContext2 session) {
      String typicalBody = "";
      if (this.message != null) {
         // Fills a missing reply_to from the session credential by writing into the payload object
         // itself, so later renderings keep that value.
         if (this.message.replyTo == null) {
            this.message.replyTo = session.credential.toString();
         }
         typicalBody = this.message.toString();
      }
      typicalBody = android.support.v4.a.d.a(typicalBody, "message_label", null, true);

      typicalBody = android.support.v4.a.d.a(typicalBody, "replace_matching_label", null, true);

      // rollover is always sent as "1"; the fields around it are given null values.
      typicalBody = android.support.v4.a.d.a(typicalBody, "rollover", "1", true);

      typicalBody = android.support.v4.a.d.a(typicalBody, "payload", null, true);
      if (this.rateLimitCount > 0) {
         typicalBody = android.support.v4.a.d.a(typicalBody, "rate_limit_count", this.rateLimitCount);
      }
      if (this.rateLimitDuration > 0) {
         typicalBody = android.support.v4.a.d.a(typicalBody, "rate_limit_duration", this.rateLimitDuration);
      }
      if (this.delay > 0) {
         typicalBody = android.support.v4.a.d.a(typicalBody, "delay", this.delay);
      }
      return typicalBody;
   }

   /**
    * ServiceRequest calls getBody only in its constructor, so the delay must be set before a
    * request is built from this endpoint.
    */
   public final SendMessageEndpoint setDelay(int delay) {
      this.delay = delay;
      return this;
   }

   public SendMessageEndpoint(EmailPayload message, String messagePath, String callSuffix) {
      super(Endpoint.hermesSendMessage);
      this.message = message;
      this.messagePath = messagePath;
      this.suffix = callSuffix;
   }
}
