/*
 * Holds five corner sizes, each defaulting to the matching DataStoreState value, so copy can
 * replace just one.
 */
package app.ui.animation

import shape.CornerSize

data class Shapes(
    val extraSmall: CornerSize = DataStoreState.extraSmall,
    val small: CornerSize = DataStoreState.small,
    val medium: CornerSize = DataStoreState.medium,
    val large: CornerSize = DataStoreState.large,
    val extraLarge: CornerSize = DataStoreState.extraLarge
)
