/*
 * Checked exception that carries only a caller-supplied message and no cause.
 */
package com.priveno.android.utils;

public final class CustomNetworkException extends Exception {
   public CustomNetworkException(String customMessage) {
      super(customMessage);
   }
}
