package viewutils

import android.widget.ImageView
import extensions.bindLetterLabel

/** Shows the first letter of [name] as the avatar; [photo] and [styleName] are not drawn. */
fun ImageView.setAvatarNameToImageView(photo: String?, name: String, styleName: String) =
    bindLetterLabel(this, photo, name, styleName)
