package model.key

/**
 * What a report of inappropriate content points at: an event or one of its comments.
 */
interface ContentKey
