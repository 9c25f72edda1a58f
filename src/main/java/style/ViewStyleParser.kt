/*
 * Turns a style JSON object into variables and named styles. Top-level entries whose value is not
 * an object become variables, and every other key is a style. A style is built from its object
 * only once all the styles it references exist, so repeated passes over the style keys resolve
 * references in dependency order. Each built Style keeps its filtered properties and an optional
 * parent.
 */
package style

import stylemodel.ParsedStyles
import app.style.Style
import android.util.Log
import org.json.JSONObject

abstract class ViewStyleParser {

    companion object {
        fun parseStyles(json: JSONObject): ParsedStyles {
            val variables = json.keys().asSequence().toMutableList()
                .filter { json.get(it) !is JSONObject }
                .mapNotNull { key ->
                    json.get(key)?.let { key to it }
                }
                .toMap(HashMap())

            val styles = HashMap<String, Style>()
            val styleKeys = json.keys().asSequence().toMutableList()
            styleKeys.removeAll(variables.keys)

            // Styles may reference other styles, so they are resolved over several passes.
            var maxRetries = 100
            // Stops when every style key is built or after 100 passes. Styles in a reference
            // cycle, such as .a pointing to .b and .b pointing to .a, never become ready and are
            // left out of the result.
            while (styles.size < styleKeys.size && maxRetries > 0) {
                for (name in styleKeys) {
                    val obj = json.get(name) as? JSONObject
                    if (obj == null) {
                        Log.d("ViewStyleParser", "Value at key $name is not a JSON object. Skipping...")
                        continue
                    }

                    val refs = obj.keys().asSequence().mapNotNull { obj.get(it) as? String }
                    val referencedStyles = refs.filter { it.startsWith(".") }.toList()

                    // Wait until every referenced style has been parsed.
                    val can = referencedStyles.isEmpty() || referencedStyles.none { ref -> ref !in styles }
                    if (!can) continue

                    val superName = if (obj.isNull("_superclass")) null else obj.getString("_superclass")
                    // The parent comes only from styles already built in this or an earlier pass;
                    // otherwise it is null.
                    val parent = superName?.let { styles[it] }

                    val properties = obj.keys().asSequence()
                        .filter { !obj.isNull(it) }
                        .mapNotNull { key ->
                            var value: Any? = obj.get(key)
                            if (key == "_superclass") return@mapNotNull null
                            value = when {
                                // A "$" string is looked up in variables by the whole string, and
                                // the property is dropped if no such variable exists. A "." string
                                // becomes the already-built Style.
                                value is String && value.startsWith("$") -> variables[value]
                                value is String && value.startsWith(".") -> styles[value]
                                else -> value
                            }

                            value?.let {
                                key to value
                            }
                        }
                        .toMap(hashMapOf())

                    styles[name] = Style(properties, parent)
                }
                --maxRetries
            }
            return ParsedStyles(variables, styles)
        }


        val stateSuffixes = arrayOf("disabled$", "selected$", "checked$", "")
    }
}
