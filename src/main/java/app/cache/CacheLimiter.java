/*
 * Keeps one shared h_2, constructed with 20, as a static field.
 */
package app.cache;

import io.sentry.hints.h_2;

public abstract class CacheLimiter {
    public static final h_2 limiter = new h_2(20);
}
