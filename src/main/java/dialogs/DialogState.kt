/*
 * Models a dialog as an object with a composable Show, so a screen can keep the current one and
 * render it. Field is only another name for Show. CountryPickerDialog lists every country from
 * CountryList in a scrolling column and reports a tap through its callback. ErrorDialog shows a
 * string-resource title, an optional message and an OK button, and every way of closing it goes
 * through its onDismiss.
 */
package dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evvalor.countrycodepicker.Country
import com.evvalor.countrycodepicker.CountryList
import com.priveno.android.R

/** A dialog that a Compose screen shows while it is set; each closes through its own callback. */
abstract class DialogState {
    @Composable
    abstract fun Show()
}

/**
 * Forwards straight to Show, so calling Field or Show has the same effect.
 */
@Composable
fun DialogState.Field() = Show()

/** The list of countries; a tap hands the country to [onSelected]. */
class CountryPickerDialog(private val onSelected: (Country) -> Unit) : DialogState() {
    @Composable
    override fun Show() {
        val context = LocalContext.current
        // remember keeps the loaded list across recompositions, so CountryList is read once each
        // time the dialog enters composition.
        val countries = remember { CountryList.getAllCountries(context) }
        // onDismissRequest does nothing and the confirm slot is empty. Back and outside taps
        // therefore do not close the picker; only a country tap reaches the caller.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            title = { Text(stringResource(R.string.choose_your_country)) },
            text = {
                LazyColumn(Modifier.heightIn(max = 400.dp)) {
                    // Each row shows the country name and dial code, for example "Name (+00)". A
                    // tap anywhere across the full-width row selects it.
                    items(countries) { country ->
                        Text(
                            text = "${country.countryName} (${country.dialCode})",
                            modifier = Modifier.fillMaxWidth().clickable { onSelected(country) }.padding(vertical = 12.dp)
                        )
                    }
                }
            }
        )
    }
}

/** An error with a title and a message; by default the general error title alone. */
class ErrorDialog(
    private val title: Int = R.string.dialog_error_title,
    private val message: String? = null,
    private val onDismiss: () -> Unit
) : DialogState() {
    @Composable
    override fun Show() {
        // Back, an outside tap and OK all call the same onDismiss. A null message leaves out the
        // text slot, so the default shows only the error title.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } },
            title = { Text(stringResource(title)) },
            text = message?.let { { Text(it) } }
        )
    }
}
