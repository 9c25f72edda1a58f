/*
 * Empty interface with no members; CallPermissionRationale implements it as a type tag.
 */
package app.contact.detail;

public interface ContactDetailAction {
}
