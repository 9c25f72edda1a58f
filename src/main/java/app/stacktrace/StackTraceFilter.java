/*
 * Contract for turning one stack trace array into a filtered array.
 */
package app.stacktrace;

public interface StackTraceFilter {
    StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace);
}
