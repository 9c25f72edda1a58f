/*
 * Holds shared helpers: a lenient JSON configuration, a hex dump for byte arrays, activity lookup
 * through context wrappers, error mapping for Result, and email checking. toUserFailure uses the
 * shared json to read the error bodies of HTTP failures.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Patterns
import com.priveno.android.utils.CustomNetworkException
import com.priveno.android.utils.networkStatus.NoInternetException
import kotlinx.serialization.json.Json
import network.model.HttpExceptionResponse
import retrofit2.HttpException

object CommonUtils {

     /**
      * Ignoring unknown keys and accepting lenient input lets error bodies with extra fields still
      * decode. encodeDefaults writes default-valued properties when encoding.
      */
     val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
        prettyPrint = true
    }

    fun ByteArray?.toHexString(): String {
        return if (this == null) {
            "[-null-]"
        } else {
            // Masking with 0xff keeps negative bytes at two digits, so -1 prints as 0xFF; the
            // output looks like [0x0A, 0xFF].
            this.map { String.format("0x%02X", it.toInt() and 0xff) }.toTypedArray().contentToString()
        }
    }

    /**
     * Recurses through baseContext until it finds an Activity, and returns null when the chain
     * ends without one.
     */
    fun Context.findActivity(): Activity? = (this as? Activity) ?: (this as? ContextWrapper)?.baseContext?.findActivity()

    // Maps a failed result to an exception carrying a user-facing message.
    fun <T> Result<T>.toUserFailure(): Result<T> {
        // A successful result passes through to the final return unchanged.
        val error = exceptionOrNull()
        if (error != null) {
            error.printStackTrace()
            val defaultMessage = "Unexpected Error. Try again later."
            // NoInternetException keeps its original type so callers can still detect it. The
            // other branches replace the error with a plain Exception that holds only a message.
            return when (error) {
                is CustomNetworkException -> {
                    Result.failure(Exception(error.localizedMessage ?: defaultMessage))
                }
                is HttpException -> {
                    Result.failure(Exception(
                        try {
                            // Any decoding failure falls back to defaultMessage.
                            json.decodeFromString(
                                HttpExceptionResponse.serializer(),
                                error.response()?.errorBody()?.string() ?: ""
                            ).message
                        } catch (ignored: Exception){
                            null
                        } ?: defaultMessage
                    ))
                }
                is NoInternetException -> {
                    Result.failure(error)
                }
                else -> Result.failure(Exception(defaultMessage))
            }
        }
        return this
    }

    fun isValidEmail(email: String?): Boolean {
        // Null returns false before any matching.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
