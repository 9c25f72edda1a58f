/*
 * Turns callback results into the resumption of a suspended coroutine. One object serves as either
 * a Retrofit callback or a realtime database listener. Retrofit responses resume with the body or
 * an HttpException. Database snapshots go from map to JSON string to DeviceConfigDto, with any
 * conversion problem ending as a generic failure.
 */
package app.network2

import app.config.DeviceConfigDto
import app.network.BaseApiClient
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Resumes [continuation] with a Retrofit call's body, or with the device config read once from
 * the realtime database.
 */
class ContinuationCallback(
    val continuation: CancellableContinuation<Any?>,
) : Callback<Any?>, ValueEventListener {

    override fun onCancelled(error: DatabaseError) {
        // Resumes only while the continuation is active, leaving a cancelled caller alone.
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(error.toException()))
        }
    }

    override fun onResponse(
        handle: Call<Any?>,
        response: Response<Any?>
    ) {
        // Success means a 2xx code, and a null body still resumes as a successful null.
        if (response.isSuccessful) {
            continuation.resumeWith(Result.success(response.body()))
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }

    override fun onDataChange(taggedHandler: DataSnapshot) {
        val data = taggedHandler.getValue()
        // A conversion or decode exception is printed and becomes null, leading to the failure
        // branch below.
        val dto = try {
            // Only a map result is converted to JSON and decoded
            val jsonString = (data as? Map<*, *>)?.let { JSONObject(it).toString() }
            jsonString?.let {
                BaseApiClient.sharedInstance.decodeFromString(DeviceConfigDto.serializer(), it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (dto != null) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(dto))
            }
        } else {
            // Reached for a non-map or null value as well as for a decode error.
            continuation.resumeWith(Result.failure(Exception("Could not load data!")))
        }
    }

    /**
     * Retrofit's failure path, taken when there is no HTTP response, resumes the caller with the
     * same throwable.
     */
    override fun onFailure(handle: Call<Any?>, e: Throwable) {
        continuation.resumeWith(Result.failure(e))
    }
}
