package callbacks

/**
 * A one-argument callback (an item, a clicked link's URL, a new value).
 */
interface ContactListCallback : (Any?) -> Any?
