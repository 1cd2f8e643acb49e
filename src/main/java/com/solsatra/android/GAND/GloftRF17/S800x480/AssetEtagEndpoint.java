/*
 * Describes an irisGetAssetEtag request: getUrl passes "/assets" through d.b with the session's
 * client id and then the etag given to the constructor, and the body is always empty.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class AssetEtagEndpoint extends RequestEndpoint
{
   private String etag;

   @Override
   public final String getUrl(GameContext2 session)
   {
      String baseUrl = "/assets";
      baseUrl = android.support.v4.a.d.b(baseUrl, session.clientId.toString());
      baseUrl = android.support.v4.a.d.b(baseUrl, this.etag);
      return baseUrl;
   }

   @Override
   public final String getBody(GameContext2 session) {
      return "";
   }

   public AssetEtagEndpoint(String etag) {
      super(Endpoint.irisGetAssetEtag);
      this.etag = etag;
   }
}
