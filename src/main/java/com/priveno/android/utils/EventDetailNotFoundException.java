/*
 * A single shared checked exception; its stack trace is fixed when the class loads.
 */
package com.priveno.android.utils;

public final class EventDetailNotFoundException extends Exception {
   public static final EventDetailNotFoundException INSTANCE = new EventDetailNotFoundException();

   private EventDetailNotFoundException() {
      super();
   }
}
