/*
 * Draws the contact detail screen as one padded column: an optional status row, the contact item
 * when a contact is present, the name fields, a phone label with its formatted number, an email
 * field, and then either Save and Remove buttons or an Add button. All shown values come from the
 * ContactDetailInfo in state. Edits and button presses are handed to the six callbacks from the
 * constructor. Each child layout repeats the same node sequence on the composer, and every S call
 * is matched by a p(false) on every branch so that the groups stay balanced.
 */
package db

import A.A_2
import R.M
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.n_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.material3.x_2
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.styles.ButtonState
import com.priveno.android.ui.contactDetail.EditableField
import app.ui.contact.ContactComposables
import app.contact.detail.ContactDetailInfo
import format.PhoneLocalVisualTransformation
import input.InputLambdas
import app.theme.AppTypography
import java.util.Locale

/**
 * localFormatter must hold a PhoneLocalVisualTransformation in its value, or the cast in c throws
 * ClassCastException.
 */
class ContactDetailContent(
    @JvmField val state: ContactDetailInfo,
    @JvmField val onEmailChanged: Rd.c_2,
    @JvmField val onAddClick: Rd.a_2,
    @JvmField val onFirstNameChanged: Rd.c_2,
    @JvmField val onLastNameChanged: Rd.c_2,
    @JvmField val localFormatter: R.J_2,
    @JvmField val onSaveClick: Rd.a_2,
    @JvmField val onRemoveClick: Rd.a_2
) : Rd.f_2 {

    /**
     * scopeArg is ignored, and composerArg and changedArg are cast unchecked, so they must be a
     * d_2 and an Int; both paths return Cd.r_2.a.
     */
    override fun c(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as androidx.compose.runtime.d_2
        val intValue = changedArg as Int
        // Read once and reused: centerGuideline aligns the contact item, the phone block and the
        // Add button, while startGuideline aligns both status rows.
        val centerGuideline: c0.f_2 = c0.c_2.D
        val startGuideline: c0.g_2 = c0.c_2.B
        // Only bit 0 and bit 4 of changedArg matter: 16 masks to 16, which makes the second
        // argument false, while 17 masks to 17, which makes it true. When K returns false, the
        // whole body is replaced by one N call.
        if (composer.K(intValue and 1, (intValue and 0x11) != 16)) {
            val modifierInvoke = c0.j_2.b
            val modifierB = o_2.b(modifierInvoke, 1.0f)
            val padding = 16f
            val paddedModifier = androidx.compose.foundation.layout.b_2.j(modifierB, padding)
            val columnPolicy = A.j_2.a(androidx.compose.foundation.layout.a_2.g(padding), c0.c_2.C, composer, 6)
            // Node sequence used by every layout here: read P and m(), materialize the modifier,
            // call W, then l(constructor) when O is true or g0 otherwise, then set the measure
            // policy, locals, key hash and modifier in that order. A later p(true) ends the node.
            val columnHash = composer.P
            val columnLocals: M = composer.m()
            val columnModifier = androidx.compose.ui.b_2.c(composer, paddedModifier)
            val constructor = androidx.compose.ui.node.d_2.b
            composer.W()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.g0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.d_2.e
            R.b_2.n(setMeasurePolicy, composer, columnPolicy)
            val setLocals = androidx.compose.ui.node.d_2.d
            R.b_2.n(setLocals, composer, columnLocals)
            val setCompositeKeyHash = androidx.compose.ui.node.d_2.f
            // fd.a_2.C runs only when O is true or H() differs from the hash read before W.
            if (composer.O || composer.H() != columnHash) {
                fd.a_2.C(columnHash, composer, columnHash, setCompositeKeyHash)
            }
            val setModifier = androidx.compose.ui.node.d_2.c
            R.b_2.n(setModifier, composer, columnModifier)
            val info = state
            val showStatus = info.showStatus
            val contact: Contact? = info.contact
            val editableFields = info.editableFields
            val lastName = info.lastName
            val status: ContactStatus = info.status
            val isEditing = info.isEditing
            // showStatus wins: when it is true, showDefaultStatus is not read. When both are
            // false, an empty group keyed 916549015 is opened and closed.
            if (showStatus) {
                composer.S(919567826)
                val statusPolicy: n_2 = A_2.a(androidx.compose.foundation.layout.a_2.g(8f), startGuideline, composer, 54)
                val statusHash = composer.P
                val statusLocals: M = composer.m()
                val statusModifier = androidx.compose.ui.b_2.c(composer, modifierInvoke)
                composer.W()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.g0()
                }
                R.b_2.n(setMeasurePolicy, composer, statusPolicy)
                R.b_2.n(setLocals, composer, statusLocals)
                if (composer.O || composer.H() != statusHash) {
                    fd.a_2.C(statusHash, composer, statusHash, setCompositeKeyHash)
                }
                R.b_2.n(setModifier, composer, statusModifier)
                // Icon comes from status.iconRes and label from status.labelRes; p(true) then ends
                // the row node and p(false) its S group, in that order.
                androidx.compose.foundation.d_2.b(L5.f_2.L(status.iconRes, composer, 0), "Status Icon", null, null, null, 0.0f, null, composer, 48, 124)
                x_2.a(S8.a_2.H(status.labelRes, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTypography.displayHeavy20, composer, 0, 1572864, 65534)
                composer.p(true)
                composer.p(false)
            } else if (info.showDefaultStatus) {
                // Same row as above, but with fixed numeric arguments instead of the ones on
                // status, and an extra 4f passed through b_2.n.
                composer.S(920176511)
                val statusPadding = androidx.compose.foundation.layout.b_2.n(modifierInvoke, 0.0f, 4f, 0.0f, 0.0f, 13)
                val statusPolicy: n_2 = A_2.a(androidx.compose.foundation.layout.a_2.g(8f), startGuideline, composer, 54)
                val statusHash = composer.P
                val statusLocals: M = composer.m()
                val statusModifier = androidx.compose.ui.b_2.c(composer, statusPadding)
                composer.W()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.g0()
                }
                R.b_2.n(setMeasurePolicy, composer, statusPolicy)
                R.b_2.n(setLocals, composer, statusLocals)
                if (composer.O || composer.H() != statusHash) {
                    fd.a_2.C(statusHash, composer, statusHash, setCompositeKeyHash)
                }
                R.b_2.n(setModifier, composer, statusModifier)
                androidx.compose.foundation.d_2.b(L5.f_2.L(2131231429, composer, 6), "Status Icon", null, null, null, 0.0f, null, composer, 48, 124)
                x_2.a(S8.a_2.H(2132017165, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTypography.displayHeavy20, composer, 0, 1572864, 65534)
                composer.p(true)
                composer.p(false)
            } else {
                composer.S(916549015)
                composer.p(false)
            }
            // Both branches open a group here, closed by the shared p(false) after the if;
            // ContactItem is drawn only for a non-null contact.
            if (contact != null) {
                composer.S(1969368490)
                ContactComposables.ContactItem(o_2.g(modifierInvoke, 85f).g(HorizontalAlignElement(centerGuideline)), contact, AppTypography.displayDeep24, composer, 384)
            } else {
                composer.S(916549015)
            }
            composer.p(false)
            val topSpacing = 8f
            val namesModifier = androidx.compose.foundation.layout.b_2.n(modifierInvoke, 0.0f, topSpacing, 0.0f, 0.0f, 13)
            val namesArrangement: A.e_2 = androidx.compose.foundation.layout.a_2.g(4f)
            val topAlignment: c0.g_2 = c0.c_2.A
            val namesPolicy: n_2 = A_2.a(namesArrangement, topAlignment, composer, 6)
            val namesHash = composer.P
            val namesLocals: M = composer.m()
            val namesMaterialized = androidx.compose.ui.b_2.c(composer, namesModifier)
            composer.W()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.g0()
            }
            R.b_2.n(setMeasurePolicy, composer, namesPolicy)
            R.b_2.n(setLocals, composer, namesLocals)
            if (composer.O || composer.H() != namesHash) {
                fd.a_2.C(namesHash, composer, namesHash, setCompositeKeyHash)
            }
            R.b_2.n(setModifier, composer, namesMaterialized)
            // Not editing: one read-only field shows both names whatever editableFields holds.
            if (!isEditing) {
                composer.S(-2010098966)
                val fieldModifier = l3.a_2.B()
                // Names are joined with one space before Zd.k_2.F0: "Ana" and "Lee" give "Ana
                // Lee", and an empty lastName sends "Ana " in.
                val fullName = Zd.k_2.F0(info.firstName + " " + lastName).toString()
                val keyboardOptions = G.g_2(0, 126)
                val textStyle = AppTypography.bodyGlow18
                val labelStyle = AppTypography.bodyShade18
                // Read-only full name field keeps a remembered value-change callback
                var onValueChange = composer.H()
                // When H() returns R.g_2.a, InputLambdas(14) is created and stored with d0, so a
                // later pass that reads it back skips creation. The field gets enabled false and
                // imeAction 3.
                if (onValueChange == R.g_2.a) {
                    onValueChange = InputLambdas(14)
                    composer.d0(onValueChange)
                }
                ContactProfileComposables.EditableField(fieldModifier, fullName, 2132017262, onValueChange as Rd.c_2, false, 3, keyboardOptions, textStyle, labelStyle, composer, 114847104)
                composer.p(false)
            } else {
                // Editing: each name field appears only if its EditableField is listed. A missing
                // field still opens and closes a group keyed -2014921605.
                composer.S(-2009376046)
                val firstNameField = EditableField.FirstName
                if (editableFields.contains(firstNameField)) {
                    composer.S(-2009301646)
                    val fieldModifier = l3.a_2.B()
                    val firstName = info.firstName
                    // Both conditions already hold inside this branch, so enabled is true.
                    val enabled = isEditing && editableFields.contains(firstNameField)
                    // isEditing is true on this path, so imeAction is 6; the last name field
                    // passes 5.
                    val imeAction = if (!isEditing && Zd.k_2.l0(lastName)) 3 else 6
                    val keyboardOptions = G.g_2(0, 126)
                    val textStyle = AppTypography.bodyGlow18
                    val labelStyle = AppTypography.bodyShade18
                    ContactProfileComposables.EditableField(fieldModifier, firstName, 2132017262, onFirstNameChanged, enabled, imeAction, keyboardOptions, textStyle, labelStyle, composer, 114819456)
                } else {
                    composer.S(-2014921605)
                }
                composer.p(false)
                val lastNameField = EditableField.LastName
                if (editableFields.contains(lastNameField)) {
                    composer.S(-2008399267)
                    val fieldModifier = l3.a_2.B()
                    val lastNameValue = info.lastName
                    val enabled = isEditing && editableFields.contains(lastNameField)
                    val keyboardOptions = G.g_2(0, 126)
                    val textStyle = AppTypography.bodyHalo18
                    val labelStyle = AppTypography.bodyDim18
                    ContactProfileComposables.EditableField(fieldModifier, lastNameValue, 2132017286, onLastNameChanged, enabled, 5, keyboardOptions, textStyle, labelStyle, composer, 114819456)
                } else {
                    composer.S(-2014921605)
                }
                // The first p(false) closes the last-name group, and the second closes the editing
                // group keyed -2009376046.
                composer.p(false)
                composer.p(false)
            }
            composer.p(true)
            // Phone column: the label is shown in headingBright16, then the formatted number in
            // headingPure16.
            val phoneModifier = o_2.n(modifierInvoke).g(HorizontalAlignElement(centerGuideline))
            val phonePolicy: n_2 = A_2.a(androidx.compose.foundation.layout.a_2.g(topSpacing), topAlignment, composer, 6)
            val phoneHash = composer.P
            val phoneLocals: M = composer.m()
            val phoneMaterialized = androidx.compose.ui.b_2.c(composer, phoneModifier)
            composer.W()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.g0()
            }
            R.b_2.n(setMeasurePolicy, composer, phonePolicy)
            R.b_2.n(setLocals, composer, phoneLocals)
            if (composer.O || composer.H() != phoneHash) {
                fd.a_2.C(phoneHash, composer, phoneHash, setCompositeKeyHash)
            }
            R.b_2.n(setModifier, composer, phoneMaterialized)
            x_2.a(info.phoneLabel, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTypography.headingBright16, composer, 0, 1572864, 65534)
            val formatter = localFormatter.value as PhoneLocalVisualTransformation
            val phoneNumber = info.phoneNumber
            // The text shown is .a.b of formatter.c applied to J0.f_2(phoneNumber); the raw
            // phoneNumber string is never passed to x_2.a.
            x_2.a(formatter.c(J0.f_2(phoneNumber)).a.b, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTypography.headingPure16, composer, 0, 1572864, 65534)
            composer.p(true)
            // Hidden when editing without Email listed, or when not editing and Zd.k_2.l0(email)
            // is true. Editing with Email listed shows it enabled; not editing with l0 false shows
            // it with enabled false.
            if ((!info.isEditing || !editableFields.contains(EditableField.Email)) && (info.isEditing || Zd.k_2.l0(info.email))) {
                composer.S(916549015)
                composer.p(false)
            } else {
                composer.S(924552781)
                val fieldModifier = o_2.b(modifierInvoke, 1.0f)
                val email = info.email
                val enabled = info.isEditing && editableFields.contains(EditableField.Email)
                // Email uses G.g_2(6, 123) and full width, where the name fields use G.g_2(0, 126)
                // and l3.a_2.B().
                val keyboardOptions = G.g_2(6, 123)
                val textStyle = AppTypography.titleCrisp18
                val labelStyle = AppTypography.titleSharp18
                ContactProfileComposables.EditableField(fieldModifier, email, 2132017242, onEmailChanged, enabled, 3, keyboardOptions, textStyle, labelStyle, composer, 114819462)
                composer.p(false)
            }
            // Editing: Save and Remove each get o_2.k(100f). Save is Enabled only when canSave is
            // true, and Remove gets a null state.
            if (info.isEditing) {
                composer.S(925237726)
                val buttonsModifier = o_2.b(modifierInvoke, 1.0f)
                val buttonsPolicy: n_2 = A_2.a(androidx.compose.foundation.layout.a_2.e, topAlignment, composer, 6)
                val buttonsHash = composer.P
                val buttonsLocals: M = composer.m()
                val buttonsMaterialized = androidx.compose.ui.b_2.c(composer, buttonsModifier)
                composer.W()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.g0()
                }
                R.b_2.n(setMeasurePolicy, composer, buttonsPolicy)
                R.b_2.n(setLocals, composer, buttonsLocals)
                if (composer.O || composer.H() != buttonsHash) {
                    fd.a_2.C(buttonsHash, composer, buttonsHash, setCompositeKeyHash)
                }
                R.b_2.n(setModifier, composer, buttonsMaterialized)
                val buttonWidth = 100f
                // Uppercasing with Locale.ROOT keeps the label the same whatever the device
                // locale.
                ContactComposables.StyledButton(o_2.k(buttonWidth), onSaveClick, if (info.canSave) ButtonState.Enabled else ButtonState.Disabled, S8.a_2.H(2132017535, composer).uppercase(Locale.ROOT), 5, null, null, composer, 6, 96)
                ContactComposables.StyledButton(o_2.k(buttonWidth), onRemoveClick, null, S8.a_2.H(2132017235, composer).uppercase(Locale.ROOT), 6, null, null, composer, 6, 100)
                composer.p(true)
                composer.p(false)
            } else {
                // Not editing: the centered Add button appears only if some field is editable;
                // otherwise the empty group keyed 916549015 is used.
                if (!editableFields.isEmpty()) {
                    composer.S(926147204)
                    val addModifier = o_2.k(100f)
                    val alignElement = HorizontalAlignElement(centerGuideline)
                    val alignedModifier = androidx.appcompat.view.menu.e_2.c(addModifier as A0.H_2, alignElement)
                    ContactComposables.StyledButton(alignedModifier, onAddClick, null, S8.a_2.H(2132017237, composer).uppercase(Locale.ROOT), 3, null, null, composer, 0, 100)
                } else {
                    composer.S(916549015)
                }
                composer.p(false)
            }
            composer.p(true)
        } else {
            composer.N()
        }
        return Cd.r_2.a
    }
}
