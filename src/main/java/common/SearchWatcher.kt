/*
 * Filters the country picker's list as the search text changes. After each edit, the picker's
 * filtered list is rebuilt from its full country list, and its adapter is told to redraw.
 */
package common

import android.text.Editable
import android.text.TextWatcher
import com.evvalor.countrycodepicker.Country
import com.evvalor.countrycodepicker.CountryPicker

/** The country picker's search field: the list keeps the countries whose name holds the text. */
class SearchWatcher(private val picker: CountryPicker, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    @Suppress("UNCHECKED_CAST")
    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString().orEmpty()
        // When the filtered list is null or is not a MutableList, the edit changes nothing.
        val filtered = picker.filteredCountries as? MutableList<Any?> ?: return
        filtered.clear()
        // An empty query matches every name, so clearing the field restores the whole list. A
        // country with a null name matches only then, because its name becomes the empty string.
        picker.countries?.forEach { country ->
            if ((country as Country).countryName.orEmpty().contains(query, ignoreCase = true)) filtered.add(country)
        }
        picker.adapter?.notifyDataSetChanged()
    }
}
