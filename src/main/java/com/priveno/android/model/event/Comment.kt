/*
 * Holds one comment on an event with its author, sorts newest first and writes itself to a parcel
 * with the author's fields placed inline after its own.
 */
package com.priveno.android.model.event

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator

data class Comment(
    val id: String,
    val message: String,
    val time: Long,
    val author: Author,
) : Comparable<Comment>, Parcelable {

    /**
     * The comparison is reversed, so a larger time sorts first: times 5 and 9 sort as 9, 5.
     */
    override fun compareTo(other: Comment): Int {
        return other.time.compareTo(time)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(message)
        dest.writeLong(time)
        // The author is written directly, with no class name before it as writeParcelable would
        // write, so the reader must read its four strings in place.
        author.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = ParcelCreator(22)
    }
}
