/*
 * Loads the user's addresses page by page and fills in country and city names before publishing
 * them. init starts the first page. fetchAddressList requests a page, then hands it to
 * updateAddressData, which fetches the supported countries once, caches them in _countries,
 * resolves each address and emits the page. pageNumber, hasMorePages and getListJob carry paging
 * state between calls.
 */
package app.addressedit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import com.elnevik.storefrontapp.data.address.AddressDataSource
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class MyAddressesViewModel(
    ctx: AppContextWrapper,
    private val addressDataSource: AddressDataSource,
    private val checkoutDataSource: CheckoutDataSource
) :
    BaseViewModel(ctx) {

    /**
     * Kept so that a fetchAddressList call made while a load is still running is ignored.
     */
    private var getListJob: Job? = null

    private var pageNumber = 1
    private var pageSize = 10
    /**
     * Becomes false when a page returns fewer than pageSize items, for example 7 of 10, which
     * stops later load-more calls.
     */
    private var hasMorePages = true

    /**
     * Each value holds only the page just fetched, not the accumulated list. clearAdapter signals
     * a reset on refresh.
     */
    private val _addressList = SingleLiveEvent<List<Address>>()
    val addressList: LiveData<List<Address>> = _addressList

    private val _clearAdapter = SingleLiveEvent<Boolean>()

    val clearAdapter: LiveData<Boolean> = _clearAdapter

    var fromCheckout = false
    var selectedAddressID: Int = 0

    private val _showEmptyList = MutableLiveData<Boolean>()
    val showEmptyList: LiveData<Boolean> = _showEmptyList
    /**
     * Empty until the first successful country fetch; updateAddressData uses that emptiness to
     * decide whether to fetch.
     */
    private var _countries: List<AddressCountry> = arrayListOf()
    init {

        fetchAddressList()
    }

    /**
     * Returns null on an error response or an unrecognised response type. Loading is hidden on
     * success and on the other case, and handleError deals with errors.
     */
    suspend fun fetchSupportedCountries(): List<AddressCountry>? {
        showLoading()
        val repoResponse = checkoutDataSource.getSupportedCountries()

        return when (repoResponse) {
                is RepoSuccessResponse -> {
                    hideAllProgress()
                    val sRes =
                        repoResponse.body
                    sRes.data
                }
            is RepoErrorResponse -> {
                handleError(repoResponse.error, true, null)
                null
            }
            else -> {
                hideAllProgress()
                null
            }

        }
    }

    fun fetchAddressList(isLoadMore: Boolean = false, refreshList: Boolean = false) {
        // This guard comes first, so a refresh requested during a running load is dropped as well.
        if (getListJob?.isActive == true) return
        if (isLoadMore && !hasMorePages) return
        // Paging is reset before the launch so that the request asks for page 1.
        if (refreshList) {
            _clearAdapter.value = true
            pageNumber = 1
            hasMorePages = true
        }

        getListJob = viewModelScope.launch {
            showLoading(isLoadMore)
            val repoResponse =
                addressDataSource.getAddressList(pageNumber, pageSize)

            when (repoResponse) {
                is RepoSuccessResponse -> {
                    val sRes =
                        repoResponse.body
                    val addressList = sRes.data
                    // Only an empty first page counts as an empty list; an empty later page just
                    // ends paging.
                    _showEmptyList.value = addressList.isEmpty() && pageNumber == 1
                    // With pageSize 10, a full page of 10 assumes more follow, so a total that is
                    // an exact multiple of 10 costs one extra empty request.
                    hasMorePages = addressList.size >= pageSize

                    // in case we came from checkout
                    if (fromCheckout && addressList.size > 0){
                        // Only in the checkout flow: marks the address whose index matches
                        // selectedAddressID.
                        addressList.firstOrNull {
                            it.index == selectedAddressID
                        }?.isSelected = true
                    }
                    // Publishing runs in a separate coroutine, so this job can finish before the
                    // page is emitted.
                    updateAddressData(addressList)


                    // On the error branch this step is skipped, so the next call retries the same
                    // page.
                    pageNumber += 1
                    hideAllProgress()
                }
                is RepoErrorResponse -> {
                    handleError(repoResponse.error, false)
                }
                else -> {
                    hideAllProgress()
                }
            }
        }
    }

    // Fills in the country and city of the address from the supported countries.
    fun resolveAddressLocation(address: Address) {
        val currentCountry =
            _countries.firstOrNull { it.code == address.countryCode }
        // An unmatched country yields an empty name, and the city lookup then finds nothing.
        address.countryName = currentCountry?.name ?: ""
        val currentCity = currentCountry?.cities?.firstOrNull {
            (it.code.equals(address.cityCode, ignoreCase = true)) || (it.name == address.cityCode)
        }
        address.cityName = currentCity?.name ?: ""
        address.cityCode = currentCity?.code
    }

    private fun resolveAddressListLocation(addressList: List<Address>) {
        addressList.forEach { address ->
            resolveAddressLocation(address)
        }
    }

    fun updateAddressData(list: List<Address>) {
        viewModelScope.launch {
            // Cached countries skip the network call.
            if (_countries.size > 0) {
                resolveAddressListLocation(list)
                _addressList.value = list
                return@launch
            }
            val countryResponse = fetchSupportedCountries()
            // If the country fetch fails, the page is never published, although fetchAddressList
            // has already advanced pageNumber.
            countryResponse?.let {
                _countries = countryResponse
                resolveAddressListLocation(list)
                _addressList.value = list
            }
        }
    }
}
