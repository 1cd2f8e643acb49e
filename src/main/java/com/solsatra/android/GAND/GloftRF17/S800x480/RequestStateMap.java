/*
 * Fills a table once at class load, and ServiceRequest.process() indexes it with a state code
 * minus one, so every code it sees must lie between 1 and 8. A code given no entry reads as 0,
 * which matches no case in that switch.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

// Maps request state codes to the case labels used by ServiceRequest.process().
final class RequestStateMap
{
   static final int[] stateOrdinals = new int[8];

   static
   {
      RequestStateCodes.copyStateCodes();
      try
      {
         // Each assignment has its own catch, so a state constant missing at run time leaves only
         // its own slot at 0.
         stateOrdinals[(RequestStateCodes.requestPending - 1)] = 1;
      }
      catch (NoSuchFieldError ex)
      {
      }
      try {
         stateOrdinals[(RequestStateCodes.requestDenied - 1)] = 2;
      } catch (NoSuchFieldError ex) {
      }
      try {
         stateOrdinals[(RequestStateCodes.requestAccepted - 1)] = 3;
      } catch (NoSuchFieldError ex) {
      }
      try {
         stateOrdinals[(RequestStateCodes.requestTimeout - 1)] = 4;
      } catch (NoSuchFieldError ex) {
      }
      try {
         stateOrdinals[(RequestStateCodes.requestSent - 1)] = 5;
      } catch (NoSuchFieldError ex) {
      }
      try {
         stateOrdinals[(RequestStateCodes.requestDone - 1)] = 6;
      } catch (NoSuchFieldError ex) {
      }
   }
}
