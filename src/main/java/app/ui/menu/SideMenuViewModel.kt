package app.ui.menu

import android.os.Build
import android.text.Html
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationDataSource
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.LegalDocs
import com.elnevik.storefrontapp.data.store.models.OpenTime
import com.elnevik.storefrontapp.data.store.models.StaticPage
import com.elnevik.storefrontapp.data.store.models.Store
import com.elnevik.storefrontapp.data.store.models.WhatsappBusiness
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import livedata.SingleLiveEvent

open class SideMenuViewModel(
    private val storeDataSource: StoreDataSource,
    private val pushNotificationDataSource: PushNotificationDataSource,
    ctx: AppContextWrapper
) : BaseViewModel(ctx) {
    /* #######################################################
        ## Variables
    ############################################################ */
    // Internal
    private var job: Job? = null
    private val _staticPages = MutableLiveData<List<StaticPage>>()
    private val _aboutUs = SingleLiveEvent<String>()
    private val _openingTimes = SingleLiveEvent<List<OpenTime>>()
    private val _showLanguagesRow = SingleLiveEvent<Boolean>() // show or hide the languages row
    private val _showMultiCurrency= SingleLiveEvent<Boolean>() // show or hide the multi currency row
    private val _showOurPartner = MutableLiveData<Boolean>() // show or hide our partner block
    private val _showContactUs = MutableLiveData<Boolean>() // show or hide our contact us block
    private val _showAboutUs = MutableLiveData<Boolean>() // show or hide about us block
    private val _showOpeningTimes = SingleLiveEvent<Boolean>() // show or hide opening times block
    private val _showNotificationCounter = MutableLiveData<String>() // show the counter of unread notifications
    private val _onVatLegalDocs = SingleLiveEvent<Pair<String, LegalDocs>>() // event carrying the legal docs
    internal val _onWhatsappBusiness = SingleLiveEvent<WhatsappBusiness>() // event carrying the whatsapp business info
    private val _isVatDocAvailable = MutableLiveData<Boolean>() // live data to indicate if the legal docs available or not
    private val _isWhatsappAvailable = MutableLiveData<Boolean>() // live data to indicate if the whatsapp chat available or not

    /**
     * This LiveData to observe static pages
     */
    val staticPages: MutableLiveData<List<StaticPage>> = _staticPages

    /**
     * This LiveData to observe about us info
     */
    val aboutUs: LiveData<String> = _aboutUs

    /**
     * This LiveData to observe opening times info
     */
    val openingTimes: LiveData<List<OpenTime>> = _openingTimes

    /**
     * this live data to know about languages status
     */
    val showLanguagesRow: LiveData<Boolean> = _showLanguagesRow

    /**
     * this live data to know about multi currency menu
     */
    val showMultiCurrency: SingleLiveEvent<Boolean>
        get() = _showMultiCurrency

    /**
     * this live data to observe about the showOurPartner status
     */
    val showOurPartner: LiveData<Boolean> = _showOurPartner

    /**
     * this live data to observe about the showContactUs status
     */
    val showContactUs: LiveData<Boolean> = _showContactUs

    /**
     * this live data to observe about the showAboutUs status
     */
    val showAboutUs: LiveData<Boolean> = _showAboutUs

    /**
     * this live data to observe about the showOpeningTimes status
     */
    val showOpeningTimes: LiveData<Boolean> = _showOpeningTimes

    /**
     * this live data to observe about the showNotificationCounter counter value
     */
    val showNotificationCounter: LiveData<String> = _showNotificationCounter

    val onVatLegalDocs: LiveData<Pair<String, LegalDocs>> = _onVatLegalDocs

    val isVatDocAvailable: LiveData<Boolean> = _isVatDocAvailable

    val isWhatsappAvailable: LiveData<Boolean> = _isWhatsappAvailable

    val onWhatsappBusiness: LiveData<WhatsappBusiness> = _onWhatsappBusiness
    /* #######################################################
        ## Functions
    ############################################################ */
    /**
     * Loads the menu: the store's static pages and the visibility of its blocks
     */
    fun initData() {
        job = viewModelScope.launch { loadMenu() }
    }

    /**
     * Sends the store's WhatsApp business number to open a chat with it
     */
    fun onClickWhatsapp() {
        viewModelScope.launch { showWhatsappBusiness() }
    }

    /**
     * Sends the store's about us text to show it on a page of its own
     */
    fun onClickAboutUs() {
        // Every click fetches the store again, which also refreshes all block visibility values. A
        // null field sends no event.
        viewModelScope.launch { getStoreData()?.aboutUs?.let { _aboutUs.value = it } }
    }

    /**
     * Sends the store's opening times to show them in a sheet
     */
    fun onClickOpeningTimes() {
        viewModelScope.launch { getStoreData()?.opening_times?.let { _openingTimes.value = it } }
    }

    /**
     * Sends the store's tax number and tax certificate to show them in the tax sheet
     */
    fun onClickVatDocs() {
        viewModelScope.launch {
            getStoreData()?.let { store ->
                _onVatLegalDocs.value = Pair(store.vatNumber.orEmpty(), store.legalDocs ?: LegalDocs(null, null))
            }
        }
    }

    /**
     * Launches the job that loads the static pages
     */
    fun launchStoreDataLoad(){
        // This replaces the stored job reference. An earlier job is not cancelled here.
        job = viewModelScope.launch { loadStaticPages() }
    }

    /**
     * Loads the company link static pages
     */
    suspend fun loadStaticPages() {
        val storeInfo = getStoreData()
        // A failed load or missing pages still publish an empty list, so the menu clears instead
        // of keeping stale pages.
        var listOfCompanyLink = storeInfo?.staticPages ?: emptyList()
        listOfCompanyLink = listOfCompanyLink.filter {
            // A null companyLink counts as false, and pages with null or empty content are never
            // shown.
            it.companyLink == true && !it.content.isNullOrEmpty()
        }
        // pages whose text is a JSON object are left out
        _staticPages.value = listOfCompanyLink.filter {
            // The two-argument Html.fromHtml exists from API 24 on; older devices use the
            // deprecated one-argument form.
            val listOfLinks: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(it.content, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION") Html.fromHtml(it.content).toString()
            }
            // removeSurrounding strips a '*' only when the text both starts and ends with one.
            val trimmedLinks = listOfLinks.removeSurrounding("*")
            // A page is dropped only when its plain text, after one surrounding pair of '*' is
            // removed, both starts with '{' and ends with '}'. For example "*{"a":1}*" is dropped,
            // while "{a" and an empty text are kept.
            trimmedLinks.firstOrNull() != '{' || trimmedLinks.lastOrNull() != '}'
        }
    }

    /**
     * Returns null on an error response or when branches are null, and 0 when no branch is marked
     * as main.
     */
    suspend fun loadMainBranchId(): Int? {
        val response = storeDataSource.getStoreInfo(false)
        return if (response is RepoSuccessResponse<*>) {
            // This hides progress even though no loading was shown in this method.
            hideAllProgress()
            (response.body as GenericResponse<Store>).data.branches?.let { branches ->
                branches.firstOrNull { it.isMainBranch }?.id ?: 0
            }
        } else {
            null
        }
    }

    /**
     * Loads the store info and updates the visibility of the menu blocks
     */
    suspend fun getStoreData(): Store? {
        var storeData: Store? = null
        // Progress is hidden here only on success. The error path goes through handleError
        // instead.
        showLoading()
        when (val response = storeDataSource.getStoreInfo(false)) {
            is RepoSuccessResponse<*> -> {
                hideAllProgress()
                val data = (response.body as GenericResponse<Store>).data
                // The languages row needs at least two languages. When the list is null the
                // previous value stays as it was.
                data.languages?.size?.let { _showLanguagesRow.value = it > 1 }
                data.multiCurrencies?.let {
                    // Multiple currencies are offered only in the STANDARD store mode.
                    _showMultiCurrency.value = it.isNotEmpty() && data.storeMode == EnumStoreMode.STANDARD
                }
                _showAboutUs.value = !data.aboutUs.isNullOrEmpty()
                data.partnerLogos?.let {
                    _showOurPartner.value = it.isNotEmpty()
                }
                // Times only count when at least one entry has both an open and a close time.
                data.opening_times?.let { times ->
                    _showOpeningTimes.value = times.any { openTime -> openTime.open != null && openTime.close != null }
                }

                _isVatDocAvailable.value = data.displayTaxInfo

                // Chat needs an explicit enabled flag and a non-blank number. A missing live chat
                // or WhatsApp entry gives false.
                _isWhatsappAvailable.value = data.liveChat?.whatsappBusiness?.let {
                    it.enabled == true &&
                    !it.phoneNumber.isNullOrBlank()
                } ?: false

                // A phone number alone shows the block. Without one, any non-empty social link is
                // enough, and missing social links give false.
                _showContactUs.value =
                    if (data.phone.isNullOrEmpty()) {
                        data.socialLinks?.let {
                            !it.facebook.isNullOrEmpty() ||
                                    !it.instagram.isNullOrEmpty() ||
                                    !it.snapchat.isNullOrEmpty() ||
                                    !it.twitter.isNullOrEmpty() ||
                                    !it.youtube.isNullOrEmpty()
                        } ?: false
                    } else true
                storeData = data
            }
            is RepoErrorResponse -> {
                handleError(response.error, true)
                storeData = null
            }
        }
        return storeData
    }

}
