/*
 * Turns one callback-style user request into values on a ProducerScope<User?>. Each success
 * decodes the response params as a UserDto, converts it to a User and sends it, or sends null when
 * decoding fails. An error unregisters this listener through registrationRef and closes the
 * channel.
 */
package com.priveno.android.network.repository.authorization

import app.network.BaseApiClient
import callback.RequestCallback
import callback.RequestError
import callback.ResponseListener
import app.user.User
import io.sentry.internal.debugmeta.HalResponseDto
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import user.UserDto

class MemberUserListener(
    private val callbackParams: MemberServiceRepositoryImpl,
    private val producerScope: ProducerScope<User?>,
    private val registrationRef: Ref.ObjectRef<RequestCallback?>
) : ResponseListener {

    override fun onError(error: RequestError) {
        print(error)
        // Unregisters itself after an error and closes the producer.
        registrationRef.element?.removeListener(this)
        producerScope.close()
    }

    override fun onSuccess(response: HalResponseDto) {
        runCatching {
            // Params that are not a map give a null user, which is still sent.
            val params = response.params as? Map<*, *>
            val userDto = params?.let { map ->
                try {
                    BaseApiClient.sharedInstance.decodeFromString(
                        JSONObject(map).toString(),
                        UserDto.serializer()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            val user = userDto?.toUser(callbackParams.tokenProvider)

            if (user != null) {
                // The update runs in a new coroutine, so trySend below does not wait for it.
                producerScope.launch {
                    callbackParams.userChangeUpdate(user)
                }
            }

            // trySend does not suspend; its result is ignored.
            producerScope.trySend(user)
        }.onFailure {
            // Any exception in the block closes the channel without a cause.
            producerScope.close()
        }
    }
}
