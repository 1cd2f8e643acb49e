package com.solsatra.android.GAND.GloftRF17.S800x480;

// Maps request state codes to the case labels used by SubmitRequest.process().
final class SubmitStateMap
{
   /**
    * Only the send and wait-for-response states map to cases. Other states match none.
    */
   static final int[] stateOrdinals = new int[8];

   static
   {
      RequestStateCodes.copyStateCodes();
      try
      {
         stateOrdinals[(RequestStateCodes.requestTimeout - 1)] = 1;
      }
      catch (NoSuchFieldError ex)
      {
      }
      try {
         stateOrdinals[(RequestStateCodes.requestSent - 1)] = 2;
      } catch (NoSuchFieldError ex) {
      }
   }
}
