@file:JvmName("InappropriateActions")

package com.priveno.android.utils.inappropriate

import model.key.CommentKey
import model.key.EventKey

/** Reports the event with the reason typed in the report dialog. */
fun InappropriateManager.reportEventAction(key: EventKey): suspend (String) -> Unit = { reason ->
    reportUseCase.reportEvent(key.eventId, reason)
}

/** Reports the comment with the reason typed in the report dialog. */
fun InappropriateManager.reportCommentAction(key: CommentKey): suspend (String) -> Unit = { reason ->
    reportUseCase.reportComment(key.eventId, key.commentId, reason)
}
