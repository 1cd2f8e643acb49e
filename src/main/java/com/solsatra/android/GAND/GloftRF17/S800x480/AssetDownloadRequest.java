/*
 * Runs the inherited request cycle and, once it reports complete, saves the response bytes with
 * GameState.writeFile. A failed write is logged at level 6 with its exception and is not rethrown.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.io.IOException;

public final class AssetDownloadRequest extends ServiceRequest
{
   @Override
   protected final void process()
   {
      // The base state machine must run first, because only a completing state leaves a response
      // here to save.
      super.process();
      if (isComplete()) {
         AssetPathEndpoint endpoint = (AssetPathEndpoint)this.endpoint;
         RequestResult result = takeResponse();
         byte[] fileData = result.response.data;
         try {
            GameState.writeFile(null, fileData);
         } catch (IOException ioex) {
            GameState.log("Can't save downloaded asset", "DownloadAsset", 6);
            GameState.logException(ioex);
         }
      }
   }

   public AssetDownloadRequest(GameContext2 session, RequestEndpoint endpoint, String appName, HttpTask transfer, RequestListener listener)
   {
      super(session, endpoint, appName, transfer, listener);
   }
}
