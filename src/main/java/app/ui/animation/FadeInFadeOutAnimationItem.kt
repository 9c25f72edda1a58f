/*
 * Pairs an optional ViewKey with its transition; as a data class, equality compares both.
 */
package app.ui.animation

import androidx.compose.runtime.internal.a_2

data class FadeInFadeOutAnimationItem(val key: ViewKey?, val transition: a_2)
