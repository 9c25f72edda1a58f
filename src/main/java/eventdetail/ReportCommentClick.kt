/*
 * Event detail action carrying the Comment whose report was clicked.
 */
package eventdetail

import com.priveno.android.model.event.Comment

data class ReportCommentClick(val comment: Comment) : EventDetailAction
