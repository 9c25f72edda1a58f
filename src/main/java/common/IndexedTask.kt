package common

/**
 * The component's handle for a collaborator that R8 merged away (the contacts factory that
 * OrganizationManager takes and keeps, and reads nothing from); index is its merged kind.
 */
class IndexedTask(val index: Int)
