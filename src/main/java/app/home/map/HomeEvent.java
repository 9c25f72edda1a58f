/*
 * Marker interface with no members; ShowNudgeAlert and LocationPermissionDenied implement it as
 * events.
 */
package app.home.map;

public interface HomeEvent {
}
