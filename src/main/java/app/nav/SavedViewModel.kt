/*
 * A ViewModel that only holds the SavedStateHandle it was constructed with.
 */
package app.nav

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SavedViewModel(val handle: SavedStateHandle) : ViewModel()
