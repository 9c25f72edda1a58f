/*
 * Applies named styles from a shared Styler to Android views as their layout attributes are read.
 * applyStyle gets the base and state style names from the view's attributes and merges each state
 * style into the base style under a prefixed key. applyPropertyHandlers then runs, for each
 * attribute key, the rule registered for the most specific class in the view's class chain.
 * Helpers build ColorStateLists from prefixed color keys and convert dp to pixels, and ViewStyler
 * exposes them as static methods for Java callers.
 */
package app.styler.view

import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.style.Style
import com.priveno.android.R.styleable
import com.pelreno.Styler
import com.pelreno.extensions.StyledLinkApplier
import kotlin.text.isBlank
import kotlin.text.startsWith

internal fun View.applyStyle(attrs: AttributeSet?) {
    val context = this.context
    // The Styler instance is created lazily from the context of whichever view is styled first,
    // and later views reuse it.
    if (Styler.instance == null) Styler.instance = Styler(context)
    val styler = Styler.instance!!

    val typedArray = this.context.theme.obtainStyledAttributes(attrs, styleable.View, 0, 0)

    try {
        // A missing or blank base style name skips only the base and state styles, not the link
        // styling below; the finally block still recycles the array.
        val styleName = normalizeStyleName(typedArray.getString(styleable.View_styleName))
        val disabledStyleName =
            normalizeStyleName(typedArray.getString(styleable.View_styleName_disabled))
        val selectedStyleName =
            normalizeStyleName(typedArray.getString(styleable.View_styleName_selected))
        val checkedStyleName =
            normalizeStyleName(typedArray.getString(styleable.View_styleName_checked))
        // Each key is a prefix added to the state style's attribute names, so a disabled style's
        // "textColor" is stored in the base style as "disabled$textColor".
        val propertyPrefixStyles = buildMap {
            disabledStyleName?.let { put("disabled$", it) }
            selectedStyleName?.let { put("selected$", it) }
            checkedStyleName?.let { put("checked$", it) }
        }
        if (styleName != null) applyStyleWithPrefixes(
            styler,
            styleName,
            propertyPrefixStyles,
        )
    } finally {
        typedArray.recycle()
    }

    if (this is TextView && attrs != null) {
        // A new typed array is obtained here because the first one was already recycled in the
        // finally block above.
        val linkTypedArray = this.context.theme.obtainStyledAttributes(attrs, styleable.View, 0, 0)
        try {
            val linksStyleName =
                normalizeStyleName(linkTypedArray.getString(styleable.View_styleName_link))
            val htmlText = linkTypedArray.getText(styleable.View_htmlText)
            StyledLinkApplier.applyStyledLinks(
                this,
                styler,
                linksStyleName,
                htmlText,
            )
        } finally {
            linkTypedArray.recycle()
        }
    }
}

fun View.applyStyleWithPrefixes(styler: Styler, styleName: String, propertyPrefixStyles: Map<String, String>) {
    // If the base style is not found, nothing is applied, even when state styles exist.
    val baseStyle = styler.getStyle(styleName) ?: return

    propertyPrefixStyles.forEach { (prefix, styleName) ->
        val style = styler.getStyle(styleName) ?: return@forEach

        // A prefixed key that already exists in the base attributes is overwritten by the state
        // style's value.
        baseStyle.attributes.putAll(style.allAttributes.map { (k, v) -> prefix + k to v })
        // The cache is cleared so allAttributes picks up the merged prefixed keys.
        baseStyle.cachedAttributes = null
    }

    applyPropertyHandlers(styler, baseStyle)
}

fun View.applyPropertyHandlers(styler: Styler, style: Style) {
    val appliedHandlers = mutableListOf<String>()

    for ((propertyKey) in style.allAttributes) {
        // One handler can cover several attribute names, so after it runs its other keys are
        // skipped and it is applied only once per view.
        if (propertyKey in appliedHandlers)
            continue

        val viewClasses = mutableListOf<Class<*>>().apply {
            // the view's own class followed by all of its superclasses
            var viewClass: Class<*>? = this@applyPropertyHandlers::class.java
            while (viewClass != null) {
                add(viewClass)
                viewClass = viewClass.superclass
            }
        }

        val viewSpecificHandlers = styler.viewStyleRules
            .filter { viewClasses.contains(it.viewClass) && propertyKey in it.attributeNames }
            .run { toList() }

        // with several candidates, the handler registered for the most specific class wins
        val handler = if (viewSpecificHandlers.isNotEmpty()) {
            if (viewSpecificHandlers.count() == 1) {
                viewSpecificHandlers[0]
            } else {
                // The class list runs from the view's class up to Object. For a Button with rules
                // on both TextView and View, the first class that has a rule is TextView, so the
                // TextView rule is chosen.
                viewClasses.firstNotNullOfOrNull { viewClass -> viewSpecificHandlers.find { it.viewClass == viewClass } }
            }
        } else {
            null
        }

        handler?.apply {
            appliedHandlers.addAll(attributeNames)
            apply(this@applyPropertyHandlers, styler, style)
        }
    }
}

internal fun Style.createColorStateList(propertyKey: String, vararg propertyPrefixes: String): ColorStateList? {
    val states = mutableListOf<IntArray>()
    val colors = mutableListOf<Int>()

    for (propertyPrefix in propertyPrefixes) {
        val color = getColor(propertyPrefix + propertyKey) ?: continue
        // Any prefix not listed here maps to the plain enabled state.
        val state = when (propertyPrefix) {
            "disabled$" -> -android.R.attr.state_enabled
            "checked$" -> android.R.attr.state_checked
            "selected$" -> android.R.attr.state_selected
            else -> android.R.attr.state_enabled
        }
        states.add(intArrayOf(state))
        colors.add(color)
    }

    // Each color entry is added together with its state entry, so both lists always have the same
    // length. For example, disabled and plain colors give the states [-enabled] and [enabled],
    // matched in prefix order.
    val colorList = if (colors.count() > 1 && colors.count() == states.count()) {
        ColorStateList(states.toTypedArray(), colors.toIntArray())
    } else if (colors.count() == 1) {
        // With a single color, valueOf applies it in every state, and the state it came from is
        // dropped. With no colors the result is null.
        ColorStateList.valueOf(colors.first())
    } else null

    return colorList
}

/**
 * The conversion uses the system display metrics, not those of a particular context.
 */
fun Float.dpToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics,
    )
}

/**
 * For example, "Title" becomes ".Title", ".Title" stays the same, and a null or blank name becomes
 * null.
 */
internal fun normalizeStyleName(styleName: String?): String? {
    if (styleName == null || styleName.isBlank()) return null
    if (!styleName.startsWith(".")) return ".$styleName"
    return styleName
}

/**
 * The styler's entry points for views and handlers.
 */
object ViewStyler {
    @JvmStatic
    fun applyStyle(view: View, attrs: AttributeSet?) = view.applyStyle(attrs)

    @JvmStatic
    fun applyPropertyHandlers(view: View, styler: Styler, style: Style) = view.applyPropertyHandlers(styler, style)

    /**
     * Null prefixes are removed before the call is passed on, so Java callers may pass nulls.
     */
    @JvmStatic
    fun createColorStateList(style: Style, propertyKey: String, vararg propertyPrefixes: String?): ColorStateList? =
        style.createColorStateList(propertyKey, *propertyPrefixes.filterNotNull().toTypedArray())

    @JvmStatic
    fun dpToPx(value: Float): Float = value.dpToPx()
}
