package app.callback

import app.config.DeviceConfigDto
import app.emitter.Emitter
import app.emitter.EmitterImpl
import app.network.BaseApiClient
import app.network.request.PendingRequest
import app.network.request.RequestError
import app.network.request.ResponseListener
import za.UserSubscriptionsDbo
import io.sentry.internal.debugmeta.c_2
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Pushes decoded payloads into an Emitter. Mode 0 sends subscriptions, 1 a string, 2 text, and
 * others device config. pendingRef lets errors detach this listener.
 */
class PayloadLoader(val continuation: Emitter, val pendingRef: Ref.ObjectRef<PendingRequest?>, val mode: Int) :
    ResponseListener {

    /**
     * In every mode, an error only detaches this listener from the pending request, if one is set.
     * Nothing is emitted.
     */
    override fun handleError(error: RequestError) {
        when (this.mode) {
            0 -> {
                System.out.print(error)
                val request = this.pendingRef.element
                if (request != null) {
                    request.removeListener(this)
                }
            }
            1 -> {
                System.out.println(error)
                val request = this.pendingRef.element
                if (request != null) {
                    request.removeListener(this)
                }
            }
            2 -> {
                val request = this.pendingRef.element
                if (request != null) {
                    request.removeListener(this)
                }
            }
            else -> {
                System.out.println(error)
                val request = this.pendingRef.element
                if (request != null) {
                    request.removeListener(this)
                }
            }
        }
    }

    override fun handleData(data: c_2) {
        when (this.mode) {
            0 -> {
                val emitter = this.continuation
                // A decode failure leaves dbo null, and null is still sent. runCatching only
                // catches failures from the cast or the send.
                val result = runCatching {
                    val map2: Map<*, *>? = data.C() as? Map<*, *>
                    var dbo: UserSubscriptionsDbo? = null
                    if (map2 != null) {
                        try {
                            val payload = JSONObject(map2).toString()
                            dbo = BaseApiClient.sharedInstance.decodeFromString(payload, UserSubscriptionsDbo.serializer())
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                    (emitter as EmitterImpl).channel.trySend(dbo)
                }
                // If the send throws, null is emitted instead so collectors still receive a value.
                if (result.exceptionOrNull() != null) {
                    (emitter as EmitterImpl).emit(null)
                }
            }
            1 -> {
                // A value that is not a String is emitted as null rather than failing.
                val dataRaw = data.C()
                (this.continuation as EmitterImpl).emit(dataRaw as? String)
            }
            2 -> {
                val emitter = this.continuation
                val result = runCatching {
                    // Any value is sent in its toString form without a type check.
                    val s = data.C().toString()
                    (emitter as EmitterImpl).channel.trySend(s)
                }
                if (result.exceptionOrNull() != null) {
                    (emitter as EmitterImpl).emit(null)
                }
            }
            else -> {
                // A missing map or a decode failure emits a null config.
                val map = data.C() as? Map<*, *>
                var config: DeviceConfigDto? = null
                if (map != null) {
                    try {
                        val payload = JSONObject(map).toString()
                        config = BaseApiClient.sharedInstance.decodeFromString(payload, DeviceConfigDto.serializer())
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                (this.continuation as EmitterImpl).emit(config)
            }
        }
    }
}
