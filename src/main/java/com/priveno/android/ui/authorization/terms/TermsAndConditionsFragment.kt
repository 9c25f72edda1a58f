/*
 * Shows a terms-and-conditions screen with a checkbox, text containing links and a button, and
 * forwards the checkbox state and the button press to the authorization controller held by
 * StreamUtils. createContentView must run before onViewCreated, because the listeners are attached
 * to the binding it inflates.
 */
package com.priveno.android.ui.authorization.terms

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CheckBoxFormBinding
import callbacks.ContactListCallback
import navigation.openLink
import viewutils.StreamUtils

class TermsAndConditionsFragment : Hilt_TermsAndConditionsFragment() {
    lateinit var binding: CheckBoxFormBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            StreamUtils.authorizationController!!.setIsApprovedTermsAndConditions(isChecked)
        }
        // Each tapped link is passed to openLink as a String, and the cast throws if the callback
        // receives anything else.
        binding.text.linkClickListener = object : ContactListCallback { override fun invoke(url: Any?) = openLink(url as String) }
        // Without LinkMovementMethod, link spans in the text do not react to taps, so
        // linkClickListener would never fire.
        binding.text.setMovementMethod(LinkMovementMethod.getInstance())
        // Button clicks reach onTextButtonClicked through StreamUtils.handled rather than a plain
        // click listener.
        StreamUtils.handled({ _: View? -> this.onTextButtonClicked() }, binding.button)
    }

    override fun createContentView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CheckBoxFormBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )
        return binding.root
    }

    private fun onTextButtonClicked() {
        StreamUtils.authorizationController!!.onTermsAndConditionsNextClick()
    }
}
