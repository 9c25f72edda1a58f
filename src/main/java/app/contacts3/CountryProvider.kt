package app.contacts3

import com.evvalor.countrycodepicker.Country

/**
 * Holds the app's country list for the phone-number screens. The component fills countries when
 * it builds the provider, so readers never see it unset.
 */
class CountryProvider {
    lateinit var countries: List<Country>
}
