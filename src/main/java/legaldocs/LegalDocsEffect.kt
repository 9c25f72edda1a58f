package legaldocs

import com.priveno.android.model.config.LinkConfigItem

/** What LegalDocsFragment does in answer to a LegalDocsEvent. */
sealed interface LegalDocsEffect {
    /** Show the document's text (its subtitle) instead of opening a link. */
    data class ShowSubtitle(val subtitle: String) : LegalDocsEffect

    data class OpenLink(val link: String) : LegalDocsEffect

    object NavigateBack : LegalDocsEffect

    /** The documents to list. */
    data class UpdateLinks(val links: List<LinkConfigItem>) : LegalDocsEffect
}
