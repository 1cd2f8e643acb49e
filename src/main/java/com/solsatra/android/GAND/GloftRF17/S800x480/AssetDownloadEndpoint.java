/*
 * Describes an irisGetAsset request for one named asset: getUrl hands "/assets" to d.b twice,
 * first with the session's client id and then with the asset name, and getBody always returns an
 * empty string.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class AssetDownloadEndpoint extends RequestEndpoint
{
   private String assetName;

   @Override
   public final String getUrl(GameContext2 session)
   {
      String baseUrl = "/assets";
      baseUrl = android.support.v4.a.d.b(baseUrl, session.clientId.toString());
      baseUrl = android.support.v4.a.d.b(baseUrl, this.assetName);
      return baseUrl;
   }

   @Override
   public final String getBody(GameContext2 session) {
      return "";
   }

   public AssetDownloadEndpoint(String assetName)
   {
      super(Endpoint.irisGetAsset);
      this.assetName = assetName;
   }
}
