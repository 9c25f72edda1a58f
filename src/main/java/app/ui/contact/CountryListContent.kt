/*
 * Emits one layout node holding a search text field followed by a lazy list of countries. The
 * field shows the query's value as a String, takes its colors from the three Long fields, and gets
 * a CommentClickHandler built over the query state as its change callback. The list content is a
 * ViewStateReducer over countries and onCountryClick, and both children get the same
 * o_2.b(Modifier, 1f) modifier. CountryPickerContent passes its surface color as contentColor and
 * onSurface as containerColor.
 */
package app.ui.contact

import androidx.compose.ui.Modifier
import actions.ViewStateReducer
import app.dispatch2.CommentClickHandler
import com.evvalor.countrycodepicker.Country

class CountryListContent(
    val contentColor: Long,
    val containerColor: Long,
    val selectedColor: Long,
    val countries: List<Country>,
    val onCountryClick: ViewStateReducer,
    val query: R.J_2,
) : (androidx.compose.runtime.d_2, Int) -> Unit {

    override operator fun invoke(composer: androidx.compose.runtime.d_2, changed: Int) {
        // The body runs only when K returns true. The test (changed and 3) != 2 is false for
        // changed = 2 and true for changed = 3.
        if (composer.K(changed and 1, (changed and 3) != 2)) {
            val measurePolicy = A.j_2.a(androidx.compose.foundation.layout.a_2.c, c0.c_2.C, composer, 0)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val materialized = androidx.compose.ui.b_2.c(composer, Modifier)
            val factory = androidx.compose.ui.node.d_2.b
            // From W() to p(true) the steps follow the same node order as the other contents here.
            // O picks l(factory) or g0(), then the d_2 setters get the measure policy, the local
            // map, the key hash and the modifier, in that order.
            composer.W()

            if (composer.O) {
                composer.l(factory)
            } else {
                composer.g0()
            }

            R.b_2.n(androidx.compose.ui.node.d_2.e, composer, measurePolicy)
            R.b_2.n(androidx.compose.ui.node.d_2.d, composer, localMap)
            val setCompositeKeyHash = androidx.compose.ui.node.d_2.f

            if (composer.O || composer.H() != compositeKeyHash) {
                fd.a_2.C(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }

            R.b_2.n(androidx.compose.ui.node.d_2.c, composer, materialized)

            val fieldModifier = androidx.compose.foundation.layout.o_2.b(Modifier, 1f)
            val queryState: R.j0_2 = query
            val value = queryState.value as String
            val textFieldDefaults = androidx.compose.material3.u_2.a
            val textFieldColors = androidx.compose.material3.u_2.c(
                0L, 0L, 0L, contentColor, contentColor, 0L, containerColor, null, containerColor, containerColor,
                0L, selectedColor, selectedColor, 0L, 0L, 0L, composer, 2147378895
            )
            var onValueChange = composer.H()
            val empty = R.g_2.a

            // The handler is built once, on the run where H() returns the marker, and reused after
            // that. It holds queryState itself rather than its current text, so it needs no
            // rebuild as the text changes.
            if (onValueChange == empty) {
                onValueChange = CommentClickHandler(queryState, 10)
                composer.d0(onValueChange)
            }

            androidx.compose.material3.v_2.b(
                value,
                onValueChange as (Any?) -> Unit,
                fieldModifier,
                false,
                null,
                ContactComposables.searchFieldLabel,
                ContactComposables.searchFieldPlaceholder,
                null, null, null,
                true,
                0, 0,
                null,
                textFieldColors,
                composer,
                113246640
            )
            val listModifier = androidx.compose.foundation.layout.o_2.b(Modifier, 1f)
            val countries = this.countries
            val countriesChanged = composer.i(countries)
            val reducer = onCountryClick
            // Kotlin's or does not short-circuit, so g(reducer) still runs when countries already
            // reported a change.
            val invalid = countriesChanged or composer.g(reducer)
            var listContent = composer.H()

            if (invalid || listContent == empty) {
                listContent = ViewStateReducer(3, countries, reducer)
                composer.d0(listContent)
            }

            androidx.compose.foundation.lazy.a_2.a(
                6, 510, null, null,
                listContent as (Any?) -> Unit,
                null, null,
                composer,
                null,
                listModifier,
                null,
                false
            )
            composer.p(true)
        } else {
            composer.N()
        }
    }
}
