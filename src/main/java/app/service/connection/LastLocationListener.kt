package app.service.connection

import android.location.Location
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.priveno.android.utils.LocationProvider
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes a last-location request with the fix, or null when the request failed or had none. A
 * fix is also kept as the provider's lastLocation.
 */
class LastLocationListener(
    private val continuation: CancellableContinuation<Location?>,
    private val provider: LocationProvider,
) : OnCompleteListener<Location> {

    override fun onComplete(task: Task<Location>) {
        val location = if (task.isSuccessful) task.result else null
        if (location != null) {
            provider.lastLocation = location
        }
        if (continuation.isActive) {
            continuation.resume(location)
        }
    }
}
