/*
 * Forwards a result callback to AddMediaFragment.handleMediaResponse, with type choosing how the
 * response is read: 0 wraps a single Uri in a one-item list, and any other value casts the
 * response to a list of Uris. The FunctionAdapter side exposes a function reference to that
 * fragment method. Both equals and hashCode derive from that reference, so two callbacks match
 * when their references match.
 */
package app.events

import android.net.Uri
import com.priveno.android.ui.createEvent.addMedia.AddMediaFragment
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import result.ResultCallback

class MediaResponseCallback(
    val fragment: AddMediaFragment,
    val type: Int
) : ResultCallback, FunctionAdapter {

    override fun onResult(response: Any?) {
        when (type) {
            0 -> {
                // A null or non-Uri response throws at this cast, before the fragment is called.
                val uri = response as Uri
                fragment.handleMediaResponse(listOf(uri))
            }

            1 -> {
                val uris = response as List<Uri>
                fragment.handleMediaResponse(uris)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = response as List<Uri>
                fragment.handleMediaResponse(list)
            }
        }
    }


    /**
     * Builds a new reference on each call, with arity 1 and the fragment as bound receiver. Type 0
     * names the Uri signature, and every other type names the List one.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when (type) {
            0 -> FunctionReferenceImpl(
                1,
                fragment,
                AddMediaFragment::class.java,
                "handleMediaResponse",
                "handleMediaResponse(Landroid/net/Uri;)V",
                0
            )

            1 -> FunctionReferenceImpl(
                1,
                fragment,
                AddMediaFragment::class.java,
                "handleMediaResponse",
                "handleMediaResponse(Ljava/util/List;)V",
                0
            )

            else -> FunctionReferenceImpl(
                1,
                fragment,
                AddMediaFragment::class.java,
                "handleMediaResponse",
                "handleMediaResponse(Ljava/util/List;)V",
                0
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (type) {
            // The other object only has to be a ResultCallback and a FunctionAdapter, not a
            // MediaResponseCallback, and then it compares by delegate.
            0 -> other is ResultCallback && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
            1 -> other is ResultCallback && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
            else -> other is ResultCallback && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int {
        return when (type) {
            // The hash follows the delegate, which keeps it consistent with equals.
            0 -> getFunctionDelegate().hashCode()
            1 -> getFunctionDelegate().hashCode()
            else -> getFunctionDelegate().hashCode()
        }
    }
}
