/*
 * Describes a call for the current user's record: Endpoint.janusMe, the fixed "/users/me" path and
 * an empty body.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class GetMeRequest extends RequestEndpoint
{

   public GetMeRequest()
   {
      super(Endpoint.janusMe);
   }

   @Override
   public final String getUrl(GameContext2 gamecontext2)
   {
      return "/users/me";
   }

   @Override
   public final String getBody(GameContext2 gamecontext2)
   {
      return "";
   }
}
