/*
 * Lets the user pick a delivery address by panning a map. The map's center goes to the view model
 * on each camera move, and the address pair the view model emits is shown and handed back to the
 * previous screen on confirm. The map loads asynchronously into a child SupportMapFragment. When
 * it is ready, it gets a dark style in night mode and centers either on a place returned by the
 * place search screen or on the device location after a permission check. Location updates stop
 * once a fix arrives or when the camera starts moving.
 */
package com.elnevik.storefrontapp.ui.checkout.flat.address

import address.CancelClickListener
import address.LocationUpdatesUseCase
import address.OpenSettingsListener
import address.PickAddressViewModel
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ui.base.BaseFragment
import com.afollestad.assent.GrantResult
import com.afollestad.assent.Permission
import com.afollestad.assent.askForPermissions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.store.models.AppLatLng
import databinding.FragmentPickAddressBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException

class PickAddressFragment : BaseFragment(), OnCameraMoveStartedListener, OnCameraMoveListener {

    private val viewModel by viewModel<PickAddressViewModel>()
    private lateinit var binding: FragmentPickAddressBinding
    private var mapView: GoogleMap? = null
    /**
     * Created in onCreate, so it exists before any click handler or map callback can use it.
     */
    private var locationUpdatesUseCase: LocationUpdatesUseCase? = null
    /**
     * Last address pair emitted by the view model, or null before the first emission and after an
     * error; confirm returns it only when it is non-null.
     */
    private var selectedAddress: Pair<AppAddress, List<String>>? = null
    /**
     * Place from the search screen, used once by the map callback and then cleared, so a later
     * map-ready falls back to the device location.
     */
    private var selectedPlace: AppLatLng? = null
    private val callback = OnMapReadyCallback {
        mapView = it

        it.setOnCameraMoveStartedListener(this)
        mapView?.setOnCameraMoveListener(this)

        // Only an explicit MODE_NIGHT_YES applies the dark style; the follow-system night mode
        // does not.
        if (AppCompatDelegate.MODE_NIGHT_YES == AppCompatDelegate.getDefaultNightMode()) {
            try {
                val inputStream = requireActivity().resources.openRawResource(R.raw.darkmapstyle)
                val bytes = inputStream.use { stream -> stream.readBytes() }
                val json = bytes.toString(charset("UTF-8"))
                val result = MapStyleOptions(json)
                it.setMapStyle(result)
            } catch (exception: IOException) {
                // A read failure is rethrown as an unchecked NotFoundException, so the map stays
                // unstyled only if the exception is caught elsewhere.
                throw Resources.NotFoundException(
                    "Failed to read resource ${R.raw.darkmapstyle}: $exception"
                )
            }
        }

        viewModel.onMapReady()
        // selectedPlace is checked only here, so a place that arrives after the map is ready stays
        // stored until the next map-ready.
        if (selectedPlace == null) {
            requestLocationPermission()
        } else {
            moveCamera(selectedPlace!!.latitude, selectedPlace!!.longitude)
            selectedPlace = null
        }
    }

    private fun showSelectedAddress(addressPair: Pair<AppAddress, List<String>>?) {
        this.selectedAddress = addressPair
        binding.deliveryAddress.text = this.selectedAddress?.first?.line1
    }

    private fun onConfirmClicked(view: View) {
        selectedAddress?.let {
            // The pair is written to the previous back-stack entry's SavedStateHandle under
            // ADDRESS_RESULT, so that screen can read it after the pop. With no selection, the
            // screen still pops but nothing is written.
            findNavController().previousBackStackEntry?.savedStateHandle?.set(ADDRESS_RESULT, it)
        }
        findNavController().popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationUpdatesUseCase = LocationUpdatesUseCase(requireContext())

        // Registered in onCreate so that a result posted by the place search screen is delivered
        // when this fragment returns to the foreground.
        setFragmentResultListener("PLACE_RESULT") { _, bundle ->
            bundle.getParcelable<AppLatLng>("PLACE_RESULT_DATA")?.let { setSelectedPlace(it) }
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLocationPermission() {
        val permissions = arrayOf(Permission.ACCESS_FINE_LOCATION)
        askForPermissions(
            *permissions,
            callback = { result ->
                if (permissions.all { result[it] == GrantResult.GRANTED }) {
                    val manager =
                        requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // With GPS off, the user gets a settings dialog and no location is requested;
                    // they must tap the location button again after enabling it.
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        val activity = requireActivity()
                        AlertDialog.Builder(activity)
                            .setMessage(getString(R.string.open_gps_message))
                            .setPositiveButton(
                                getString(R.string.ok),
                                OpenSettingsListener(
                                    activity,
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                )
                            )
                            .setNegativeButton(getString(R.string.cancel), CancelClickListener)
                            .create()
                            .show()
                    } else {
                        lifecycleScope.launch {
                            // A null location, or a missing use case, ends the coroutine without
                            // moving the camera.
                            val location = locationUpdatesUseCase?.requestLocationUpdate() ?: return@launch
                            moveCamera(location.latitude, location.longitude)
                            // Updates stop after the first fix, so the camera is centered once and
                            // not kept following the device.
                            locationUpdatesUseCase?.stopUpdates()
                        }
                    }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater instead of the inflater parameter.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_pick_address, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.myLocation.setOnClickListener { requestLocationPermission() }
        binding.confirm.setOnClickListener { onConfirmClicked(it) }
        binding.searchInput.setOnClickListener {
            findNavController().navigate(R.id.action_pickAddress_to_pickPlace)
        }
        binding.back.setOnClickListener { findNavController().popBackStack() }

        viewModel.getAddressState().observe(viewLifecycleOwner) { selectedAddress ->
            showSelectedAddress(selectedAddress)
        }

        viewModel.getCameraTarget().observe(viewLifecycleOwner) {
            moveCamera(it.first.latitude, it.first.longitude)
        }

        viewModel.getErrorMessage().observe(viewLifecycleOwner) {
            // An error clears both the label and the selection, so a confirm after an error
            // returns no address.
            binding.deliveryAddress.text = ""
            selectedAddress = null
        }

        // A new map fragment is added each time the view is created, and its map gets its own
        // ready callback.
        val mapFragment = SupportMapFragment()

        childFragmentManager.beginTransaction()
            .add(R.id.mapContainer, mapFragment, null)
            .commit()

        mapFragment.getMapAsync(callback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is deliberately not saved here.
    }

    override fun onCameraMove() {
        // Sends the current center to the view model on every camera move, so the shown address
        // follows the pin.
        mapView?.let { viewModel.onCameraChanged(it.cameraPosition.target.latitude, it.cameraPosition.target.longitude) }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Any camera movement, for any reason, stops location updates so a late fix cannot pull
        // the map away from the user's panning.
        locationUpdatesUseCase?.stopUpdates()
    }

    /**
     * Centers at a fixed zoom of 17. It does nothing while mapView is null, meaning before the map
     * is ready.
     */
    fun moveCamera(latitude: Double, longitude: Double) {
        val cameraPosition: CameraPosition = CameraPosition.builder()
            .target(LatLng(latitude, longitude))
            .zoom(17f)
            .build()
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        mapView?.moveCamera(cameraUpdate)
    }

    private fun setSelectedPlace(place: AppLatLng?) {
        this.selectedPlace = place
    }

    companion object {
        const val ADDRESS_RESULT = "ADDRESS_RESULT"
    }
}
