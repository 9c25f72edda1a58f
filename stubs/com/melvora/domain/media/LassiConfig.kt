// Stand-in for the media-picker library's settings (JitPack only, not served): the colours of its screens.
package com.melvora.domain.media

import android.graphics.Color

class LassiConfig {
    var lassiToolbarColor = Color.BLACK
    var lassiToolbarTextColor = Color.WHITE
    var lassiStatusBarColor = Color.BLACK

    companion object {
        private val instance = LassiConfig()

        fun getInstance() = instance
    }
}
