/*
 * Registered as a value listener on a DatabaseReference inside a callbackFlow, it turns each
 * snapshot into one value offered through trySend. trySend does not suspend, and it drops the
 * value if the channel cannot accept it. Reading or decoding problems are sent as null, so
 * collectors see null rather than an error. Cancellation does not close the flow; it only detaches
 * the listener.
 */
package app.callback

import app.config.DeviceConfigDto
import app.network.BaseApiClient
import za.UserSubscriptionsDbo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Pushes decoded payloads into a callbackFlow's ProducerScope. Mode 0 sends subscriptions, 1 a string, 2 text, and
 * others device config. pendingRef lets errors detach this listener.
 */
class PayloadLoader(val continuation: ProducerScope<*>, val pendingRef: Ref.ObjectRef<DatabaseReference?>, val mode: Int) :
    ValueEventListener {

    /**
     * pendingRef.element is read when the error arrives, so the listener is removed from whatever
     * reference is stored by then. While the element is still null, the listener stays attached.
     * Every mode except 2 logs the error before detaching.
     */
    override fun onCancelled(error: DatabaseError) {
        when (this.mode) {
            0 -> {
                System.out.print(error)
                val request = this.pendingRef.element
                if (request != null) {
                    request.removeEventListener(this)
                }
            }
            1 -> {
                System.out.println(error)
                val request = this.pendingRef.element
                if (request != null) {
                    request.removeEventListener(this)
                }
            }
            2 -> {
                val request = this.pendingRef.element
                if (request != null) {
                    request.removeEventListener(this)
                }
            }
            else -> {
                System.out.println(error)
                val request = this.pendingRef.element
                if (request != null) {
                    request.removeEventListener(this)
                }
            }
        }
    }

    override fun onDataChange(data: DataSnapshot) {
        when (this.mode) {
            0 -> {
                val emitter = this.continuation
                // Decode failures are caught by the inner try and sent as null. runCatching sends
                // null for anything else thrown in the block, so each snapshot yields one send
                // attempt.
                val result = runCatching {
                    // A leaf or missing node is not a Map, so dbo stays null and null is sent.
                    val map2: Map<*, *>? = data.getValue() as? Map<*, *>
                    var dbo: UserSubscriptionsDbo? = null
                    if (map2 != null) {
                        try {
                            // The map is rendered as JSON text so the kotlinx serializer in
                            // BaseApiClient can decode it into UserSubscriptionsDbo.
                            val payload = JSONObject(map2).toString()
                            dbo = BaseApiClient.sharedInstance.decodeFromString(UserSubscriptionsDbo.serializer(), payload)
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                    (emitter as ProducerScope<Any?>).channel.trySend(dbo)
                }
                if (result.exceptionOrNull() != null) {
                    (emitter as ProducerScope<Any?>).trySend(null)
                }
            }
            1 -> {
                // Only String values pass through. A number, boolean or map at this node is sent
                // as null.
                val dataRaw = data.getValue()
                (this.continuation as ProducerScope<Any?>).trySend(dataRaw as? String)
            }
            2 -> {
                val emitter = this.continuation
                val result = runCatching {
                    // The value is sent in its string form; for example, a stored Long 42 is sent
                    // as "42".
                    val s = data.getValue().toString()
                    (emitter as ProducerScope<Any?>).channel.trySend(s)
                }
                if (result.exceptionOrNull() != null) {
                    (emitter as ProducerScope<Any?>).trySend(null)
                }
            }
            else -> {
                // This uses the same decoding as mode 0 but without runCatching. A decode error is
                // printed and a null config is sent.
                val map = data.getValue() as? Map<*, *>
                var config: DeviceConfigDto? = null
                if (map != null) {
                    try {
                        val payload = JSONObject(map).toString()
                        config = BaseApiClient.sharedInstance.decodeFromString(DeviceConfigDto.serializer(), payload)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                (this.continuation as ProducerScope<Any?>).trySend(config)
            }
        }
    }
}
