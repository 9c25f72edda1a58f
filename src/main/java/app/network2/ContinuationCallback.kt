package app.network2

import app.config.DeviceConfigDto
import app.network.BaseApiClient
import app.continuation.CancellableContinuation
import app.listener.RequestError
import app.listener.ResponseListener
import io.sentry.internal.debugmeta.c_2
import org.json.JSONObject
import retrofit2.HttpException

class ContinuationCallback(
    val continuation: CancellableContinuation<Any?>,
) : CoroutineCallback, ResponseListener {

    override fun onError(error: RequestError) {
        // Resumes only while active, so a cancelled or already resumed continuation is left alone.
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(error.toException()))
        }
    }

    override fun onResponse(
        handle: ContinuationHandle,
        response: ApiResponse
    ) {
        // A non-successful status resumes with an HttpException built from the response instead of
        // its body.
        if (response.raw.isSuccessful) {
            continuation.resumeWith(Result.success(response.body))
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }

    override fun onSuccess(taggedHandler: c_2) {
        val data = taggedHandler.C()
        // Any exception during JSON conversion or decoding is printed and becomes null, which then
        // resumes with a generic failure.
        val dto = try {
            // Only a map result is converted to JSON and decoded
            val jsonString = (data as? Map<*, *>)?.let { JSONObject(it).toString() }
            jsonString?.let {
                BaseApiClient.sharedInstance.decodeFromString(it, DeviceConfigDto.serializer())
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
            continuation.resumeWith(Result.failure(Exception("Could not load data!")))
        }
    }

    override fun onFailure(handle: ContinuationHandle, e: Throwable) {
        // The error is passed through unchanged.
        continuation.resumeWith(Result.failure(e))
    }
}
