/*
 * Keeps one application-wide style sheet parsed from JSON, along with the set of handlers that map
 * style attributes onto view types. On construction it registers the built-in handlers. If a
 * context is given, it also reparses the JSON last saved under the ".styler" preferences, so
 * styles exist before any fresh load. loadStyle reads the bundled raw resource off the main
 * thread, saves it to the same preference key and reparses it, and only then runs the caller's
 * callback on the main thread. Callers read styles by name through getStyle, which returns null
 * until some parse has run.
 */
package com.pelreno

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton
import com.pelreno.view.StyledToggleButton
import com.priveno.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import style.RawResourceReader
import style.ViewStyleParser
import app.style.Style
import stylemodel.ParsedStyles as StyleSheet
import app.style.StyleAttributeHandler
import app.style.ToggleButtonTintHandler
import app.ui.style.ViewStyleApplier
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout

class Styler(context: Context?) {
    /**
     * Null until the first parseStyle call; afterwards never null, because a parse failure stores
     * an empty sheet instead of leaving it unset.
     */
    var styleSheet: StyleSheet? = null

    /**
     * A HashSet, so a handler equal by its equals to one already present is not added again, and
     * iteration order does not follow the order of registration.
     */
    val viewStyleRules = HashSet<StyleAttributeHandler>()

    companion object {
        // Set only by getInstance; the constructor does not assign it, so a Styler built directly
        // stays separate from the shared one.
        var instance: Styler? = null

        /** The one Styler, made on first use like the other callers do. */
        fun getInstance(context: Context?): Styler {
            if (instance == null) {
                instance = Styler(context)
            }
            return instance!!
        }
    }

    fun addRule(rule: StyleAttributeHandler) {
        viewStyleRules.add(rule)
    }

    init {
        viewStyleRules.add(ViewStyleApplier(TextView::class.java, arrayOf("textColor"), 12))
        viewStyleRules.add(ViewStyleApplier(TextView::class.java, arrayOf("titleText"), 14))
        viewStyleRules.add(ViewStyleApplier(TextView::class.java, arrayOf("fontName"), 10))
        viewStyleRules.add(ViewStyleApplier(TextView::class.java, arrayOf("fontSize"), 11))
        viewStyleRules.add(ViewStyleApplier(View::class.java, arrayOf("alpha"), 15))
        viewStyleRules.add(ViewStyleApplier(View::class.java, arrayOf("backgroundColor", "borderColor", "cornerRadius", "borderWidth"), 16))
        viewStyleRules.add(ViewStyleApplier(ImageButton::class.java, arrayOf("backgroundColor", "tintColor"), 3))
        viewStyleRules.add(ViewStyleApplier(MaterialButton::class.java, arrayOf("backgroundColor", "borderColor", "cornerRadius", "borderWidth"), 5))
        viewStyleRules.add(ViewStyleApplier(TextView::class.java, arrayOf("tintColor"), 13))
        viewStyleRules.add(ViewStyleApplier(CardView::class.java, arrayOf("backgroundColor", "cornerRadius"), 1))
        viewStyleRules.add(ViewStyleApplier(ImageView::class.java, arrayOf("tintColor"), 4))
        viewStyleRules.add(ViewStyleApplier(EditText::class.java, arrayOf("hintColor", "placeholderColor"), 2))
        viewStyleRules.add(ViewStyleApplier(TabLayout::class.java, arrayOf("textColor", "alpha"), 9))
        viewStyleRules.add(ToggleButtonTintHandler(StyledToggleButton::class.java, arrayOf("tintColor", "backgroundColor")))
        viewStyleRules.add(ViewStyleApplier(Slider::class.java, arrayOf("trackColor", "trackColorActive", "trackColorInactive"), 8))
        viewStyleRules.add(ViewStyleApplier(Slider::class.java, arrayOf("tickColor", "tickColorActive", "tickColorInactive"), 7))
        viewStyleRules.add(ViewStyleApplier(Slider::class.java, arrayOf("thumbColor", "haloColor"), 6))

        // Restores the JSON saved by the last loadStyleFromResources; with a null context or no
        // saved value nothing is parsed and styleSheet stays null.
        val storedStyle = context
            ?.getSharedPreferences(".styler", Context.MODE_PRIVATE)
            ?.getString("style", null)
        storedStyle?.let { parseStyle(it) }
    }

    fun loadStyle(application: Application?, splashSetupLauncher: () -> Any?) {
        // Reading and parsing run on a background dispatcher; the callback is switched to the main
        // thread and runs after the load whether or not the JSON parsed.
        CoroutineScope(Dispatchers.Default).launch {
            loadStyleFromResources(application, R.raw.app_style)
            withContext(Dispatchers.Main) {
                splashSetupLauncher.invoke()
            }
        }
    }

    suspend fun loadStyleFromResources(application: Application?, styleResId: Int) {
        // RawResourceReader is invoked as the blocking block, and runInterruptible lets
        // cancellation of the launching coroutine interrupt the read.
        val styleJson: String? = kotlinx.coroutines.runInterruptible(block = RawResourceReader(application, styleResId))
        // The raw JSON is saved before parsing, so the next Styler constructed with a context
        // restores it in init even if this parse fails.
        application?.let { app ->
            app.getSharedPreferences(".styler", Context.MODE_PRIVATE)?.let { prefs ->
                prefs.edit().apply {
                    putString("style", styleJson)
                    apply()
                }
            }
        }
        // A null read is passed on as an empty string so parseStyle still runs and replaces any
        // sheet restored in init.
        parseStyle(styleJson ?: "")
    }

    fun parseStyle(styleJson: String) {
        // Any exception, whether from malformed JSON or from the parser, yields an empty sheet
        // rather than keeping the previous one.
        styleSheet = try {
            val jsonRoot = JSONObject(styleJson)
            ViewStyleParser.parseStyles(jsonRoot)
        } catch (e: Exception) {
            StyleSheet(HashMap(), emptyMap())
        }
    }

    fun getStyle(styleName: String): Style? {
        // Returns null when nothing has been parsed yet or the name is absent; otherwise the
        // stored style is resolved before it is returned.
        val style = styleSheet?.styles?.get(styleName)
        return style?.resolve()
    }
}
