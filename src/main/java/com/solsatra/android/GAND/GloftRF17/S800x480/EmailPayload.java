/*
 * Holds one outgoing message. toString() passes an empty string through d.a once per field, in the
 * order from, body, reply_to, attachment, and finally through the array overload with the
 * attachment list. Both setters return this so calls can be chained.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class EmailPayload
{
   private String from;
   private String attachment;
   private String body;
   /**
    * Package-visible so the send endpoints can fill it from the session credential while it is
    * still null.
    */
   String replyTo;
   private String[] attachments;

   public final EmailPayload setAttachment(String attString)
   {
      this.attachment = attString;
      return this;
   }

   public final EmailPayload setAttachments(String[] attStrings) {
      this.attachments = attStrings;
      return this;
   }

   @Override
   public final String toString()
   {
      String emailPayload = "";

      emailPayload = android.support.v4.a.d.a(emailPayload, "from", this.from, true);

      emailPayload = android.support.v4.a.d.a(emailPayload, "body", this.body, true);

      emailPayload = android.support.v4.a.d.a(emailPayload, "reply_to", this.replyTo, true);

      emailPayload = android.support.v4.a.d.a(emailPayload, "attachment", this.attachment, true);

      return android.support.v4.a.d.a(emailPayload, this.attachments);
   }

   public EmailPayload(String emailFrom, String emailBody) {
      this.from = emailFrom;
      this.body = emailBody;
   }
}
