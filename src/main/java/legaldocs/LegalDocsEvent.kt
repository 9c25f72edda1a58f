package legaldocs

import com.priveno.android.model.config.LinkConfigItem

/** Input on the legal documents screen (LegalDocsViewModel.handleEvent). */
sealed interface LegalDocsEvent {
    /** A document row was tapped. */
    data class LinkClicked(val link: LinkConfigItem) : LegalDocsEvent

    object BackClicked : LegalDocsEvent

    /** Load the documents from the device config. */
    object Load : LegalDocsEvent
}
