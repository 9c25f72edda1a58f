/*
 * Marker interface with no members; implementers share only the type.
 */
package app.passcode.navigation;

public interface NavDestination {
}
