/*
 * Composable pieces of the contact-detail screen: an info block that switches between read-only
 * text and text fields, a switch list for the contact's settings, the opt-in status with a
 * reminder button, a hint, a section title and a delete button. None keeps state of its own; each
 * draws from the values passed in and reports taps and edits through callbacks, so the caller owns
 * the state and must feed changes back before they show.
 */
package app.contact.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.contact.detail.ContactDetailInfo
import app.theme.AppColors
import com.priveno.android.R
import com.priveno.android.model.contact.OptInStatus
import com.priveno.android.ui.contactDetail.EditableField
import settings.CallNumberSetting
import settings.PushNotificationSetting
import settings.SettingItem
import settings.TextMessageSetting

/**
 * The contact's status, name and e-mail. While [ContactDetailInfo.showStatus] the editable fields
 * are text fields that report to [onFirstName], [onLastName] and [onEmail]; [onCall], [onEdit] and
 * [onDone] are the call, edit and done buttons.
 */
@Composable
fun ContactInfoSection(
    info: ContactDetailInfo,
    onLastName: (Any?) -> Any,
    onEmail: (Any?) -> Any,
    onFirstName: (Any?) -> Any,
    onCall: () -> Unit,
    onEdit: () -> Unit,
    onDone: () -> Unit,
) {
    Column {
        Text(stringResource(info.status.labelRes), color = AppColors.textPrimary)
        if (info.showStatus) {
            // A field is editable only when listed in editableFields; the others still show, but
            // disabled.
            InfoField(info.firstName, R.string.personal_info_first_name, EditableField.FirstName in info.editableFields, onFirstName)
            InfoField(info.lastName, R.string.personal_info_last_name, EditableField.LastName in info.editableFields, onLastName)
            InfoField(info.email, R.string.personal_info_email, EditableField.Email in info.editableFields, onEmail)
            Button(onClick = onDone) { Text(stringResource(R.string.done)) }
        } else {
            // trim drops the joining space when a name part is empty; e.g. first "Ann" and last ""
            // shows "Ann".
            Text("${info.firstName} ${info.lastName}".trim(), color = AppColors.textPrimary)
            if (info.email.isNotEmpty()) Text(info.email, color = AppColors.textPrimary)
            Row {
                Button(onClick = onCall) { Text(stringResource(R.string.choose_contact_call)) }
                // The edit button appears only when at least one field may be edited.
                if (info.editableFields.isNotEmpty()) {
                    TextButton(onClick = onEdit) { Text(stringResource(R.string.edit)) }
                }
            }
        }
    }
}

/**
 * An outlined text field filling the width; the label is a string resource id.
 */
@Composable
private fun InfoField(value: String, label: Int, enabled: Boolean, onChange: (Any?) -> Any) {
    OutlinedTextField(
        value = value,
        onValueChange = { onChange(it) },
        label = { Text(stringResource(label)) },
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * A section heading in the primary text color.
 */
@Composable
fun SectionTitle(text: String) {
    Text(text, color = AppColors.textPrimary)
}

/**
 * One switch per setting; a tap hands the setting to [onChanged]. A setting the plan does not
 * offer is shown off and disabled.
 */
@Composable
fun SettingsList(settings: List<SettingItem>, onChanged: (Any?) -> Any) {
    Column {
        for (item in settings) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the texts all width the switch leaves free, so each switch sits
                // at the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(stringResource(item.nameRes), color = AppColors.textPrimary)
                    Text(stringResource(item.descRes), color = AppColors.textPrimary)
                    // The status line depends on the type: a call-number setting shows it while
                    // on, a push setting while off, a text-message setting or any other type
                    // never.
                    when (item) {
                        is CallNumberSetting -> if (item.enabled) Text(stringResource(item.statusRes), color = AppColors.textPrimary)
                        is PushNotificationSetting -> if (!item.enabled) Text(stringResource(item.statusRes), color = AppColors.textPrimary)
                        is TextMessageSetting -> Unit
                        else -> Unit
                    }
                }
                // The new Boolean is ignored and the whole item is passed on, so the caller
                // decides the new value; isAvailable false disables the switch.
                Switch(
                    checked = item.enabled,
                    onCheckedChange = { onChanged(item) },
                    enabled = item.isAvailable,
                )
            }
        }
    }
}

/** The text-message opt-in status of the contact; [onRemind] sends the opt-in reminder. */
@Composable
fun OptInSection(optIn: OptInStatus, onRemind: () -> Unit) {
    Column {
        Text(stringResource(optIn.descriptionRes), color = AppColors.textPrimary)
        // The reminder button shows only while the opt-in is pending.
        if (optIn.pending) {
            TextButton(onClick = onRemind) { Text(stringResource(R.string.contact_setting_text)) }
        }
    }
}

/** Tells that the name and e-mail are being edited. */
@Composable
fun ContactDetailHint() {
    Text(stringResource(R.string.contact_detail_first_name_required), color = AppColors.textPrimary)
}

/**
 * A full-width delete button; with enabled false it is greyed out and taps are ignored.
 */
@Composable
fun DeleteContactButton(enabled: Boolean, onDelete: () -> Unit) {
    Button(onClick = onDelete, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.delete_contact_title))
    }
}
