package com.solsatra.android.GAND.GloftRF17.S800x480;

// Maps request state codes to the case labels used by AuthorizeRequest.process().
final class AuthorizeStateMap
{
   /**
    * Only the two lookup states map to cases. In any other state process() does nothing.
    */
   static final int[] stateOrdinals = new int[8];

   static
   {
      RequestStateCodes.copyStateCodes();
      try
      {
         stateOrdinals[(RequestStateCodes.requestDenied - 1)] = 1;
      }
      catch (NoSuchFieldError ex)
      {
      }
      try {
         stateOrdinals[(RequestStateCodes.requestAccepted - 1)] = 2;
      } catch (NoSuchFieldError ex) {
      }
   }
}
