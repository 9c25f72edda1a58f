// Stand-in for the media-picker library's picked-media record (JitPack only, not served).
package com.melvora.data.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MiMedia(val id: Long = 0, val name: String? = null, val path: String? = null, val duration: Long = 0) : Parcelable
