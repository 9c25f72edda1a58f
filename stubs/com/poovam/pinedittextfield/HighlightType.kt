// Stand-in for the pinedittextfield library (JitPack only, not served): the highlight modes of a pin field.
package com.poovam.pinedittextfield

enum class HighlightType { ALL_FIELDS, CURRENT_FIELD, COMPLETED_FIELDS, NO_FIELDS }
