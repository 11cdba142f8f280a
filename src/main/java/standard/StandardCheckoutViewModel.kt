/*
 * Drives a checkout screen on top of the shared CheckoutViewModel, turning profile, address and
 * delivery-method data into LiveData that the screens observe. Construction starts two independent
 * coroutines. One loads the user profile and decides whether saved addresses apply (non-guest) or
 * the shopper types an address. The other caches the delivery methods and flags when none is
 * usable. Later calls from the screens, such as selectDeliveryMethod, saveDeliveryAddress,
 * updateAddressDetails and setUserProfile, write into the base class state and post one-line
 * summaries for the contact and delivery rows. The two loads can finish in either order, so
 * methods that read isLoggedInUser or the cached delivery methods skip their extra work until that
 * load has returned.
 */
package standard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import app.di.CheckoutViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.AddressDataSource
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodResponse
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit
import com.elnevik.storefrontapp.data.checkout.models.SupportedCountries
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.remote.ValidationException
import com.elnevik.storefrontapp.data.store.StoreDataSource
import livedata.SingleLiveEvent
import domain.checkout.usecases.SaveDataForPaymentSdksUseCase
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StandardCheckoutViewModel(appContextWrapper: AppContextWrapper, private val storeDataSource: StoreDataSource, private val checkoutDataSource: CheckoutDataSource, basketDataSource: BasketDataSource, private val authDataSource: AuthDataSource, private val addressDataSource: AddressDataSource, saveDataForPaymentSDKsUseCase: SaveDataForPaymentSdksUseCase) :
    CheckoutViewModel(appContextWrapper, storeDataSource, checkoutDataSource, basketDataSource, saveDataForPaymentSDKsUseCase) {

    /**
     * Delivery methods from the last successful fetch; it stays null while the fetch runs or if it
     * fails, and saveDeliveryAddress then ignores a typed address for a guest.
     */
    private var deliveryMethodsResp: DeliveryMethodResponse? = null

    /**
     * Set once, after a successful delivery-method fetch: true when no method passes the filter in
     * init, false otherwise.
     */
    private val _onDeliveryMethodsUnavailable = SingleLiveEvent<Boolean>()
    val onDeliveryMethodsUnavailable: LiveData<Boolean>
        get() = _onDeliveryMethodsUnavailable
    private val _onGoToContactDetails = SingleLiveEvent<UserProfile>()
    val onGoToContactDetails: LiveData<UserProfile>
        get() = _onGoToContactDetails
    /**
     * Contact summary for the screen: the first value is TRUE with the formatted text, or null
     * with the hint string.
     */
    private val _onContactDetailStatus = MutableLiveData<Pair<Boolean?, String>>()
    val onContactDetailStatus: LiveData<Pair<Boolean?, String>>
        get() = _onContactDetailStatus
    private val _onGoToDeliveryMethod = SingleLiveEvent<DeliveryMethodInterface>()
    val onGoToDeliveryMethod: LiveData<DeliveryMethodInterface>
        get() = _onGoToDeliveryMethod
    /**
     * Same pair shape for the delivery row, posted only for shoppers who are not signed in.
     */
    private val _onDeliveryMethodStatus = MutableLiveData<Pair<Boolean?, String>>()
    val onDeliveryMethodStatus: LiveData<Pair<Boolean?, String>>
        get() = _onDeliveryMethodStatus
    /**
     * True for a non-guest profile; it stays unset if the profile call fails.
     */
    private val _showAddress= MutableLiveData<Boolean>()
    val showAddress: LiveData<Boolean>
        get() = _showAddress
    private val _addressDetails = SingleLiveEvent<Address>()
    val addressDetails: LiveData<Address>
        get() = _addressDetails
    /**
     * Copies showAddress after the profile call, or is false when the call fails; it is null until
     * then.
     */
    private val _isLoggedInUser = MutableLiveData<Boolean>()
    val isLoggedInUser: LiveData<Boolean>
        get() = _isLoggedInUser

    init {
        viewModelScope.launch {
            val authDataSourceResponse = authDataSource.getUserProfile(false, storeDataSource.getCurrentBranchId())

            if(authDataSourceResponse is RepoSuccessResponse )
            {
                // setUserProfile ignores profiles lacking a first name, last name or phone, so
                // such a profile gets no contact summary here.
                setUserProfile((authDataSourceResponse.body as GenericResponse).data)
                _showAddress.value = !(authDataSourceResponse.body as GenericResponse).data.isGuest
                // Load user's addresses //
                if(_showAddress.value == true)
                    // The address list loads in its own coroutine, so setShowDeliveryAddress and
                    // isLoggedInUser are set without waiting for it.
                    viewModelScope.launch { loadUserAddresses(viewModelScope) }
                setShowDeliveryAddress(_showAddress.value ?: false)

                _isLoggedInUser.value = _showAddress.value ?: false
            } else {
                // Any non-success response counts as not signed in; showAddress is left unset.
                _isLoggedInUser.value = false
            }
        }
        viewModelScope.launch {
            val response = checkoutDataSource.getDeliveryMethods()
            if (response is RepoSuccessResponse) {
                deliveryMethodsResp = (response.body as GenericResponse).data
                // Elvis binds tighter than &&, so a method counts when isMethodEnabled is true or
                // null and it accepts manual or online payment; an enabled method with both
                // options false is dropped.
                val methods =
                    deliveryMethodsResp?.asList()?.filter { it.isMethodEnabled ?: true && (it.deliveryRules.paymentOptions.manual || it.deliveryRules.paymentOptions.online) }
                        ?.toList()
                // A failed fetch sets nothing, so observers only hear of unavailability from a
                // successful but empty or fully filtered result.
                _onDeliveryMethodsUnavailable.value = (methods == null || methods.isEmpty())
            }
        }
    }

    /**
     * Returns the countries on success and null on any failure; the loading shown first is hidden
     * on success and on a non-error failure, while an error response goes to handleError(error,
     * true, null).
     */
    suspend fun loadSupportedCountries() : SupportedCountries? {
        showLoading()
        val countriesResponse = checkoutDataSource.getSupportedCountries()
        return if(countriesResponse is RepoSuccessResponse) {
            hideAllProgress()
            (countriesResponse.body as GenericResponse).data
        } else {
            if( countriesResponse is RepoErrorResponse ) {
                handleError(countriesResponse.error, true, null)
            }
            else
                hideAllProgress()
            null
        }
    }

    /**
     * Stores the chosen method, or the current one when dmi is null, in the base class. For
     * shoppers known not to be signed in, it then pushes the payload into the address or time
     * state and posts a summary. A StoreDelivery payload must be an AppAddress and a StorePickup
     * or StoreVisit payload a Long of epoch milliseconds, or the casts throw. Only a false
     * isLoggedInUser enters the branch; null, before the profile loads, skips it.
     */
    override fun selectDeliveryMethod(dmi: DeliveryMethodInterface?) {
        val newDmi = dmi ?: getDeliveryMethod()
        super.selectDeliveryMethod(newDmi)
        if(isLoggedInUser.value == false){
            // Tests dmi, not newDmi, so a null argument re-summarises the current method without
            // re-applying its payload.
            if(dmi is StoreDelivery) {
                val address =  dmi.payload as AppAddress
                updateAddressAndRegions(Pair(address, arrayListOf()))
            }else if(dmi is StorePickup || dmi is StoreVisit){
                setSelectedDeliveryTime(Date(dmi.payload as Long))
            }

            if (newDmi != null) {
                val sb = StringBuilder()
                sb.append(newDmi.displayName)
                if (newDmi is StoreDelivery) {
                    // The delivery address is spelled out only when the address picker is hidden
                    // (showAddress false); a null showAddress adds nothing after the method name.
                    if (_showAddress.value == false) {
                        sb.append(", ")
                        val payload = newDmi.payload
                        if (payload is AppAddress) {
                            // Each non-blank part is followed by ", " except the postcode; with
                            // line1 "L1", country "X", city "Y" and a blank line2 and postcode,
                            // the text is "Delivery, L1, X, Y, ".
                            if (!payload.line1.isNullOrBlank()) {
                                sb.append(payload.line1)
                                sb.append(", ")
                            }

                            if (!payload.line2.isNullOrBlank()) {
                                sb.append(payload.line2)
                                sb.append(", ")
                            }

                            // Country and city use the full names that updateDeliveryAddress fills
                            // in; an AppAddress built without them skips these parts.
                            if (!payload.countryFullName.isNullOrBlank()) {
                                sb.append(payload.countryFullName)
                                sb.append(", ")
                            }

                            if (!payload.cityFullName.isNullOrBlank()) {
                                sb.append(payload.cityFullName)
                                sb.append(", ")
                            }

                            if (!payload.postcode.isNullOrBlank()) {
                                sb.append(payload.postcode)
                            }
                        }
                    }
                } else if (newDmi is StorePickup || newDmi is StoreVisit) {
                    sb.append(", ")
                   val selectedPickupDateTime = Calendar.getInstance()
                    val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm aaa", Locale.ENGLISH)
                    selectedPickupDateTime.timeInMillis = (newDmi.payload as Long)

                    // Adds a short weekday name in the device locale, then the date and 12-hour
                    // time in English with AM/PM, giving e.g. "Pickup, Tue, dd/MM/yyyy 02:30 PM".
                    sb.append(selectedPickupDateTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()))
                    sb.append(", ")
                    sb.append("${dateFormat.format(selectedPickupDateTime.time)}")
                }
                _onDeliveryMethodStatus.value = Pair(java.lang.Boolean.TRUE, sb.toString())
            } else {

                // A null first value marks the row as unset so the hint text is shown.
                _onDeliveryMethodStatus.value =
                    Pair(null, getContext().getString(R.string.delivery_method_hint))
            }
        }
    }


    /**
     * Rejects any profile, passed in or stored, that lacks a first name, last name or phone; then
     * neither the base class nor the summary changes. Otherwise the summary holds the full name,
     * email and phone, each non-blank one on its own line, e.g. "A B\nphone" when the email is
     * blank.
     */
    override fun setUserProfile(profile: UserProfile?) {
        val newProfile: UserProfile? = profile ?: getUserProfile()
        if (newProfile?.firstName.isNullOrBlank() || newProfile?.lastName.isNullOrBlank() || newProfile?.phone.isNullOrBlank())
            return
        super.setUserProfile(newProfile)
        val sb = java.lang.StringBuilder()
        if (newProfile != null) {
            if (!newProfile.fullName.isNullOrBlank()) {
                sb.append(newProfile.fullName)
                sb.append("\n")
            }
            if (!newProfile.email.isNullOrBlank()) {
                sb.append(newProfile.email)
                sb.append("\n")
            }
            if (!newProfile.phone.isNullOrBlank()) {
                sb.append(newProfile.phone)
            }
            _onContactDetailStatus.value = Pair(java.lang.Boolean.TRUE, sb.toString())
        } else {
            _onContactDetailStatus.value = Pair(null, getContext().getString(R.string.contact_details_text_hint))
        }
    }

    override fun handleError(throws: Throwable) {
        handleError(throws, true)
        // Only a ValidationException that carries CART_ISSUE hides progress and reaches the base
        // class's one-argument handler.
        if(throws is ValidationException && throws.validation.containsKey(ValidationException.EnumFormValidation.CART_ISSUE)) {
            hideAllProgress()
            super.handleError(throws)
        } else
            handleError(throws, true)
    }

    fun goToContactDetails() {
        // Emits the stored profile, possibly null, as the navigation event.
        _onGoToContactDetails.value = getUserProfile()
    }

    fun goToDeliveryMethod() {
        // Emits the current delivery method, possibly null, for the delivery-method screen.
        _onGoToDeliveryMethod.value = getDeliveryMethod()
    }

    fun saveDeliveryAddress(payload: AppAddress?) {
        // a signed-in shopper's saved address is the order's address; the method is chosen on its own screen
        // (showAddress says so before the addresses load, isLoggedInUser only after)
        if (_showAddress.value == true) {
            // A null payload is ignored, and no delivery method is selected on this path.
            payload?.let { updateAddressAndRegions(Pair(it, arrayListOf())) }
            return
        }
        // A local copy lets the nullable property be smart-cast.
        val deliveryMethodsResp = deliveryMethodsResp
        if (deliveryMethodsResp != null) {
            // Switches to store delivery, attaches the typed address and reselects it, so that
            // selectDeliveryMethod applies the address and posts the summary.
            setDeliveryMethod(deliveryMethodsResp.storeDelivery)
            getDeliveryMethod()?.payload = payload
            selectDeliveryMethod(getDeliveryMethod())
        }
    }

    /**
     * Emits the address, derives contact details from it (kept only if the names and phone are
     * non-blank) and makes it the delivery address. countryFullName and cityFullName are not set
     * here.
     */
    fun updateAddressDetails(address: Address?) {
        _addressDetails.value = address
        val profile = UserProfile(address?.email, address?.firstName, address?.lastName, address?.telephone)
        setUserProfile(profile)
        val userShippingAddress = AppAddress(
            city = address?.cityCode,
            country = address?.countryCode,
            name = profile.fullName,
            email = address?.email,
            line1 = address?.line1,
            line2 = address?.line2,
            postcode = address?.postcode,
            telephone = address?.telephone
        )
        updateAddressAndRegions(Pair(userShippingAddress, arrayListOf()))

    }

    // the signed-in user's saved addresses: the first one is the delivery address until another is chosen
    private suspend fun loadUserAddresses(scope: CoroutineScope) {
        val response = addressDataSource.getAddressList(1, 20)
        if (response is RepoSuccessResponse) {
            // An empty list emits nothing; only the first entry reaches addressDetails.
            response.body.data.firstOrNull()?.let { _addressDetails.value = it }
        } else if (response is RepoErrorResponse) {
            handleError(response.error, true, null)
        }
    }

    // the checkout's form of a saved address
    fun updateDeliveryAddress(address: Address): AppAddress {
        // Also fills countryFullName and cityFullName, which the guest delivery summary prints.
        val appAddress = AppAddress(
            city = address.cityCode,
            country = address.countryCode,
            name = "${address.firstName} ${address.lastName}",
            email = address.email,
            line1 = address.line1,
            line2 = address.line2,
            postcode = address.postcode,
            telephone = address.telephone
        ).apply {
            countryFullName = address.countryName
            cityFullName = address.cityName
        }
        return appAddress
    }

    // the date ("yyyy-MM-dd") and time slot chosen for a pickup or a visit
    fun setOnKNETSelected(order: CreateOrderResponse?) = onPaymentOptionSelected(order)

    fun setOnVisaSelected(order: CreateOrderResponse?) = onPaymentOptionSelected(order)

    fun setOnApplePaySelected(order: CreateOrderResponse?) = onPaymentOptionSelected(order)

    /**
     * The four payment setters differ only in name; each calls onPaymentOptionSelected.
     */
    fun setOnCashOnDeliverySelected(order: CreateOrderResponse?) = onPaymentOptionSelected(order)

    // the payment method itself reaches the checkout through selectPaymentMethod; this records the choice
    private fun onPaymentOptionSelected(order: CreateOrderResponse?) {
        // The analytics event is logged only when an order exists; a null order records nothing.
        if (order != null) getAppComponent().logEvent("add_payment_info")
    }

    fun setPaymentFailure() {
        // Shows the general error string through the base class's toastRid.
        toastRid.value = Pair(R.string.error_general, false)
    }
}
