package app.contact.home

/**
 * An entry of the home tab's contact list: a contact, an empty slot or a drop place.
 */
abstract class HomeListItem
