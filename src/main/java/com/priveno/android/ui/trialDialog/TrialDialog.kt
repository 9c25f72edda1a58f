/*
 * A bottom sheet dialog inflates the trial-expired layout, checks that each required child view is
 * present, and only then builds its binding. It then wires click listeners on the button and the
 * icon. onViewCreated depends on onCreateView having finished without throwing, because that
 * success path is the only place the lateinit binding is set.
 */
package com.priveno.android.ui.trialDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.IconButtonBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priveno.android.R
import com.pelreno.view.StyledMaterialButton
import com.pelreno.view.StyledTextView
import ui.trial.TrialDialogClickListener
import util.ViewLookup

class TrialDialog : BottomSheetDialogFragment() {

  /**
   * Reading this before onCreateView has returned throws UninitializedPropertyAccessException.
   */
  private lateinit var binding: IconButtonBinding

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.trial_expired_layout, container, false)
    val id: Int
    // Views are checked in a fixed order, and the first missing one decides the error. For
    // example, if the icon is present but messageTitle is absent, id becomes messageTitle and the
    // exception names that resource. The title, text and bottom views are checked but not kept in
    // the binding.
    val icon = ViewLookup.findChild(R.id.icon, view) as AppCompatImageView?
    when {
      icon == null -> {
        id = R.id.icon
      }
      ViewLookup.findChild(R.id.messageTitle, view) as StyledTextView? == null -> {
        id = R.id.messageTitle
      }
      ViewLookup.findChild(R.id.messageText, view) as StyledTextView? == null -> {
        id = R.id.messageText
      }
      ViewLookup.findChild(R.id.messageBottom, view) as StyledTextView? == null -> {
        id = R.id.messageBottom
      }
      else -> {
        val button = ViewLookup.findChild(R.id.button, view) as StyledMaterialButton?
        if (button == null) {
          id = R.id.button
        } else {
          // The root must be a ScrollView or this cast throws ClassCastException.
          return IconButtonBinding(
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
    // Reached only after some branch has stored the ID of a missing view.
    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    // The second argument tells the two listeners apart: 0 for the button, 1 for the icon.
    binding.button.setOnClickListener(TrialDialogClickListener(this, 0))
    binding.icon.setOnClickListener(TrialDialogClickListener(this, 1))
  }
}
