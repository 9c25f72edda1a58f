/*
 * Renders the contact detail page from a ContactDetailState held in Compose State, reading
 * viewContent.value on each recomposition so any state change redraws it. A header sits above a
 * scrolling column of optional sections, and a loading overlay covers everything. User input flows
 * back to the view model only through small callback objects, each built with a fixed index that
 * selects its behaviour.
 */
package app.contact.detail

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.contact.sections.ContactDetailHint
import app.contact.sections.ContactInfoSection
import app.contact.sections.DeleteContactButton
import app.contact.sections.OptInSection
import app.contact.sections.SectionTitle
import app.contact.sections.SettingsList
import app.navigation.BackNavigation
import app.ui.ContactListScreenHeader
import app.ui.LoadingOverlay
import com.priveno.android.R
import com.priveno.android.ui.contactDetail.ContactDetailViewModel

@Composable
fun ContactDetailScreen(
    paddings: PaddingValues,
    onBack: (Any?) -> Any,
    viewModel: ContactDetailViewModel,
    scrollState: ScrollState,
    viewContent: State<ContactDetailState>,
    context: Context
) {
    Box(Modifier) {
        Column(Modifier.padding(paddings)) {
            // The header's spinner follows isEditing; the back callback and the action are
            // remembered, so recomposition keeps the same instances.
            ContactListScreenHeader(
                title = stringResource(id = R.string.contact_detail_title),
                onBack = remember(onBack) { BackNavigation(onBack, 16) },
                showLoading = viewContent.value.isEditing,
                actionText = stringResource(id = R.string.done),
                action = remember(viewModel) { ContactDetailScreenAction(viewModel, 5) }
            )
            // Padding is applied after verticalScroll, so the 16dp inset scrolls with the content
            // rather than framing it.
            Column(
                Modifier.verticalScroll(scrollState).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                if (viewContent.value.info.show) {
                    // Handler indexes 1, 2 and 0 map to last name, email and first name, so this
                    // argument order must match ContactInfoSection's parameters.
                    ContactInfoSection(
                        viewContent.value.info,
                        remember(viewModel) { ContactDetailEventHandler(viewModel, 1) },
                        remember(viewModel) { ContactDetailEventHandler(viewModel, 2) },
                        remember(viewModel) { ContactDetailEventHandler(viewModel, 0) },
                        remember(viewModel) { ContactDetailScreenAction(viewModel, 0) },
                        remember(viewModel) { ContactDetailScreenAction(viewModel, 1) },
                        remember(viewModel) { ContactDetailScreenAction(viewModel, 2) }
                    )
                }
                // one titled section per non-empty settings group
                for ((titleRes, settings) in viewContent.value.groups) {
                    // Empty groups are skipped entirely, so a title never appears without settings
                    // under it.
                    if (settings.isNotEmpty()) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            SectionTitle(stringResource(id = titleRes))
                            // Index 1 selects the callback's setting-toggle branch, so every item
                            // tapped here becomes a ToggleSetting event; the callback is rebuilt
                            // whenever the context changes.
                            SettingsList(
                                settings,
                                remember(viewModel, context) { CallPermissionCallback(viewModel, context, 1) }
                            )
                        }
                    }
                }
                if (viewContent.value.optIn.allow) {
                    OptInSection(
                        viewContent.value.optIn.optIn,
                        remember(viewModel) { ContactDetailScreenAction(viewModel, 3) }
                    )
                }
                if (viewContent.value.showStatus) {
                    ContactDetailHint()
                }
                // The 32dp spacer adds to the column's 16dp spacing to set the delete button
                // further apart from the sections above.
                if (viewContent.value.delete.show) {
                    Spacer(Modifier.height(32.dp))
                    DeleteContactButton(
                        viewContent.value.delete.allowDelete,
                        remember(viewModel) { ContactDetailScreenAction(viewModel, 4) }
                    )
                }
            }
        }
        // Drawn last inside the Box, so it covers the header and content while isLoading is true.
        LoadingOverlay(Modifier.fillMaxSize(), viewContent.value.isLoading)
    }
}
