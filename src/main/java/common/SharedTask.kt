package common

/**
 * The component's handle for a collaborator that R8 merged away (its settings reader): the receivers
 * (OrganizationManager, EmergencyHandlerImpl) take it and keep it, and read nothing from it.
 */
class SharedTask(val source: Any?)
