package app.network

import android.content.Context
import authtoken.TokenResult
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.priveno.android.utils.OrganizationProvider
import jsonformat.JsonFormat
import jsonsetup.JsonFormats
import okhttp3.Request
import preferences.PreferenceStore

abstract class BaseApiClient(
    serviceClass: Class<*>,
    val preferences: PreferenceStore,
    val context: Context,
    organizationProvider: OrganizationProvider,
    val connectTimeout: Long = 10L,
    val readTimeout: Long = 10L,
    val writeTimeout: Long = 10L
) {

    val baseUrl: String = "https://functions.backend.example"
    /**
     * Response fields that the models don't declare are ignored rather than failing decoding.
     */
    val json: JsonFormat = JsonFormats.create { ignoreUnknownKeys = true }

    // The service is built on first use.
    val retrofit: Any? by lazy(ActionRunner(0, this, serviceClass))

    companion object {
        val sharedInstance: JsonFormat = JsonFormats.create { ignoreUnknownKeys = true }

        fun addAuthorizationHeader(builder: Request.Builder, forceRefresh: Boolean): Boolean {
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                val tokenResult = runCatching {
                    // Tasks.await blocks until the token task finishes and throws on the main
                    // thread; runCatching turns that and any task failure into null, so no header
                    // is added.
                    Tasks.await(user.getIdToken(forceRefresh)) as TokenResult
                }.getOrNull()
                if (tokenResult != null) {
                    val token = tokenResult.token
                    // exp is in seconds and is scaled to milliseconds for the comparison; exp 100
                    // becomes 100000. A missing exp counts as 0, which is always expired.
                    val expiration = tokenResult.claims["exp"] as Int?
                    if ((expiration?.toLong() ?: 0L) * 1000 > System.currentTimeMillis() && token != null
                        && !token.isBlank()
                    ) {
                        builder.c.a("Authorization", String.format("Bearer %s", token))
                        return true
                    }
                    // An expired or empty token gets one forced refresh.
                    if (!forceRefresh) {
                        // The retry passes true, so this recursion goes at most one level deep.
                        return addAuthorizationHeader(builder, true)
                    }
                }
            }
            return false
        }
    }
}
