package app.filter

/**
 * A row of the community filter list: a category toggle or the bottom row of settings.
 */
interface FilterRow
