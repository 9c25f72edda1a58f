/*
 * Reloads contacts whenever the observed lifecycle reaches ON_RESUME and ignores every other
 * event.
 */
package com.priveno.android.ui.home.contactsTab

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleResumeHandler(
    val scope: CoroutineScope,
    val viewModel: ContactsTabViewModel
) : (LifecycleOwner, Lifecycle.Event) -> Unit {

    override fun invoke(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Each resume launches a separate load on the scope, so the callback returns at once
            // and back-to-back resumes can overlap.
            scope.launch { viewModel.loadContacts() }
        }
    }
}
