/*
 * Reverse geocodes the map's camera position into an address, waiting out camera movement first.
 * onCameraChanged records the position, cancels any pending lookup and starts a new one after a
 * short delay. The result goes to addressState, or a message goes to errorMessage. onMapReady
 * sends the remembered position back as the camera target, so a map that is rebuilt while this
 * view model lives reopens where the user left it.
 */
package address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.AppAddressFactory
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.AppLatLng
import com.makane.sotcafe.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * The address picked on the map: each position the camera stops at is reverse geocoded (in the
 * shopper's language) into an address and the areas around it ([AppAddressFactory]); a map made again
 * goes back to the last position.
 */
class PickAddressViewModel(
    private val appContextWrapper: AppContextWrapper,
    private val checkoutDataSource: CheckoutDataSource
) : BaseViewModel(appContextWrapper) {

    /**
     * The geocoded address from AppAddressFactory.getAppAddress paired with its list of strings;
     * only a successful lookup with results sets it, so a failed lookup leaves the last address in
     * place.
     */
    private val addressState = MutableLiveData<Pair<AppAddress, List<String>>?>()
    /**
     * The spot and zoom level the map should move its camera to, sent only from onMapReady.
     */
    private val cameraTarget = MutableLiveData<Pair<AppLatLng, Float>>()
    private val errorMessage = MutableLiveData<String>()
    /**
     * The last camera centre, stored before the delay so that a lookup cancelled part way still
     * leaves it current; it stays null until the camera first moves.
     */
    private var position: AppLatLng? = null
    /**
     * The pending lookup. Each camera change cancels it, so only the position where the camera
     * settles is queried.
     */
    private var geocodeJob: Job? = null

    fun getAddressState(): LiveData<Pair<AppAddress, List<String>>?> = addressState

    fun getCameraTarget(): LiveData<Pair<AppLatLng, Float>> = cameraTarget

    fun getErrorMessage(): LiveData<String> = errorMessage

    fun onMapReady() {
        // Before any camera change the position is null, nothing is emitted, and the map keeps its
        // own starting view.
        position?.let { cameraTarget.value = Pair(it, ZOOM) }
    }

    fun onCameraChanged(latitude: Double, longitude: Double) {
        position = AppLatLng(latitude, longitude)
        geocodeJob?.cancel()
        geocodeJob = viewModelScope.launch {
            // A camera move within this delay cancels the job while it waits, so the request is
            // never sent. For example, moves to A and then B 100 ms apart query only B.
            delay(GEOCODE_DELAY)
            // The shopper's language goes with the coordinates, so the address text comes back in
            // that language; any response that is neither success nor error falls through to the
            // generic message.
            when (val response = checkoutDataSource.getGeoLocationByLatLng(appContextWrapper.language, latitude, longitude)) {
                is RepoSuccessResponse -> {
                    // A reply with a null or empty result list counts as no address, not as an
                    // error from the server.
                    if (response.body.results.isNullOrEmpty()) {
                        errorMessage.value = getContext().getString(R.string.no_address_found)
                    } else {
                        addressState.value = AppAddressFactory.getAppAddress(latitude, longitude, response.body)
                    }
                }
                is RepoErrorResponse -> errorMessage.value = response.error.message.orEmpty()
                else -> errorMessage.value = getContext().getString(R.string.no_address_found)
            }
        }
    }

    /**
     * The zoom level used to restore the camera, and the debounce time in milliseconds.
     */
    companion object {
        private const val ZOOM = 17f
        private const val GEOCODE_DELAY = 300L
    }
}
