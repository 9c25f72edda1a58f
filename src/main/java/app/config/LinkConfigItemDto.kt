/*
 * Decodes a link entry and maps it to LinkConfigItem. Decoding requires link, name, tag and
 * in_menu; the other fields may be absent.
 */
package app.config

import com.priveno.android.model.config.LinkConfigItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LinkConfigItemDto(
    val action: String? = null,
    val link: String,
    val name: String,
    val tag: String,
    @SerialName("in_menu")
    val inMenu: Boolean,
    val active: Boolean? = null,
    val subtitle: String? = null,
) {
    /**
     * An absent action becomes "web", an absent subtitle becomes empty, and an absent active
     * becomes true.
     */
    fun toLinkConfigItem() = LinkConfigItem(
        action ?: "web",
        link, name,
        subtitle ?: "",
        tag,
        inMenu,
        active ?: true
    )
}
