/*
 * Sets ROBOLECTRIC_FLAG once to 1 when Build.FINGERPRINT equals "robolectric", else 0.
 */
package testenv

import android.os.Build
import java.util.Locale

object TestEnvironment {
    val ROBOLECTRIC_FLAG: Int

    init {
        ROBOLECTRIC_FLAG = if (Build.FINGERPRINT.lowercase(Locale.ROOT) == "robolectric") 1 else 0
    }
}
