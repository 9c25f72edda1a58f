package com.priveno.android.utils.networkStatus;

import java.io.IOException;

/**
 * Exception which thrown when device doesn't have network connection
 */
public final class NoInternetException extends IOException {

   /**
    * Always returns this fixed text, since no message is taken at construction.
    */
   @Override
   public final String getMessage() {
      return "The Internet connection appears to be offline";
   }

}
