/*
 * Feeds a RecyclerView with an event card, a comment entry header and comment rows, and diffs new
 * lists on a background thread through AsyncListDiffer. Each row kind's layout id doubles as its
 * view type, so getItemViewType and onCreateViewHolder must map the same three ids. Click handlers
 * from the constructor go to the view holders when they are created or are wired while binding.
 * The report button's tag carries the bound comment to ReportViewHolder's listener.
 */
package app.event.comments

import eventdetail.EventDetailClickHandler
import eventdetail.EventDetailClickInvoker
import app.event.items.CommentItem
import app.event.items.EventItem
import app.event.items.LetterHeaderItem
import app.event.items.ListItem
import viewholder.EventViewHolder
import eventviews.populateViews
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.CommentItemBinding
import app.ui.binding.ImageEditFormBinding
import app.ui.binding.MultiTextCardBinding
import app.ui.style.ListAdapterBase
import util.StreamUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.R

class CommentsAdapter(
    val onPostCreateClick: EventDetailClickHandler,
    val onReportClicked: EventDetailClickHandler,
    val onEventClick: EventDetailClickInvoker,
    val onAuthorClick: EventDetailClickInvoker,
    val onCommentClick: EventDetailClickInvoker,
    val startFullScreen: EventDetailClickInvoker,
    val onCommentRemoveClick: EventDetailClickHandler
) : ListAdapterBase<ListItem, RecyclerView.ViewHolder>() {

    /**
     * getListState exposes this differ as the adapter's list state. Item identity decides whether
     * a row is moved or changed, and contents are compared with the items' equals.
     */
    val differ: AsyncListDiffer<ListItem> = AsyncListDiffer(this, object : DiffUtil.ItemCallback<ListItem>() {
        // Rows are the same when they are the same kind with the same id; the header is one row.
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = when {
            oldItem is EventItem && newItem is EventItem -> oldItem.id == newItem.id
            oldItem is CommentItem && newItem is CommentItem -> oldItem.id == newItem.id
            else -> oldItem is LetterHeaderItem && newItem is LetterHeaderItem
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
    })

    /**
     * The layout resource id is returned as the view type, and onCreateViewHolder switches on it
     * to pick the binding and holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position) as ListItem) {
            is EventItem -> R.layout.multi_text_card
            is LetterHeaderItem -> R.layout.image_edit_form
            is CommentItem -> R.layout.comment_item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position) as ListItem) {
            is LetterHeaderItem -> if (holder is PostCreateViewHolder) {
                holder.binding.apply {
                    // The input is cleared on every bind, including a rebind after the header item
                    // changes, so any unsent text is dropped.
                    editText.setText("")
                    StreamUtils.loadAvatar(image, item.avatarUrl, item.firstName, ".ContactDetailFirstNameLetterLabel")
                }
            }

            is CommentItem -> if (holder is ReportViewHolder) {
                holder.binding.apply {
                    // the divider is hidden under the last comment
                    val bottom = (position == (itemCount - 1))
                    val comment = item.comment
                    val user = comment.author
                    // ReportViewHolder's click listener reads this tag, so it must be set on each
                    // bind to point at the comment now shown in the row.
                    reportButton.tag = comment
                    StreamUtils.loadAvatar(avatar, user.photo, user.firstName, ".ContactDetailFirstNameLetterLabel")
                    commentText.text = comment.message
                    authorName.text = user.fullName
                    // comment.time is scaled by 1000 to match System.currentTimeMillis(), so a
                    // stored 90 becomes 90000.
                    time.text =
                        TimeAgo.timeAgo(comment.time * 1000, System.currentTimeMillis())
                    // With itemCount 5, only the row at position 4 counts as bottom and hides its
                    // divider.
                    divider.isGone = bottom
                }
            }

            is EventItem -> if (holder is EventViewHolder) {
                holder.binding.apply {
                    val event = item.event
                    // The remove callback passes the event's first photo, so photos must be
                    // nonempty when it fires, because first() throws on an empty list.
                    populateViews(event, { onCommentRemoveClick(event.photos.first()) }, { startFullScreen.invoke() })
                    // setOnClickListener replaces the listener set by an earlier bind, so recycled
                    // cards don't stack handlers.
                    seventhText.setOnClickListener { onAuthorClick.invoke() }
                    sixthText.setOnClickListener { onCommentClick.invoke() }
                    eighthText.setOnClickListener { onEventClick.invoke() }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any view type other than these three layout ids throws IllegalArgumentException.
        return when (viewType) {
            R.layout.comment_item -> {
                ReportViewHolder(
                    CommentItemBinding.inflate(layoutInflater, parent, false), onReportClicked
                )
            }

            R.layout.image_edit_form -> {
                PostCreateViewHolder(
                    ImageEditFormBinding.inflate(layoutInflater, parent, false), onPostCreateClick
                )
            }

            R.layout.multi_text_card -> {
                // The card holder gets an empty lambda, and its clicks are wired in
                // onBindViewHolder instead.
                EventViewHolder(
                    MultiTextCardBinding.inflate(layoutInflater, parent, false)
                ) { }
            }

            else -> throw IllegalArgumentException("Not supported view type")
        }
    }

    override fun getListState(): AsyncListDiffer<ListItem> = differ
}
