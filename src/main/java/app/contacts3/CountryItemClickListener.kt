package app.contacts3

import android.view.View
import android.widget.AdapterView
import com.evvalor.countrycodepicker.CountryPicker

class CountryItemClickListener(val picker: CountryPicker) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val searchListener = picker.searchListener

        if (searchListener != null) {
            // A click whose position falls outside the picker's list is ignored.
            if (position >= 0 && picker.filteredCountries.size > position) {
                val country = picker.filteredCountries[position]

                // The picker's owner receives the chosen country.
                searchListener.invoke(country!!)

                // Close the picker dialog once a country is chosen
                picker.dismiss()
            }
        }
    }
}
