package app.contacts3

import android.view.View
import android.widget.AdapterView
import app.events.CountrySelectedEvent
import com.priveno.android.ui.contacts.newContact.NewContactFragment
import com.evvalor.countrycodepicker.CountryPicker

class CountryItemClickListener(val picker: CountryPicker) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val searchListener = picker.I0

        if (searchListener != null) {
            // A click whose position falls outside the picker's list is ignored.
            if (position >= 0 && picker.H0.size > position) {
                val country = picker.H0[position]

                // This cast throws if the search listener belongs to any other fragment type.
                val fragment =
                    searchListener.fragment as NewContactFragment

                // A null entry at this position throws here instead of sending an empty selection.
                fragment.viewModel.handleEvent(
                    CountrySelectedEvent(
                        country!!
                    )
                )

                // Close the picker dialog once a country is chosen
                picker.g0(
                    false, false
                )
            }
        }
    }
}
