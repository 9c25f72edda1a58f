/*
 * Routes each click on a view to one of many handlers, choosing the handler by the integer kind
 * given at construction and casting the stored target to the type that handler expects. The
 * targets include text fields, dialogs, screens, media player controls and custom widgets. Many
 * branches only send a fixed event to a view model or navigate back. A few branches read the
 * clicked view's tag or id to decide what to do. The kind and the target type must be chosen
 * together, because a mismatch throws ClassCastException only when the click arrives. Any kind
 * above 24 treats the target as an ActionRunner and invokes it.
 */
package app.dispatch

import app.imageviewer.ImageDialog
import app.ble.ActionRunner
import app.plans.Subscription
import app.util.StringUtils
import app.contacts.intent.BackClicked
import app.ui.events.SupportEvent
import app.bluetooth.PhotoViewHolder
import app.legaldocs.LegalDocsEvent
import app.settings.SettingsEvent
import viewmodel.CategorySelectEvent
import app.fragments.navigateBack
import app.fragments.setNavigationResult
import engine.PlaybackEngine
import playbackcore.BasePlaybackHandle
import selection.SelectionParameters
import selection.SelectionParametersBuilder
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.media3.ui.R_2
import com.google.android.material.datepicker.MaterialDatePicker
import com.qualcomm.qti.gaiacontrol.activities.FirmwareUpdateV2Activity
import com.qualcomm.qti.gaiacontrol.activities.UpgradeActivity
import com.priveno.android.R
import com.priveno.android.ui.authorization.terms.TermsAndConditionsFragment
import com.priveno.android.ui.contacts.importContact.ImportContactFragment
import com.priveno.android.ui.createEvent.selectCategory.SelectCategoryFragment
import com.priveno.android.ui.createEvent.selectCategory.SelectCategoryViewModel
import com.priveno.android.ui.customizeMessage.edit.CustomizeMessageFragment
import com.priveno.android.ui.eventDetail.EventDetailFragment
import com.priveno.android.ui.home.beaconTab.BeaconTabWrapper
import com.priveno.android.ui.legalDocs.LegalDocsFragment
import com.priveno.android.ui.settings.SettingsFragment
import com.priveno.android.ui.support.SupportFragment
import com.priveno.android.widget.CountdownTouchLayout
import com.priveno.android.widget.PlayerWithPlayButton

