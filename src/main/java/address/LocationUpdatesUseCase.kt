package address

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The device's position from the fused location provider, for the map's "my location": the first
 * update after [requestLocationUpdate]; [stopUpdates] ends the updates (the user moved the map, or a new
 * request replaces this one), and a request still waiting gets null.
 */
class LocationUpdatesUseCase(context: Context) {

    private val client = LocationServices.getFusedLocationProviderClient(context)
    private var callback: LocationCallback? = null
    private var pending: CancellableContinuation<Location?>? = null

    @SuppressLint("MissingPermission")
    suspend fun requestLocationUpdate(): Location? {
        // Ends any earlier request first, so only one callback is ever registered and a caller
        // still waiting on the old request is resumed with null.
        stopUpdates()
        return suspendCancellableCoroutine { continuation ->
            val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    // The continuation may already be cancelled or resumed with null by
                    // stopUpdates; resuming it a second time would throw.
                    if (continuation.isActive) continuation.resume(result.lastLocation)
                    // Only the first update is used, so the updates are removed right after it.
                    stopUpdates()
                }
            }
            callback = locationCallback
            pending = continuation
            client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
            // On cancellation the updates are removed as well; the cancelled continuation is no
            // longer active, so it is not resumed.
            continuation.invokeOnCancellation { stopUpdates() }
        }
    }

    fun stopUpdates() {
        callback?.let { client.removeLocationUpdates(it) }
        callback = null
        // A request still waiting gets null rather than hanging.
        pending?.let { if (it.isActive) it.resume(null) }
        pending = null
    }

    companion object {
        private const val UPDATE_INTERVAL = 5000L
    }
}
