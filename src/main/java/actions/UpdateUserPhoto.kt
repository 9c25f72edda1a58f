/*
 * A MyInfoEvent that carries a file Uri; equal Uris give equal events.
 */
package actions

import android.net.Uri

data class UpdateUserPhoto(val fileUri: Uri) : MyInfoEvent