/**
 * One listener class serves every kind, so each instance keeps its target for as long as it is
 * attached to a view.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // If the field has no EditText the click does nothing; otherwise the text is
                // cleared and the icon is refreshed to match the now-empty field.
                val field = target as FilterField
                val editText = field.editText
                if (editText != null) {
                    editText.text?.clear()
                    field.refreshIconState()
                }
            }
            1 -> (target as ActionSheet).onEndIconClicked()
            2 -> {
                val field = target as PasswordField
                val editText = field.editText
                if (editText != null) {
                    // The caret position is read before the transformation swap and written back
                    // afterwards, so toggling visibility leaves the caret where it was. A negative
                    // value means there is no selection, and nothing is restored.
                    val selectionEnd = editText.selectionEnd
                    // A masked field becomes plain text by removing the transformation; any other
                    // state gets the shared password mask instance.
                    if (editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    field.refreshIconState()
                }
            }
            3 -> (target as ImageDialog).dismiss()
            4 -> (target as LegalDocsFragment).viewModel.onEvent(LegalDocsEvent)
            5 -> (target as SettingsFragment).viewModel.sendEvent(SettingsEvent)
            6 -> {
                // The subscription comes from the clicked view's tag, and a tag of any other type
                // makes the click a no-op. The callback receives the negated active flag, so an
                // active subscription is reported as fn(false, sub).
                val fn = target as (Boolean, Subscription) -> Unit
                val sub = v.tag as? Subscription
                sub?.let { fn(!it.active, it) }
            }
            7 -> (target as SupportFragment).viewModel.onEvent(SupportEvent)
            8 -> {
                val f = target as TermsAndConditionsFragment
                // The checkbox state is stored under "paramTermsAgreed" before navigating back, so
                // the previous destination can read the agreement result.
                f.setNavigationResult("paramTermsAgreed", f.binding.checkBox.isChecked)
                f.navigateBack()
            }
            9 -> {
                val a = target as FirmwareUpdateV2Activity
                a.l().d()
            }
            10 -> {
                val a = target as UpgradeActivity
                a.finish()
            }
            11 -> {
                val holder = target as PhotoViewHolder
                // The URL is read from the TAG_PHOTO_URL view tag; a missing, non-string or blank
                // value skips the photo callback.
                val url = v.getTag(R.id.TAG_PHOTO_URL) as? String
                if (url != null && !StringUtils.isBlank(url)) {
                    holder.onPhotoClick(url)
                }
            }
            12 -> {
                (target as MaterialDatePicker<*>).l0()
            }
            13 -> (target as ImportContactFragment).viewModel.onEvent(BackClicked)
            14 -> {
                val c = target as androidx.media3.ui.j_2
                c.k(!c.C0)
            }
            15 -> {
                val controls = (target as androidx.media3.ui.c_2).f
                val player = controls.A0
                // Without a player, or when command 29 is unavailable, nothing changes and the
                // dialog stays open.
                if (player != null && (player as BasePlaybackHandle).isCommandAvailable(29)) {
                    val parameters = (controls.A0 as PlaybackEngine).getSelectionParameters()
                    val currentPlayer = controls.A0
                    // The builder starts as a copy of the current parameters, drops overrides of
                    // type 1 and re-enables that type. The result is applied as a new parameters
                    // object, the auto-selection label is written and the dialog is dismissed.
                    val builder = SelectionParametersBuilder(parameters)
                    builder.clearOverridesOfType(1)
                    builder.enableTrackType(1)
                    (currentPlayer as PlaybackEngine).setSelectionParameters(SelectionParameters(builder))
                    controls.f.e[1] = controls.resources.getString(R_2.string.exo_track_selection_auto)
                    controls.B.dismiss()
                }
            }
            16 -> {
                val holder = target as androidx.media3.ui.e_2
                val tab = holder.x
                // pos stays -1 unless s is set, the holder is attached to a RecyclerView, that
                // view's adapter is the very instance held in s, and the position lookup does not
                // return -1.
                var pos = -1
                if (holder.s != null) {
                    val recyclerView = holder.r
                    if (recyclerView != null) {
                        val adapter = recyclerView.adapter
                        if (adapter != null) {
                            val position = holder.r.G(holder)
                            if (position != -1 && holder.s === adapter) {
                                pos = position
                            }
                        }
                    }
                }
                val anchor = tab.Q
                // Positions 0 and 1 call d with different lists and the same anchor. Any other
                // position, including -1 from a detached holder, only dismisses B.
                when (pos) {
                    0 -> tab.d(tab.x, anchor)
                    1 -> tab.d(tab.z, anchor)
                    else -> tab.B.dismiss()
                }
            }
            17 -> {
                val controls = (target as androidx.media3.ui.h_2).f
                val player = controls.A0
                if (player != null && (player as BasePlaybackHandle).isCommandAvailable(29)) {
                    val parameters = (controls.A0 as PlaybackEngine).getSelectionParameters()
                    val currentPlayer = controls.A0
                    val builder = SelectionParametersBuilder(parameters)
                    // Overrides of type 3 are dropped, ignored text flags are set to -3, the
                    // preferred text languages are emptied, and undetermined text language is not
                    // selected, before the copy is applied and the dialog closes.
                    builder.clearOverridesOfType(3)
                    builder.ignoredTextSelectionFlags = -3
                    builder.setPreferredTextLanguages(arrayOf<String>())
                    builder.selectUndeterminedTextLanguage = false
                    (currentPlayer as PlaybackEngine).setSelectionParameters(SelectionParameters(builder))
                    controls.B.dismiss()
                }
            }
            18 -> {
                val w = target as androidx.media3.ui.k_2
                w.g()
                // g runs for every click. Only the show and hide overflow buttons then start their
                // own animator, and other ids stop after g.
                when (v.id) {
                    R_2.id_2.exo_overflow_show -> w.q.start()
                    R_2.id_2.exo_overflow_hide -> w.r.start()
                }
            }
            19 -> ((target as SelectCategoryFragment).viewModelDelegate.value as SelectCategoryViewModel)
                .processEvent(CategorySelectEvent)
            20 -> (target as CustomizeMessageFragment).navigateBack()
            21 -> (target as EventDetailFragment).navigateBack()
            22 -> {
                val layout = target as CountdownTouchLayout
                // The click is forwarded to the listener as a normal or a disabled click,
                // depending on reactOn. Other reactOn values, and a null listener, do nothing.
                when (layout.reactOn) {
                    CountdownTouchLayout.ReactOn.Click -> layout.listener?.onClick(layout)
                    CountdownTouchLayout.ReactOn.DisabledClick -> layout.listener?.onDisabledClick(layout)
                    else -> {}
                }
            }
            23 -> PlayerWithPlayButton.handlePlayClick(target as PlayerWithPlayButton)
            24 -> (target as BeaconTabWrapper).navigateBack()
            else -> (target as ActionRunner).invoke()
        }
    }
}
