/*
 * Mutable holder for a bitmap, canvas, draw scope and border path, each null until assigned.
 */
package app.overscroll

import app.math.b_2
import app.math.e_2
import app.math.g_2
import l0.b_2 as canvasDrawScopeType

data class BorderCache(
    var imageBitmap: e_2? = null,
    var canvas: b_2? = null,
    var canvasDrawScope: canvasDrawScopeType? = null,
    var borderPath: g_2? = null
)
