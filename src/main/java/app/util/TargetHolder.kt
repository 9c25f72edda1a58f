package app.util

/**
 * Holds one object for a later reader: the view-model creation extras that an activity hands to its
 * retained component, or the dialog that a map callback reports to.
 */
class TargetHolder {
    var target: Any? = null
}
