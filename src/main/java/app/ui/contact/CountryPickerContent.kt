/*
 * Shows a country picker in one of two forms picked by kind. Form 0 loads the country list once,
 * keeps a query string in state, and filters the list by lowercased name whenever the query value
 * changes. It draws the result in a padded surface holding a CountryListContent, inside a
 * FillElement box whose click runs a BackgroundClickAction over onCountryClick. The same query
 * state and reducer are handed to CountryListContent, so its field and list work on what this code
 * filters. Form 1 only calls ContactComposables.AlertDialog with onCountryClick.
 */
package app.ui.contact

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.imePadding
import androidx.compose.ui.Modifier
import app.ui.modifier.ClickModifierElement
import actions.ViewStateReducer
import app.ui.theme.AppColors
import com.evvalor.countrycodepicker.Country
import java.util.Locale

class CountryPickerContent : (androidx.compose.runtime.d_2, Int) -> Unit {

    /**
     * The one-argument constructor sets 0 and the two-argument one sets 1. invoke treats any value
     * other than 0 like 1.
     */
    val kind: Int
    val onCountryClick: ViewStateReducer

    constructor(onCountryClick: ViewStateReducer) {
        kind = 0
        this.onCountryClick = onCountryClick
    }

    constructor(onCountryClick: ViewStateReducer, variant: Int) {
        kind = 1
        this.onCountryClick = onCountryClick
    }

    override operator fun invoke(composer: androidx.compose.runtime.d_2, changed: Int) {
        when (kind) {
            0 -> {
                if (composer.K(changed and 1, (changed and 3) != 2)) {
                    val context = composer.k(androidx.compose.ui.platform.f_2.b) as Context
                    // The country list comes from b_2.a(context) only on the run where H() returns
                    // the marker. Later runs reuse it.
                    var allCountries = composer.H()
                    val empty = R.g_2.a
                    if (allCountries == empty) {
                        allCountries = com.evvalor.countrycodepicker.b_2.a(context)
                        composer.d0(allCountries)
                    }
                    var countries: Iterable<*> = allCountries as List<*>
                    // The query state starts as an empty string and is created only once. Its
                    // value is the text CountryListContent shows in its field.
                    var queryState = composer.H()
                    if (queryState == empty) {
                        queryState = androidx.compose.runtime.e_2.j("")
                        composer.d0(queryState)
                    }
                    val query = queryState as R.J_2
                    val queryChanged = composer.g(query.value as String)
                    var filteredState = composer.H()
                    // Filtering reruns when g reports a new query value. For example, query "FR"
                    // and country "France" reach c0 as "fr" and "france". Both are lowercased with
                    // Locale.ROOT, so the device locale does not change the comparison.
                    if (queryChanged || filteredState == empty) {
                        // When l0 returns true for the query, countries stays the full list, and
                        // that list is stored unfiltered.
                        if (!Zd.k_2.l0(query.value as String)) {
                            // Match the lowercase country name against the lowercase query.
                            val matches = ArrayList<Any?>()
                            for (element in countries) {
                                val countryName = (element as Country).name
                                val locale = Locale.ROOT
                                val lowercaseName = countryName.lowercase(locale)
                                val lowercaseQuery = (query.value as String).lowercase(locale)
                                if (Zd.k_2.c0(lowercaseName, lowercaseQuery, false)) {
                                    matches.add(element)
                                }
                            }
                            countries = matches
                        }
                        composer.d0(countries)
                        filteredState = countries
                    }
                    val filteredCountries = filteredState as List<Country>
                    val surfaceColor = AppColors.surface
                    val onSurfaceColor = AppColors.onSurface
                    val primaryContainerColor = AppColors.primaryContainer
                    val fillElement: FillElement = androidx.compose.foundation.layout.o_2.c
                    val reducer = onCountryClick
                    val reducerChanged = composer.g(reducer)
                    var onBackgroundClick = composer.H()
                    // The background click action is rebuilt only when onCountryClick reports a
                    // change. Otherwise the ClickModifierElement keeps the same callback across
                    // runs.
                    if (reducerChanged || onBackgroundClick == empty) {
                        onBackgroundClick = BackgroundClickAction(reducer, 1)
                        composer.d0(onBackgroundClick)
                    }
                    val onClick = onBackgroundClick as () -> Unit
                    val clickElement = ClickModifierElement(onClick, 0)
                    val inspectorFlag = B0.g0_2.a
                    val boxModifier = androidx.compose.ui.b_2.a(fillElement, clickElement)
                    val measurePolicy = androidx.compose.foundation.layout.e_2.d(c0.c_2.a, false)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = androidx.compose.ui.b_2.c(composer, boxModifier)
                    val factory = androidx.compose.ui.node.d_2.b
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
                    // The surface gets padding, imePadding, the 10f value passed through F.e_2.a,
                    // and surfaceColor. Its content is a CountryListContent wrapped by Z.g_2.d,
                    // holding the filtered list and the same query state.
                    androidx.compose.material3.s_2.a(
                        androidx.compose.foundation.layout.b_2.l(
                            androidx.compose.foundation.layout.o_2.l(Modifier),
                            0f, 16f, 1
                        ).imePadding(),
                        F.e_2.a(10f),
                        surfaceColor,
                        0L,
                        O.a_2.a,
                        0f,
                        Z.g_2.d(
                            1799000235,
                            CountryListContent(
                                surfaceColor,
                                onSurfaceColor,
                                primaryContainerColor,
                                filteredCountries,
                                reducer,
                                query
                            ),
                            composer
                        ),
                        composer,
                        12583296,
                        104
                    )
                    composer.p(true)
                } else {
                    composer.N()
                }
            }
            else -> {
                // This form only forwards onCountryClick to AlertDialog, with R.b_2.p(1) as its
                // flags.
                ContactComposables.AlertDialog(onCountryClick, composer, R.b_2.p(1))
            }
        }
    }
}
