package com.priveno.android.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Which system-bar edges a screen's content is padded away from (see BaseFragment.onCreateView).
 */
enum class SafeAreas(val top: Boolean, val bottom: Boolean) {
    None(false, false),
    Bottom(false, true),
    Vertical(true, true),
}

/**
 * Pads this view by the system-bar insets on the edges that [areas] names, keeping its own padding.
 */
fun View.applySafeAreaInsets(areas: SafeAreas) {
    val start = paddingLeft
    val top = paddingTop
    val end = paddingRight
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            start,
            top + if (areas.top) bars.top else 0,
            end,
            bottom + if (areas.bottom) bars.bottom else 0,
        )
        insets
    }
    ViewCompat.requestApplyInsets(this)
}
