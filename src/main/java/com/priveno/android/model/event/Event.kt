/*
 * Carries a full event, including its category, media links, counters, comments and distance, and
 * writes everything to a parcel in one fixed order. Nested category and comments are written
 * inline rather than as separate parcelables, and lists of comments are prefixed with their count.
 * Any reader must follow exactly this order and these encodings.
 */
package com.priveno.android.model.event

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator
import java.util.Date

data class Event(
    val id: String,
    val title: String,
    val category: EventCategory,
    val photos: List<String>,
    val created: Date,
    val description: String,
    val videos: List<String>,
    val likesNumber: Int,
    val enabledComments: Boolean,
    val comments: List<Comment>,
    val isFavorite: Boolean,
    var distance: Double,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        category.writeToParcel(dest, flags)
        dest.writeStringList(photos)
        // Date goes through Java serialization rather than being written as a long.
        dest.writeSerializable(created)
        dest.writeString(description)
        dest.writeStringList(videos)
        dest.writeInt(likesNumber)
        // Booleans are stored as 1 or 0, since only an int is written.
        dest.writeInt(if (enabledComments) 1 else 0)
        // The count comes first so a reader knows how many comments follow; with two comments the
        // parcel holds 2 and then each comment's fields in list order.
        dest.writeInt(comments.size)
        comments.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeDouble(distance)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = ParcelCreator(23)
    }
}
