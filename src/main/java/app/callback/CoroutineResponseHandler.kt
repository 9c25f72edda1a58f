/*
 * Adapts Firebase Realtime Database listeners and Retrofit callbacks to a suspended coroutine by
 * resuming the given continuation with a value or an exception. mode changes only how database
 * snapshots and cancellations are handled: 0 decodes a user record, and any other value reads a
 * numeric contact status. The Retrofit callbacks ignore mode. A 2xx response with a body resumes
 * with that body, and every other outcome resumes with an exception.
 */
package app.callback

import app.network.BaseApiClient
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.priveno.android.model.contact.ContactStatus
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import user.UserDto

class CoroutineResponseHandler(val continuation: CancellableContinuation<Any?>, val mode: Int) :
    ValueEventListener, Callback<Any?> {

    /**
     * In mode 0 the error is delivered only while the continuation is still active, so a cancelled
     * coroutine is not resumed. Other modes resume unconditionally.
     */
    override fun onCancelled(error: DatabaseError) {
        when (this.mode) {
            0 -> {
                val cont = this.continuation
                if (cont.isActive) {
                    cont.resumeWith(Result.failure(error.toException()))
                }
            }
            else -> {
                val exception = error.toException()
                this.continuation.resumeWith(Result.failure(exception))
            }
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // isSuccessful holds for codes 200 to 299. For example, a 404 skips to the HttpException
        // branch and the body is never read.
        if (response.raw().isSuccessful) {
            val body = response.body()
            // A successful response can still carry no body, as with a 204. That case becomes a
            // failure because callers expect a non-null result.
            if (body == null) {
                val request = call.request()
                // The !! relies on the Invocation tag that Retrofit attaches to requests built
                // from service interface methods. The tag supplies the service and method names
                // used in the message.
                val invocation = request.tag(Invocation::class.java)!!
                val serviceClass = invocation.service()
                val method = invocation.method()
                val exception = KotlinNullPointerException(
                    "Response from " +
                        serviceClass.getName() +
                        '.' +
                        method.getName() +
                        " was null but response body type was declared as non-null"
                )
                val cont = this.continuation
                cont.resumeWith(Result.failure(exception))
            } else {
                val cont = this.continuation
                cont.resumeWith(Result.success(body))
            }
        } else {
            val httpException = HttpException(response)
            val cont = this.continuation
            cont.resumeWith(Result.failure(httpException))
        }
    }

    override fun onDataChange(data: DataSnapshot) {
        when (this.mode) {
            0 -> {
                // A leaf or missing node is not a Map, so userDto stays null and the branch below
                // resumes with a failure.
                val map = data.getValue() as? Map<*, *>
                var userDto: UserDto? = null
                if (map != null) {
                    try {
                        // The map is turned into JSON text so the kotlinx serializer used by
                        // BaseApiClient can decode it. A decode error is only printed and leaves
                        // userDto null.
                        val payload = JSONObject(map).toString()
                        userDto = BaseApiClient.sharedInstance.decodeFromString(UserDto.serializer(), payload)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                val cont = this.continuation
                if (userDto != null) {
                    if (cont.isActive) {
                        cont.resumeWith(Result.success(userDto))
                    }
                } else {
                    cont.resumeWith(Result.failure(Exception("Could not load data!")))
                }
            }
            else -> {
                // The stored status code may arrive as either Int or Long
                val numericStatus = (data.getValue() as? Int) ?: (data.getValue() as? Long)?.toInt()
                // Example: a stored 3L becomes 3 and then InEmergency. A null, a Double or any
                // number outside 1 to 6 falls back to Offline.
                val status: ContactStatus = when (numericStatus) {
                    1 -> ContactStatus.Offline
                    2 -> ContactStatus.Online
                    3 -> ContactStatus.InEmergency
                    4 -> ContactStatus.RecentlyInEmergency
                    5 -> ContactStatus.TrackingFootstepsOn
                    6 -> ContactStatus.TrackingFootstepsOff
                    else -> ContactStatus.Offline
                }
                val cont = this.continuation
                cont.resumeWith(Result.success(status))
            }
        }
    }

    /**
     * Retrofit calls this for I/O errors and for exceptions raised while building or converting
     * the call. The throwable is passed through unchanged.
     */
    override fun onFailure(call: Call<Any?>, throwable: Throwable) {
        val cont = this.continuation
        cont.resumeWith(Result.failure(throwable))
    }
}
