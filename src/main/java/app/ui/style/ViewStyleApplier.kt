/*
 * Applies one parsed Style to one Android view. The integer type chosen at construction selects
 * which branch of apply runs and which view class the view is cast to. Most branches read named
 * attributes from the Style and build state-aware ColorStateLists through
 * ViewStyler.createColorStateList, using the first four ViewParser state entries. They then write
 * colors, tints, sizes, fonts or backgrounds to the view. Absent attributes are mostly skipped,
 * though some branches fall back to transparent or zero. Branch 14 passes a nested Style back to
 * ViewStyler.applyPropertyHandlers, so styling can recurse.
 */
package app.ui.style

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import app.style.Style
import app.style.StyleAttributeHandler
import app.styler.view.ViewStyler

import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import com.priveno.android.widget.StyledLinePinCodeField
import com.pelreno.Styler

import style.FontIdResolver
import style.ViewStyleParser

/**
 * viewClass and attributeNames go to StyleAttributeHandler, while type picks the apply branch; any
 * value outside 0 to 15 falls to the generic background branch.
 */
class ViewStyleApplier(
    viewClass: Class<out View>,
    attributeNames: Array<String>,
    val type: Int,

    ) : StyleAttributeHandler(viewClass, *attributeNames) {


    /**
     * Every typed branch casts view with as, so a view of the wrong class throws
     * ClassCastException; only branch 15 and the fallback accept any View.
     */
    override fun apply(view: View, styler: Styler, style: Style) {
        // copyOf(4) below takes the first four entries, padding with null when there are fewer,
        // and spreads them into createColorStateList as state variants of the attribute.
        val states = ViewStyleParser.stateSuffixes
        when (type) {
            0 ->{
                // PIN Code Field (StyledLinePinCodeField)
                val h = view as StyledLinePinCodeField
                // One backgroundColor drives both the highlight paint and the field color, so
                // after styling the two match.
                style.getColor("backgroundColor")?.let { bgColorInt ->
                    h.setHighlightPaintColor(bgColorInt)
                    h.setFieldColor(bgColorInt)
                }
                // The new textSize is also pushed into textPaint and layout is requested; the
                // number is used raw, with no sp or dp conversion.
                style.getNumber("fontSize")?.let { fontSize ->
                    h.textSize = fontSize.toFloat()
                    h.textPaint.setTextSize(h.textSize);h.requestLayout()
                }
                style.getFontName()?.let {f ->
                    val s = FontIdResolver.resolve(f)
                    // A resolved id of 0 means no font resource was found, and the typeface is
                    // left alone; otherwise both the view and its textPaint get the loaded font.
                    if (s != 0){ h.typeface =
                        ResourcesCompat.getFont(h.context, s)
                        h.textPaint.setTypeface(h.typeface) }
                }

                // Layout is requested even when no attribute was present.
                h.requestLayout()
            }
            1 ->{
                // Card styling
                val h = view as CardView
                // The card's background tint is changed only when createColorStateList returns a
                // list.
                val dynamicColorStateList = ViewStyler.createColorStateList(style, "backgroundColor", *states.copyOf(4))
                dynamicColorStateList?.let { ViewCompat.setBackgroundTintList(h, it) }

                // A missing cornerRadius becomes 0, so styling a card without it clears any radius
                // it had.
                val number = style.getNumber("cornerRadius")
                val cornerRadiusDp = number?.toFloat() ?: 0f
                h.radius = ViewStyler.dpToPx(cornerRadiusDp)
            }
            2 ->{
                // EditText styling

                val h = view as EditText
                style.getColor("hintColor")?.let{h.setHintTextColor(it.toInt())}
                // placeholderColor is applied after hintColor, so it wins when both are present.
                style.getColor("placeholderColor")?.let{h.setHintTextColor(it.toInt())}

            }
            3 ->{
                // ImageButton styling
                val h = view as ImageButton

                // Apply styles with state selectors
                val dynamicColorStateList = ViewStyler.createColorStateList(style, "backgroundColor", *states.copyOf(4))

                dynamicColorStateList?.let { ViewCompat.setBackgroundTintList(h, it) }

                // tintColor goes to a color filter on the image, separate from the background tint
                // list.
                style.getColor("tintColor")?.let{h.setColorFilter(it.toInt())}
            }
            4 ->{
                // ImageView styling
                val h = view as ImageView
                style.getColor("tintColor")?.let{h.setColorFilter(it.toInt())}
            }
            5 ->{
                // Button styling
                val h = view as MaterialButton

                val backgroundColorStateList = ViewStyler.createColorStateList(style, "backgroundColor", *states.copyOf(4))

                backgroundColorStateList?.let{ ViewCompat.setBackgroundTintList(h, it) }

                // Stroke color changes only when borderColor yields a list; otherwise the button
                // keeps its stroke color.
                val border:ColorStateList? = ViewStyler.createColorStateList(style, "borderColor", *states.copyOf(4))
                if (border != null) h.strokeColor = border

                val cr: Float? = style.getNumber("cornerRadius")?.toFloat()
                val ss: Float? = style.getNumber("borderWidth")?.toFloat()

                // Converted pixel values are truncated by toInt, so 2.75 becomes 2.
                if (cr != null) h.cornerRadius = ViewStyler.dpToPx(cr).toInt()
                if (ss != null) h.strokeWidth = ViewStyler.dpToPx(ss).toInt()

            }
            6 ->{
                // Slider styling Common base
                val h = view as Slider
                // Without thumbColor the thumb turns transparent; the halo reuses the thumb list
                // unless haloColor is set.
                var thumb = ViewStyler.createColorStateList(style, "thumbColor", *states.copyOf(4)) ?: ColorStateList.valueOf(Color.TRANSPARENT)
                h.thumbTintList = thumb
                h.haloTintList = ViewStyler.createColorStateList(style, "haloColor", *states.copyOf(4)) ?: thumb
            }
            7 ->{
                val h = view as Slider
                // A single tickColor sets all ticks. Only when it is absent are the active and
                // inactive colors read, each falling back to transparent.
                val unified = ViewStyler.createColorStateList(style, "tickColor", *states.copyOf(4))
                if (unified != null) h.tickTintList = unified
                else {
                    val tickA = ViewStyler.createColorStateList(style, "tickColorActive", *states.copyOf(4)) ?: ColorStateList.valueOf(Color.TRANSPARENT)
                    val tickI = ViewStyler.createColorStateList(style, "tickColorInactive", *states.copyOf(4)) ?: ColorStateList.valueOf(Color.TRANSPARENT)
                    h.tickActiveTintList = tickA
                    h.tickInactiveTintList = tickI
                }
            }
            // Same precedence as ticks: trackColor wins, else trackColorActive and
            // trackColorInactive, each transparent when missing.
            8 ->{
                val h = view as Slider
                val unified = ViewStyler.createColorStateList(style, "trackColor", *states.copyOf(4))
                if (unified != null) h.trackTintList = unified
                else {
                    val trackA = ViewStyler.createColorStateList(style, "trackColorActive", *states.copyOf(4)) ?: ColorStateList.valueOf(Color.TRANSPARENT)
                    val trackI = ViewStyler.createColorStateList(style, "trackColorInactive", *states.copyOf(4)) ?: ColorStateList.valueOf(Color.TRANSPARENT)
                    h.trackActiveTintList = trackA
                    h.trackInactiveTintList = trackI
                }
            }
            9 ->{
                // TabLayout styling
                val h = view as TabLayout
                // One color per state prefix that defines a text color

                val srcColors = states.copyOf(4)

                // These locals shadow the outer states. Each prefix with a textColor adds one
                // state array and one color together, so both lists keep the same length.
                val states = ArrayList<IntArray>(); val colors = ArrayList<Int>()
                for (src in srcColors) {
                    // Alpha is the prefixed alpha number (default 1) times 255, truncated, so 0.5
                    // gives 127; it replaces the textColor's own alpha below.
                    val alpha = ((style.getNumber("${src}alpha")?.toFloat() ?: 1f) *255).toInt()
                    val intValColor = style.getColor("${src}textColor")
                    if (intValColor != null) {
                        // disabled$ maps to the negated enabled state, selected$ and checked$ to
                        // their own states, and any other prefix to state_enabled.
                        val s = when (src) { "disabled$"->-android.R.attr.state_enabled;"selected$"-> android.R.attr.state_selected; "checked$"->android.R.attr.state_checked; else-> android.R.attr.state_enabled }
                        states.add(intArrayOf(s))
                        colors.add(Color.argb(alpha,
                            Color.red(intValColor), Color.green(intValColor),
                            Color.blue(intValColor)))
                    }
                }
                var tabColorStateList: ColorStateList? = null
                // One color gives a single-color list that ignores its state, and several give a
                // state list in entry order. None leaves the list null and the tabs untouched.
                if (colors.size == 1) {
                    tabColorStateList = ColorStateList.valueOf(colors.first())
                } else if (states.size > 1) {
                    // The first matching state in the array is used.
                    if (colors.size == states.size) {
                        tabColorStateList = ColorStateList(states.toTypedArray(), colors.toIntArray())
                    }
                }
                tabColorStateList?.let { tabColorStateList ->
                    h.tabIconTint = tabColorStateList
                    h.tabTextColors = tabColorStateList
                    // Ripple reuses the tab colors at alpha 30 of 255, while the indicator takes
                    // only the list's default color.
                    h.tabRippleColor = tabColorStateList.withAlpha(30)
                    h.setSelectedTabIndicatorColor(tabColorStateList.defaultColor) // Selected indicator color for the default state
                }
            }
            10 ->{
                // TextView styling
                val h = view as TextView
                val fontId = style.getFontName()
                fontId?.let { f ->
                    val s = FontIdResolver.resolve(f)
                    // Outside edit mode the font loads through ResourcesCompat; in edit mode it is
                    // built directly from the resource, only on API 29 and above.
                    if (!h.isInEditMode) {
                        if (s != 0) {
                            ResourcesCompat.getFont(h.context, s)?.let { h.setTypeface(it) } }
                    } else {
                        if (s != 0) {
                            val resources = h.context.resources
                            var resolvedFont: Typeface? = null
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    val fontBuilder: FontFamily.Builder
                                    // The resource becomes a one-font FontFamily, and the
                                    // resulting Typeface keeps the font's own style; any exception
                                    // leaves resolvedFont null.
                                    val font = Font.Builder(resources, s).build()
                                    fontBuilder = FontFamily.Builder(font)
                                    resolvedFont = Typeface.CustomFallbackBuilder(fontBuilder.build())
                                        .setStyle(font.style)
                                        .build()
                                } catch (e: Exception) { resolvedFont = null }
                            }
                            // Below API 29, or after a failure, the typeface stays unchanged.
                            resolvedFont?.let { h.setTypeface(it) }
                        }
                    }
                }
            }
            11 ->{
                // TextView styling
                val h = view as TextView
                // The size is in sp, so 16 becomes 16sp and follows the user's font scale.
                style.getNumber("fontSize")?.let { fontSize ->h.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())}
            }
            12 ->{
                // TextView styling
                val h = view as TextView
                ViewStyler.createColorStateList(style, "textColor", *states.copyOf(4))?.let {
                    h.setTextColor(it)
                }
            }
            13 ->{
                // TextView styling
                val h = view as TextView
                // The list tints each of the start, top, end and bottom compound drawables; empty
                // slots are skipped.
                ViewStyler.createColorStateList(style, "tintColor", *states.copyOf(4))?.let {tintStateList ->
                    h.compoundDrawablesRelative.forEach { icon -> icon?.setTintList(tintStateList) }
                }
            }
            // A nested Style under titleText is applied to the same view with the same styler; a
            // value of any other type is dropped by the safe cast.
            14 ->{
                // TextView styling
                val h = view as TextView
                (style.attributes["titleText"] as? Style)?.let{ textStyle ->
                    ViewStyler.applyPropertyHandlers(h, styler, textStyle)
                }
            }
            // Works on any View; the number is used as given, so 0 hides the view and 1 is opaque.
            15 ->{
                // Alpha styling
                 style.getNumber("alpha")?.let{ view.alpha = it.toFloat()}
            }
            else -> {
                // Background and border colors default to one shared transparent list, and radius
                // and width default to 0; comparing against that instance detects a missing
                // borderColor.
                val h = view
                // Extract and handle properties
                val defaultColorStateList: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)

                val backgroundColorStateList = ViewStyler.createColorStateList(style, "backgroundColor", *states.copyOf(4)) ?: defaultColorStateList
                val borderColorStateList = ViewStyler.createColorStateList(style, "borderColor", *states.copyOf(4)) ?: defaultColorStateList

                val cornerRadiusDp = (style.getNumber("cornerRadius") ?: 0f).toFloat()
                val borderWidthDp = (style.getNumber("borderWidth") ?: 0f).toFloat()

                // Without border and radius a plain background tinted with the background colors is enough.
                if (borderColorStateList == defaultColorStateList && cornerRadiusDp == 0f && borderWidthDp == 0f) {

                    // With no backgroundColor, the tint list here is the transparent fallback.
                    h.setBackgroundColor(Color.WHITE) // Ensure the actual background property is set to white
                    h.backgroundTintList = backgroundColorStateList // Apply the dynamic tint

                } else {
                    // If any complex styling is present, create a GradientDrawable
                    val cornerRadiusPx = ViewStyler.dpToPx(cornerRadiusDp)
                    // This path runs once borderColor, a radius or a width is set; for example,
                    // borderColor with width 0 and radius 0 gives a square fill with no stroke.
                    val borderWidthPx = ViewStyler.dpToPx(borderWidthDp)

                    val gd = GradientDrawable()

                    // Set background color
                    gd.setColor(backgroundColorStateList)

                    // Set corner radius
                    gd.cornerRadius = cornerRadiusPx

                    // Set border
                    if (borderWidthPx > 0 && borderColorStateList != defaultColorStateList) {
                        // A stroke needs both a positive width and a borderColor; the pixel width
                        // is truncated to Int.
                        gd.setStroke(borderWidthPx.toInt(), borderColorStateList)
                    }

                    h.background = gd
                 }
            }
        }
    }
}
