/*
 * Describes a create-alias call: Endpoint.janusCreateAlias, a fixed alias path and an empty body,
 * with no state of its own.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class CreateAliasRequest extends RequestEndpoint
{

   public CreateAliasRequest()
   {
      super(Endpoint.janusCreateAlias);
   }

   @Override
   public final String getUrl(GameContext2 gamecontext2)
   {
      return "/games/mygame/alias";
   }

   @Override
   public final String getBody(GameContext2 gamecontext2)
   {
      return "";
   }
}
