/*
 * Abstract base that builds a Retrofit service for serviceClass on first use, with the given
 * timeouts in seconds and Json decoding that ignores unknown keys. Every request first passes an
 * interceptor that adds the current Firebase user's ID token as a bearer Authorization header.
 * baseUrl copies serverUrl when an instance is built, so changing serverUrl later affects only
 * clients built afterwards.
 */
package app.network

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.priveno.android.utils.OrganizationManager
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import app.storage.AppPreferences
import retrofit2.Retrofit

abstract class BaseApiClient<T>(
    serviceClass: Class<out T>,
    val preferences: AppPreferences,
    val context: Context,
    organizationManager: OrganizationManager,
    val connectTimeout: Long = 10L,
    val readTimeout: Long = 10L,
    val writeTimeout: Long = 10L
) {

    val baseUrl: String = serverUrl
    val json: Json = Json { ignoreUnknownKeys = true }

    // The service is built on first use.
    val retrofit: Lazy<T> = lazy {
        val builder = OkHttpClient.Builder()
        builder.callTimeout(0L, TimeUnit.SECONDS)
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
        builder.readTimeout(readTimeout, TimeUnit.SECONDS)
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS)
        // The interceptor ignores whether a header was added, so without a signed-in user or
        // usable token the request goes out with no Authorization; fetching the token blocks the
        // thread running the call.
        builder.addInterceptor { chain ->
            val request = chain.request().newBuilder()
            addAuthorizationHeader(request, false)
            chain.proceed(request.build())
        }
        Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .client(builder.build())
            .build()
            .create(serviceClass)
    }

    /**
     * api returns the same Lazy as retrofit, so both share one service instance.
     */
    val api: Lazy<T> get() = retrofit

    companion object {
        /**
         * The REST server's address; the system property "priveno.api.url" points it at another
         * host (e.g. this machine), and a run may also set this field before the first request.
         */
        @JvmStatic
        var serverUrl: String = System.getProperty("priveno.api.url") ?: "https://functions.backend.example"

        /** The phone-limits file, on a host of its own; the system property "priveno.phonelimits.url" points it elsewhere. */
        @JvmStatic
        var phoneLimitsUrl: String = System.getProperty("priveno.phonelimits.url") ?: "https://phonelimits.example/PhoneLimit.json"

        val sharedInstance: Json = Json { ignoreUnknownKeys = true }

        fun addAuthorizationHeader(builder: Request.Builder, forceRefresh: Boolean): Boolean {
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                // Tasks.await blocks until the token task finishes; any failure, including a call
                // on the main thread, becomes null and leads to false.
                val tokenResult = runCatching {
                    Tasks.await(user.getIdToken(forceRefresh)) as GetTokenResult
                }.getOrNull()
                if (tokenResult != null) {
                    val token = tokenResult.token
                    // exp is in seconds and multiplied by 1000 to compare with current
                    // milliseconds; exp 100 gives 100000, long past, and a missing exp counts as
                    // 0, so both fall through to the refresh below.
                    val expiration = tokenResult.claims["exp"] as Number?
                    if ((expiration?.toLong() ?: 0L) * 1000 > System.currentTimeMillis() && token != null
                        && !token.isBlank()
                    ) {
                        builder.header("Authorization", String.format("Bearer %s", token))
                        return true
                    }
                    // An expired or empty token gets one forced refresh.
                    if (!forceRefresh) {
                        // The recursive call passes true, so it stops after one forced refresh and
                        // returns false if that token still fails.
                        return addAuthorizationHeader(builder, true)
                    }
                }
            }
            return false
        }
    }
}
