/*
 * A bottom sheet dialog inflates the unlock layout, checks that each of its required child views
 * exists, and builds a binding from the root, the icon and the unlock button. Any missing view
 * aborts creation with an exception naming its resource. onViewCreated then attaches click
 * listeners to the bound button and icon. It relies on onCreateView having set the lateinit
 * binding.
 */
package com.priveno.android.ui.unlockFeatureDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.IconButtonScrollBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priveno.android.R
import com.pelreno.view.StyledMaterialButton
import com.pelreno.view.StyledTextView
import unlock.UnlockFeatureClickListener
import util.ViewLookup

class UnlockFeatureDialog : BottomSheetDialogFragment() {

  /**
   * Assigned only on the success path of onCreateView; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: IconButtonScrollBinding

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.unlock_dialog, container, false)
    val id: Int
    // The checks run in order: icon, messageTitle, messageText, oneTime, privacy through privacy4,
    // topLayout, unlockButton, then messageBottom. Only the first missing view is reported. For
    // example, with both privacy2 and messageBottom absent, the error names privacy2. Apart from
    // the icon and button, the views are checked but not stored.
    val icon = ViewLookup.findChild(R.id.icon, view) as AppCompatImageView?
    when {
      icon == null -> id = R.id.icon
      ViewLookup.findChild(R.id.messageTitle, view) as StyledTextView? == null -> id = R.id.messageTitle
      ViewLookup.findChild(R.id.messageText, view) as StyledTextView? == null -> id = R.id.messageText
      ViewLookup.findChild(R.id.oneTime, view) as StyledTextView? == null -> id = R.id.oneTime
      ViewLookup.findChild(R.id.privacy, view) as StyledTextView? == null -> id = R.id.privacy
      ViewLookup.findChild(R.id.privacy1, view) as StyledTextView? == null -> id = R.id.privacy1
      ViewLookup.findChild(R.id.privacy2, view) as StyledTextView? == null -> id = R.id.privacy2
      ViewLookup.findChild(R.id.privacy3, view) as StyledTextView? == null -> id = R.id.privacy3
      ViewLookup.findChild(R.id.privacy4, view) as StyledTextView? == null -> id = R.id.privacy4
      ViewLookup.findChild(R.id.topLayout, view) as ConstraintLayout? == null -> id = R.id.topLayout
      else -> {
        // The unlockButton view fills the binding's button slot, and it is looked up before
        // messageBottom, so a missing button is reported first.
        val button = ViewLookup.findChild(R.id.unlockButton, view) as StyledMaterialButton?
        when {
          button == null -> id = R.id.unlockButton
          ViewLookup.findChild(R.id.messageBottom, view) as StyledTextView? == null -> id = R.id.messageBottom
          else -> {
            // The root must be a ScrollView or this cast throws ClassCastException.
            return IconButtonScrollBinding(
                    view as ScrollView,
                    icon,
                    button,
                )
                .run {
                  binding = this
                  root
                }
          }
        }
      }
    }
    // Reached only after a branch has recorded the ID of the first missing view.
    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    // The second argument tells the two listeners apart: 0 for the unlock button, 1 for the icon.
    binding.button.setOnClickListener(UnlockFeatureClickListener(this, 0))
    binding.icon.setOnClickListener(UnlockFeatureClickListener(this, 1))
  }
}
