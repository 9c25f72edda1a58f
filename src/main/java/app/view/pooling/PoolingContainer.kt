package app.view.pooling

import android.view.View
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.R
import app.platform.ListenerEntry

val listenerHolderTagId: Int = R.id.pooling_container_listener_holder_tag

val isPoolingContainerTagId: Int = R.id.is_pooling_container_tag

/** Releases the pooling listeners of [view] and of every view below it, newest first. */
fun releaseListeners(view: View) {
    // allViews includes the view itself as well as all its descendants, so the root's own
    // listeners are released too.
    view.allViews.forEach { child ->
        val holder = child.listenerHolder()
        val listeners = holder.listeners
        // Walking from the last index down releases listeners in reverse order of addition, so
        // later ones go before earlier ones.
        for (index in listeners.size - 1 downTo 0) {
            (listeners[index] as ListenerEntry).listener.release()
        }
    }
}

/** Returns the listener holder kept in this view's tag, creating and storing one when absent. */
fun View.listenerHolder(): ListenerHolder {
    val tagId = listenerHolderTagId
    // A missing tag, or a tag of another type, yields null here, and a fresh holder then replaces
    // it.
    return (getTag(tagId) as? ListenerHolder)
        ?:
            ListenerHolder().also {
            setTag(tagId, it)
        }
}
